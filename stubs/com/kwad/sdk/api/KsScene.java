/*
 * Stand-in for the ad network SDK class com.kwad.sdk.api.KsScene; no real ad network is behind it. A request for ads
 * of one position, made with KsScene.Builder.
 */
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;
    private final String bidResponseV2;
    private final int adNum;

    private KsScene(Builder builder) {
        posId = builder.posId;
        // Kept but never read here: no bid response is checked.
        bidResponseV2 = builder.bidResponseV2;
        adNum = builder.adNum;
    }

    long getPosId() {
        return posId;
    }

    int getAdNum() {
        return adNum;
    }

    public static class Builder {

        private final long posId;
        private String bidResponseV2;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String bidResponseV2) {
            this.bidResponseV2 = bidResponseV2;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
