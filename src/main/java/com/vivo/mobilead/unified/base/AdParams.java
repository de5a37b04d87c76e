/*
 * Request settings that can be set only through the nested Builder, which writes straight into one
 * AdParams and returns it from build. Unset fields keep their defaults: floor price -1, splash
 * orientation 1, timeout 3000 ms, one ad; the rest are zero, false or null. BaseAdWrap and
 * UnifiedAdLoader read these getters to fill a RequestTask.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * 一次广告请求的参数：广告位id和各类广告的设置，由 {@link Builder} 构建
 */
public class AdParams {
    private final String positionId;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;
    /**
     * Sent as -1 when never set; BaseAdWrap passes it unchanged to the request and to the request
     * report.
     */
    private int floorPrice = -1;
    private String wxAppId;
    private int videoPolicy;
    private int splashOrientation = 1;
    /**
     * Default request timeout in milliseconds; getFetchAdTimeout and both request paths hand it on
     * unchanged.
     */
    private int fetchTimeout = 3000;
    private int refreshIntervalSeconds;
    private int nativeExpressWidth;
    private int nativeExpressHegiht;
    private int adCount = 1;
    private boolean usePrivacyAndPermission;

    /**
     * Private, so instances come only from Builder; positionId is the one field fixed at
     * construction.
     */
    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * The getter's name differs from the field and the setter; callers must use
     * getmIsUsePrivacyAndPermission.
     */
    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    /**
     * Each setter writes into the one AdParams and returns the builder for chaining. Values are
     * stored as given, with no range checks, and a null or empty positionId is only rejected
     * later, by UnifiedAdLoader.check.
     */
    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setSourceAppend(String sourceAppend) {
            params.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            params.floorPrice = floorPrice;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        /**
         * An alias of setWxAppid: both write the same field, so the last call wins.
         */
        public Builder setWxAppId(String wxAppId) {
            return setWxAppid(wxAppId);
        }

        public Builder setVideoPolicy(int videoPolicy) {
            params.videoPolicy = videoPolicy;
            return this;
        }

        /** 开屏方向：1 竖屏，2 横屏 */
        public Builder setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Stored as given; UnifiedAdLoader and BaseAdWrap pass it to
         * RequestTask.setRequestTimeout.
         */
        public Builder setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        /** 横幅轮播间隔 */
        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            params.nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            params.nativeExpressHegiht = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            params.adCount = adCount;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            params.usePrivacyAndPermission = use;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy: building twice gives the same object,
         * and setter calls after build change a params object already handed out.
         */
        public AdParams build() {
            return params;
        }
    }
}
