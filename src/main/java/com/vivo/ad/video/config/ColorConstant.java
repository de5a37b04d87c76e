/*
 * Turns a color string into a color int, with white as the fallback when parsing fails.
 */
package com.vivo.ad.video.config;

import android.graphics.Color;

/**
 * 视频广告控件的颜色：颜色串（#RRGGBB 或 #AARRGGBB）读成颜色值，读不出时为白色
 */
public class ColorConstant {

    public static int getColor(String color) {
        // Catching any RuntimeException means a malformed string yields white instead of crashing.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }
}
