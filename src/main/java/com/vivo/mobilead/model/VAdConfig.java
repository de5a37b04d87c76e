/*
 * Holds the SDK's start-up settings and is filled only through the nested Builder. Each setter
 * writes straight into one VAdConfig instance and returns the builder, so calls can be chained.
 */
package com.vivo.mobilead.model;

/**
 * 广告SDK的初始化配置：媒体id、调试开关、隐私控制，由 {@link Builder} 构建
 */
public class VAdConfig {
    private String mediaId;
    private boolean debug;
    private VCustomController customController;

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        /**
         * There is only one shared instance, so build returns the same object each time, and
         * setters called after build still change it.
         */
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            config.customController = customController;
            return this;
        }

        public VAdConfig build() {
            return config;
        }
    }
}
