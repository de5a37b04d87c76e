package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.ArrayList;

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

    /** 广告的负反馈选项：没有下发时为空的列表 */
    public static void buildFeedback(ADItemData adItemData) {
        if (adItemData != null && adItemData.getFeedbacks() == null) {
            adItemData.setFeedbacks(new ArrayList<ADFeedback>());
        }
    }
}
