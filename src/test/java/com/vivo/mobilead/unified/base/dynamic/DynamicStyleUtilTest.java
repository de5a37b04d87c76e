/*
 * Checks getExpressScaleRatio on a screen 400dp wide at mdpi, as set by the Config qualifiers.
 * Each expected ratio is therefore a width in dp divided by 400.
 */
package com.vivo.mobilead.unified.base.dynamic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class DynamicStyleUtilTest {

    private static float ratio(int width, int imageMode) {
        Context context = RuntimeEnvironment.getApplication();
        return DynamicStyleUtil.getExpressScaleRatio(new AdParams.Builder("p").setNativeExpressWidth(width).build(),
                context, imageMode);
    }

    @Test
    public void theExpressAdsWidthIsKeptBetweenItsStylesMinimumAndTheScreen() {
        // With image mode 7, the requested 200dp is kept as it is, so the ratio is 200 / 400 =
        // 0.5.
        assertEquals(200f / 400, ratio(200, 7), 0.001f);
        // style 1 is at least 240dp wide, and no ad is wider than the screen
        assertEquals(240f / 400, ratio(200, 1), 0.001f);
        // A request for 600dp is clamped to the 400dp screen, so the ratio is 400 / 400 = 1.
        assertEquals(1f, ratio(600, 1), 0.001f);
    }
}
