/*
 * Checks which ads setAppStoreCallBackId gives a status callback id, reading the adConfig built by
 * the ad helper.
 */
package com.vivo.mobilead.util.appstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStoreUtilTest {

    private static ADItemData ad(JSONObject config) throws Exception {
        return new ADItemData(new JSONObject().put("adConfig", config));
    }

    @Test
    public void anAdThatTheStoreReportsBackOnGetsACallbackId() throws Exception {
        ADItemData inPage = ad(new JSONObject().put("inAdPage", 1));
        // inAdPage of 1 alone is enough for an id.
        AppStoreUtil.setAppStoreCallBackId(inPage);
        assertFalse(TextUtils.isEmpty(inPage.getAppStoreStatusCallbackId()));

        // A click-reward style whose triggeringBehavior is 11 also gets an id.
        ADItemData clickReward = ad(new JSONObject().put("clickRewardStyleList",
                new JSONArray().put(new JSONObject().put("triggeringBehavior", 11))));
        AppStoreUtil.setAppStoreCallBackId(clickReward);
        assertFalse(TextUtils.isEmpty(clickReward.getAppStoreStatusCallbackId()));
    }

    @Test
    public void otherAdsGetNone() throws Exception {
        // triggeringBehavior 10 gets none, so the value decides, not the list being present.
        ADItemData plain = ad(new JSONObject().put("clickRewardStyleList",
                new JSONArray().put(new JSONObject().put("triggeringBehavior", 10))));
        AppStoreUtil.setAppStoreCallBackId(plain);
        assertNull(plain.getAppStoreStatusCallbackId());
        // With no adConfig at all the id stays null rather than empty.
        ADItemData noConfig = new ADItemData(new JSONObject());
        AppStoreUtil.setAppStoreCallBackId(noConfig);
        assertNull(noConfig.getAppStoreStatusCallbackId());
    }
}
