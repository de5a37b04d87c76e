/*
 * Decides whether a click on an ad area is to be blocked, using a bit mask from the ad's AdConfig.
 * Area codes 8, 7, 1 and 3 map to the bit at the same 1-based position. The code comes either from
 * an Analysis record or from an Integer view tag, and the matching is*Clickable method reads the
 * bit through commonClick, isEnableClick and getBit. When the ad or its config is missing, a
 * per-area default replaces the mask.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import sdk.debug.DebugLog;

public class AdClickComplianceUtil {
    private static final String TAG = null;

    private static boolean commonClick(ADItemData item, int bit) {
        return commonClick(item, bit, true);
    }

    // Returns the bit at the 1-based position of value.
    private static int getBit(int value, int position) {
        DebugLog.log(StringDecoder.decode(new byte[]{}, 130), Integer.toBinaryString(value) + Decrypter.decrypt2(new byte[]{}, 194) + position);
        // Example: value 5 (binary 101) gives 1 at position 1, 0 at position 2 and 1 at position
        // 3.
        return (value >> (position - 1)) & 1;
    }

    public static boolean isAreaClickView(Analysis analysis, ADItemData data) {
        boolean areaClickable;
        if (analysis == null) {
            return false;
        }
        int area = analysis.area;
        if (area == 8) {
            areaClickable = isAreaClickable(data);
        } else if (area == 7) {
            areaClickable = isVideoClickable(data);
        } else if (area == 1) {
            areaClickable = isBannerClickable(data);
        } else if (area == 3) {
            areaClickable = isEndingCardClickable(data);
        } else {
            return false;
        }
        // Inverted: true means intercept the click because the area's bit is off; a null analysis
        // or an unknown area code never intercepts.
        return !areaClickable;
    }

    public static boolean isAreaClickable(ADItemData data) {
        // Without a config, ads of type 2 default to not clickable; all other ads, including a
        // null item, default to clickable.
        if (data != null && data.getAdType() == 2) {
            return commonClick(data, 8, false);
        }
        return commonClick(data, 8);
    }

    public static boolean isBannerClickable(ADItemData data) {
        return commonClick(data, 1);
    }

    public static boolean isEnableClick(int clickableCtl, int bit) {
        return getBit(clickableCtl, bit) != 0;
    }

    public static boolean isEndingCardClickable(ADItemData data) {
        return commonClick(data, 3);
    }

    public static boolean isInterceptClickView(View view, ADItemData data) {
        boolean areaClickable;
        // The view's tag carries the area code; a view without an Integer tag is never
        // intercepted.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == 8) {
            areaClickable = isAreaClickable(data);
        } else if (intValue == 7) {
            areaClickable = isVideoClickable(data);
        } else if (intValue == 1) {
            areaClickable = isBannerClickable(data);
        } else if (intValue == 3) {
            areaClickable = isEndingCardClickable(data);
        } else {
            return false;
        }
        return !areaClickable;
    }

    public static boolean isVideoClickable(ADItemData data) {
        if (data != null) {
            boolean isType9 = false;
            // Type 4 counts only with a Video attached, while type 9 always counts; both default
            // to not clickable when there is no config.
            boolean isVideoType = data.getAdType() == 4 && data.getVideo() != null;
            if (data.getAdType() == 9) {
                isType9 = true;
            }
            if (isVideoType || isType9) {
                return commonClick(data, 7, false);
            }
        }
        return commonClick(data, 7);
    }

    /**
     * With a config present, only the mask decides and defaultValue is ignored; for example,
     * clickableCtl 128 gives (128 >> 7) & 1 = 1, so only area 8 is clickable.
     */
    private static boolean commonClick(ADItemData data, int bit, boolean defaultValue) {
        if (data != null) {
            AdConfig adConfig = data.getAdConfig();
            if (adConfig != null) {
                return isEnableClick(adConfig.getClickableCtl(), bit);
            }
            return defaultValue;
        }
        return defaultValue;
    }
}
