package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * 广告请求的小工具
 */
public class Utils {

    /** 请求的屏幕方向：1 竖屏，2 横屏 */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return 1;
        }
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
