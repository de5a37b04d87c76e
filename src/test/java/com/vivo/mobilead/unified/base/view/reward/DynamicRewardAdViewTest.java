/*
 * Sends one virtual-view event into DynamicRewardAdView.process and checks that the reward
 * listener's onAdClick fires exactly once. The event carries a ViewBase with an action attribute,
 * a container that returns that ViewBase, and a plain Android View.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DynamicRewardAdViewTest {

    @Test
    public void oneTapOnTheClickAreaIsReportedAsOneClick() {
        DynamicRewardAdView view = new DynamicRewardAdView(RuntimeEnvironment.getApplication(), null, 0);
        // Sets the private mEnableClick flag to true before the event is processed.
        ReflectionHelpers.setField(view, "mEnableClick", true);
        // A one-cell array, so the anonymous listener can increment the count.
        final int[] clicks = {0};
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { }
            public void onAdFailed(VivoAdError vivoAdError) { }
            public void onAdClick() { clicks[0]++; }
            public void onAdShow() { }
            public void onAdClose() { }
            public void onRewardVerify() { }
        });
        final ViewBase vb = new ViewBase(null, null) { };
        // The attribute key is the hash code of the string "action", and the value is empty.
        vb.setAttribute("action".hashCode(), "");
        view.process(new EventData(vb, new IContainer() {
            public ViewBase getVirtualView() { return vb; }
            public void destroy() { }
        }, new View(RuntimeEnvironment.getApplication())));
        // Exactly one click: both a missing callback and a repeated one fail here.
        assertEquals(1, clicks[0]);
    }
}
