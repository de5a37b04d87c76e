/*
 * Splash button styles, keyed by ad type and then button kind; the field is volatile so readers
 * see a replaced map.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.SplashBtnConfig;

import java.util.HashMap;

/**
 * 广告的界面配置：开屏按钮样式，按广告类型、再按按钮种类；未下发时为空
 */
public class VivoAdConfig {
    public volatile HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap;
}
