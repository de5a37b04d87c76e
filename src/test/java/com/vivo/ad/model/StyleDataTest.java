package com.vivo.ad.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleDataTest {

    @Test
    public void theShowStyleTypeIsTheOneTheServerSent() throws Exception {
        // the style's keys are hidden strings, which read as "" in this build
        StyleData style = new StyleData(new JSONObject().put("", 2));
        assertEquals(2, style.getShowStyleType());
        assertEquals(2, style.getShowStyleType());
    }
}
