/*
 * Checks that ADECommerceMarkUtils.setECommerceViewGroup leaves a newly created view that has not
 * been laid out without a background, given an ECommerce mark with two colors, opaque black and
 * opaque white.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ECommerce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADECommerceMarkUtilsTest {

    @Test
    public void aBackgroundViewNotYetLaidOutKeepsItsBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // The view has never been measured or laid out, so its width and height are still 0.
        ADECommerceMarkUtils.setECommerceViewGroup(activity, new ECommerce(1, 2, "", new int[]{0xff000000, 0xffffffff}), view);
        assertNull(view.getBackground());
    }
}
