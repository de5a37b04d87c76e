/*
 * Converts style strings and ad settings into pixel sizes for dynamically rendered ads. toAreaSize
 * parses a bracketed four-number string into an AreaSize and converts each number by its suffix,
 * through rp2px or Utils.dp2px. getExpressScaleRatio scales the requested express width against
 * the portrait screen width, with getMinSize setting the lower bound. All methods are static and
 * keep no state.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

public final class DynamicStyleUtil {
    public static final String TAG = null;

    private DynamicStyleUtil() {
    }

    /**
     * Returns null unless style has the expected start and end markers, splits into exactly four
     * parts, and every part parses. The four parts become posX, posY, width and height, in that
     * order.
     */
    public static AreaSize toAreaSize(VafContext vafContext, String style) {
        if (style != null) {
            style = style.trim();
            if (style.startsWith(Decrypter.decrypt2(new byte[]{}, 132)) && style.endsWith(StringDecoder.decode(new byte[]{}, 200))) {
                float[] array;
                style = style.substring(1, style.length() - 1);
                String[] strArray = style.split(Decrypter.decrypt2(new byte[]{}, 108));
                if (strArray.length == 4) {
                    array = new float[strArray.length];
                    int i = 0;
                    while (i < strArray.length) {
                        try {
                            // values carry an optional unit suffix that is stripped before parsing
                            if (strArray[i].endsWith(StringDecoder.decode(new byte[]{}, 240))) {
                                array[i] = Float.parseFloat(strArray[i].substring(0, strArray[i].length() - StringDecoder.decode(new byte[]{}, 240).length()));
                            } else if (strArray[i].endsWith(Decrypter.decrypt2(new byte[]{}, 151))) {
                                array[i] = DynamicStyleUtil.rp2px(vafContext, Float.parseFloat(strArray[i].substring(0, strArray[i].length() - Decrypter.decrypt2(new byte[]{}, 151).length())));
                            } else {
                                // A bare number is treated as dp, so dp is the default unit.
                                array[i] = Utils.dp2px(Float.parseFloat(strArray[i]));
                            }
                        } catch (Exception e) {
                            // Breaking leaves i below the part count, so the check after the loop
                            // fails and the method returns null.
                            break;
                        }

                        i += 1;
                    }

                    if (i == strArray.length) {
                        AreaSize areaSize = new AreaSize();
                        areaSize.setPosX(array[0]);
                        areaSize.setPosY(array[1]);
                        areaSize.setWidth(array[2]);
                        areaSize.setHeight(array[3]);
                        return areaSize;
                    }
                } else {
                    VVLog.e(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 12) + strArray.length);
                }
            } else {
                VVLog.e(Decrypter.decrypt2(new byte[]{}, 147), Decrypter.decrypt2(new byte[]{}, 112));
            }
        }

        return null;
    }

    /**
     * Without a context or a view manager, the value is only truncated toward zero, so 12.7 gives
     * 12.
     */
    public static int rp2px(VafContext vafContext, double value) {
        if (vafContext == null) {
            return (int) value;
        } else {
            ViewManager viewManager = vafContext.getViewManager();
            return viewManager != null ? viewManager.rp2px(value) : (int) value;
        }
    }

    /**
     * Returns an empty string for a null view, an empty action parameter, or one that is not valid
     * JSON.
     */
    public static String getClickArea(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        } else {
            String actionParam = viewBase.getActionParam();
            if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                try {
                    JSONObject object = new JSONObject(actionParam);
                    return JsonParserUtil.getString(Decrypter.decrypt2(new byte[]{}, 166), object);
                } catch (Exception e) {
                }
            }

            return "";
        }
    }

    /**
     * Any key outside 1 to 7 falls to the default {240, 210}. A new array is built on each call.
     */
    public static int[] getMinSize(int key) {
        int[] array = new int[]{240, 210};
        switch (key) {
            case 1:
                array = new int[]{240, 173};
                break;
            case 2:
                array = new int[]{240, 125};
                break;
            case 3:
                array = new int[]{240, 100};
                break;
            case 4:
                array = new int[]{240, 100};
                break;
            case 5:
                array = new int[]{240, 210};
                break;
            case 6:
                array = new int[]{240, 210};
                break;
            case 7:
                array = new int[]{131, 292};
                break;
        }

        return array;
    }

    public static float getExpressScaleRatio(AdParams adParams, Context context, int imageMode) {
        if (adParams != null && context != null) {
            int portraitWidthDp = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));
            // This check also keeps the division at the end from dividing by zero.
            if (portraitWidthDp == 0) {
                return 1.0F;
            } else {
                int[] mins = DynamicStyleUtil.getMinSize(imageMode);
                int defaultWidth = 360;
                if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                    defaultWidth = adParams.getNativeExpressWidth();
                }

                // The screen cap is checked first, so on a screen narrower than the minimum the
                // width becomes the screen width. For example, a 200 dp screen gives 200 / 200 =
                // 1.0.
                if (defaultWidth > portraitWidthDp) {
                    defaultWidth = portraitWidthDp;
                } else if (defaultWidth < mins[0]) {
                    defaultWidth = mins[0];
                }

                // On a 400 dp screen with mode 1, an unset width gives 360 / 400 = 0.9. A
                // requested 200 is raised to 240 for 0.6, and a requested 500 is capped to 400 for
                // 1.0.
                return (float) defaultWidth / portraitWidthDp;
            }
        } else {
            return 1.0F;
        }
    }
}
