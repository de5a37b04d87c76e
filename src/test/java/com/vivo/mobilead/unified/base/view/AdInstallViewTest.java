/*
 * Checks that AdInstallView's setTextSize, when called after the view has drawn once, treats its
 * value as dp. At xxhdpi the density is 3, so a size of 12 becomes a 36 px paint size, within half
 * a pixel.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AdInstallViewTest {

    @Test
    public void textSizeSetAfterTheFirstDrawIsInDp() {
        AdInstallView view = new AdInstallView(RuntimeEnvironment.getApplication());
        // One draw on a 10x10 bitmap, so the setTextSize below runs on a view that has already
        // drawn.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        view.setTextSize(12);
        assertEquals(36f, view.getPaint().getTextSize(), 0.5f);
    }
}
