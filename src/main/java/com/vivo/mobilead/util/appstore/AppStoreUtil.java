/*
 * Creates random callback ids and decides whether an ad item gets one, which is the key it can
 * later be observed under for status updates.
 */
package com.vivo.mobilead.util.appstore;

import app.util.codec.Decrypter;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

public class AppStoreUtil {
    public static String getRandomGenerationId() {
        UUID uuid = UUID.randomUUID();
        // The id is a random UUID string with every occurrence of a decoded substring removed.
        String id = uuid.toString().replace(Decrypter.decrypt2(new byte[]{}, 175), "");
        return id;
    }

    public static void setAppStoreCallBackId(ADItemData adItemData) {
        if (adItemData == null || adItemData.getAdConfig() == null) {
            return;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        int inAdPage = adConfig.getInAdPage();
        int notInAdPage = adConfig.getNotInAdPage();
        // Either page setting being non-zero assigns a fresh id, replacing any id that was already
        // set.
        if (inAdPage != 0 || notInAdPage != 0) {
            adItemData.setAppStoreStatusCallbackId(AppStoreUtil.getRandomGenerationId());
        }
        // An id that is set now, whether just assigned or already there, skips the click reward
        // check.
        if (!TextUtils.isEmpty(adItemData.getAppStoreStatusCallbackId())) {
            return;
        }
        List<RetentionPopWinStyleConfig> list = adItemData.getAdConfig().getClickRewardStyleList();
        if (list != null && list.size() > 0) {
            RetentionPopWinStyleConfig config = list.get(0);
            if (config != null) {
                int triggeringBehavior = config.getTriggeringBehavior();
                // Only the first style config is checked: a triggeringBehavior of 11 assigns an
                // id, while 10 or less leaves the item without one.
                if (triggeringBehavior > 10) {
                    adItemData.setAppStoreStatusCallbackId(AppStoreUtil.getRandomGenerationId());
                }
            }
        }
    }
}
