/*
 * Checks how the clickableCtl bit field in an ad's config allows or blocks clicks for each area,
 * and the defaults when that config is missing.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickComplianceUtilTest {

    @Test
    public void theAdsConfigSaysWhichAreasTakeClicks() throws Exception {
        // bits 1 (banner) and 8 (whole ad) set; 3 (ending card) and 7 (video) not
        ADItemData ad = new ADItemData(new JSONObject().put("adConfig", new JSONObject().put("clickableCtl", 0b10000001)));
        assertTrue(AdClickComplianceUtil.isBannerClickable(ad));
        assertTrue(AdClickComplianceUtil.isAreaClickable(ad));
        assertFalse(AdClickComplianceUtil.isEndingCardClickable(ad));
        assertFalse(AdClickComplianceUtil.isVideoClickable(ad));

        View endingCard = new View(RuntimeEnvironment.getApplication());
        endingCard.setTag(3);
        // A view tagged 3, the ending-card area, is intercepted because that bit is clear.
        assertTrue(AdClickComplianceUtil.isInterceptClickView(endingCard, ad));
        Analysis banner = new Analysis();
        banner.area = 1;
        // Even with bit 1 set, an Analysis for area 1 is not counted by isAreaClickView.
        assertFalse(AdClickComplianceUtil.isAreaClickView(banner, ad));
    }

    @Test
    public void withoutAConfigOnlyAVideoAdsVideoRefusesClicks() throws Exception {
        // adType 4 with a video object and no adConfig: by default only the video area refuses
        // clicks.
        ADItemData videoAd = new ADItemData(new JSONObject().put("adType", 4).put("video", new JSONObject()));
        assertFalse(AdClickComplianceUtil.isVideoClickable(videoAd));
        assertTrue(AdClickComplianceUtil.isBannerClickable(videoAd));
        // An ad with neither type nor video keeps its video clickable.
        assertTrue(AdClickComplianceUtil.isVideoClickable(new ADItemData(new JSONObject())));
    }
}
