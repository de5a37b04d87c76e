/*
 * Checks that a GifView built with the 0 argument takes the size given by layout. NATIVE graphics
 * mode makes Robolectric draw with real bitmaps.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewTest {

    @Test
    public void aViewWithoutRoundedCornersTakesANewSize() {
        GifView view = new GifView(RuntimeEnvironment.getApplication(), 0);
        view.layout(0, 0, 120, 80);
        assertEquals(120, view.getWidth());
    }
}
