/*
 * Builds AdMaterial from JSON and checks its getters. A JSON array of URLs becomes the image URL
 * list, and an empty object gives empty URL lists and an empty title rather than null.
 */
package com.vivo.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMaterialTest {

    @Test
    public void theMaterialsUrlsAreReadFromTheAdsJson() throws Exception {
        // the material's keys are hidden strings, which read as "" in this build
        JSONObject json = new JSONObject().put("", new JSONArray().put("http://127.0.0.1/a.png").put("http://127.0.0.1/b.png"));
        AdMaterial material = new AdMaterial(json);
        // List equality compares element by element, so the two URLs must keep the order they had
        // in the array.
        assertEquals(List.of("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), material.getImageUrls());
    }

    @Test
    public void anEmptyMaterialHasNoUrlsAndEmptyTexts() {
        AdMaterial material = new AdMaterial(new JSONObject());
        assertTrue(material.getImageUrls().isEmpty());
        assertTrue(material.getFileUrls().isEmpty());
        assertEquals("", material.getTitle());
    }
}
