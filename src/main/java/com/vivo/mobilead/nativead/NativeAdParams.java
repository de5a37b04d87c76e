/*
 * Carries the options of one native ad request. Objects are built only through the nested Builder,
 * because the constructor is private. The position id is fixed at creation; the other options are
 * optional setters that return the builder for chaining.
 */
package com.vivo.mobilead.nativead;

/**
 * 原生广告请求的参数：广告位、广告条数、底价、微信应用id、是否展示隐私与权限，由 {@link Builder} 构建
 */
public class NativeAdParams {
    private final String positionId;
    /**
     * Defaults to one ad; the channel loaders raise any value below 1 to 1 before requesting.
     */
    private int adCount = 1;
    /**
     * Starts at -1 when no floor price is set.
     */
    private int floorPrice = -1;
    private String wxAppId;
    private boolean usePrivacyAndPermission;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    public static class Builder {
        private final NativeAdParams params;

        public Builder(String positionId) {
            params = new NativeAdParams(positionId);
        }

        public Builder setAdCount(int adCount) {
            params.adCount = adCount;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            params.floorPrice = floorPrice;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            params.usePrivacyAndPermission = use;
            return this;
        }

        /**
         * Returns the builder's own instance, so later setter calls still change a params object
         * that has already been built.
         */
        public NativeAdParams build() {
            return params;
        }
    }
}
