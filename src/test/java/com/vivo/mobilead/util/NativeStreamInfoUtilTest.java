/*
 * Checks getMaterialModeByVivo, which turns an ad's material into a numeric mode from its video
 * dimensions or its image list, and returns -1 when there is nothing to classify.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.ADItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeStreamInfoUtilTest {

    /**
     * Only width and height vary between calls; the URL just makes the video object complete.
     */
    private static ADItemData videoAd(int width, int height) throws Exception {
        JSONObject video = new JSONObject().put("videoUrl", "http://127.0.0.1/v.mp4").put("width", width).put("height", height);
        return new ADItemData(new JSONObject().put("video", video));
    }

    @Test
    public void aVideoAdsModeFollowsTheVideosShape() throws Exception {
        // 1280 by 720 is wider than tall and gives 4; the swapped 720 by 1280 gives 5.
        assertEquals(4, NativeStreamInfoUtil.getMaterialModeByVivo(videoAd(1280, 720)));
        assertEquals(5, NativeStreamInfoUtil.getMaterialModeByVivo(videoAd(720, 1280)));
    }

    @Test
    public void anAdOfThreeImagesIsAGroupAndAnEmptyAdHasNoMode() throws Exception {
        // the material's keys are hidden strings, which read as "" in this build
        JSONObject material = new JSONObject().put("", new JSONArray().put("a").put("b").put("c"));
        // Three image entries give mode 1.
        assertEquals(1, NativeStreamInfoUtil.getMaterialModeByVivo(new ADItemData(new JSONObject().put("adMaterial", material))));
        // An ad with no video and no material gives -1, and so does a null ad, without throwing.
        assertEquals(-1, NativeStreamInfoUtil.getMaterialModeByVivo(new ADItemData(new JSONObject())));
        assertEquals(-1, NativeStreamInfoUtil.getMaterialModeByVivo(null));
    }
}
