package com.vivo.mobad;

/**
 * 广告SDK的构建配置：发布版
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
