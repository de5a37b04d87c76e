/*
 * Checks that getIconUrl picks the icon by adStyle from one ad that carries all three sources, and
 * returns an empty string for a null ad.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.ADItemData;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdItemDataUtilTest {

    /** An ad of the style, with an app, a quick app and a source avatar (the app infos read their hidden key ""). */
    private static ADItemData ad(int style) throws JSONException {
        return new ADItemData(new JSONObject()
                .put("adStyle", style)
                .put("appInfo", new JSONObject().put("", "app-icon"))
                .put("rpkAppInfo", new JSONObject().put("", "rpk-icon"))
                .put("sourceAvatar", "avatar"));
    }

    @Test
    public void theIconOfAnAdComesFromItsAppItsQuickAppOrItsSourceByStyle() throws JSONException {
        // Styles 2 and 12 both take the app's icon even though a quick-app icon and an avatar are
        // also present.
        assertEquals("app-icon", AdItemDataUtil.getIconUrl(ad(2)));
        assertEquals("app-icon", AdItemDataUtil.getIconUrl(ad(12)));
        // Style 8 takes the quick-app icon.
        assertEquals("rpk-icon", AdItemDataUtil.getIconUrl(ad(8)));
        // Style 1 takes the source avatar.
        assertEquals("avatar", AdItemDataUtil.getIconUrl(ad(1)));
        // Null gives "" rather than null, so callers can use the result without a check.
        assertEquals("", AdItemDataUtil.getIconUrl(null));
    }
}
