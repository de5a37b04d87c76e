/*
 * Typed reads of the fp_setting preferences in the SDK's context, each with a fallback used when
 * the key is absent or no context exists yet. Only getGenerateIMEI writes: it creates a random id
 * once and reuses it after that.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 广告SDK的本地设置：服务端策略下发的开关与间隔，以及本机生成的设备标识；存在应用的 SharedPreferences 里
 */
public class FPSetting {
    private static final String NAME = "fp_setting";
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        // No context means every reader returns its default ("" or the given int) and nothing is
        // stored.
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    private String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /** 链路上报的开关：按位关掉某类上报（见 CommonHelper.isNeedRequest），0 为全开 */
    public int getReqCtl() {
        return getInt("reqCtl", 0);
    }

    /** 没有 IMEI 时用的本机标识：第一次取时生成并保存 */
    public String getGenerateIMEI() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return "";
        }
        String id = prefs.getString("generateIMEI", "");
        if (id.isEmpty()) {
            // A UUID with its dashes removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply saves asynchronously, but the in-memory preferences already hold the id for
            // later calls.
            prefs.edit().putString("generateIMEI", id).apply();
        }
        return id;
    }

    public String getOaid() {
        return getString("oaid");
    }

    public String getVaid() {
        return getString("vaid");
    }

    /** 上报中替换的渠道信息 */
    public String getChannel() {
        return getString("channel");
    }

    public boolean getVideoOptFlag() {
        // Only the stored value 1 turns the flag on; any other number reads as off.
        return getInt("videoOptFlag", 0) == 1;
    }

    /** 横幅轮播间隔（秒） */
    public int getBannerRefreshSeconds() {
        return getInt("bannerRefreshSeconds", 30);
    }

    /** 悬浮icon关闭后再次展示的间隔（秒） */
    public int getIconShowInterval() {
        return getInt("iconShowInterval", 0);
    }
}
