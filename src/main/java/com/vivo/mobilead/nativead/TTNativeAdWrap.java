/*
 * Loads self-rendered native ads from the ByteDance openadsdk as one channel of the aggregated
 * load. loadAd and handleBidResponse both go through loadAdWithBid. That method checks that
 * TTAdManagerHolder is initialised, builds an AdSlot with the optional bid, reports the request
 * and loads. Outcomes reach the aggregator through the inherited onThirdLoaded and onThirdFailed.
 * Each ad is wrapped in TTResponse, whose registerView maps click and show events onto
 * onThirdClick and onThirdShow.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合里穿山甲的原生广告（自渲染）
 */
public class TTNativeAdWrap extends ThirdNativeAdWrap {

    private static final int SOURCE = ParserField.MediaSource.TT;

    public TTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Missing bidding info fails at once with 402116, and isBidding stays false.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            onThirdFailed(SOURCE, 402116, "");
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bid) {
        // An uninitialised SDK fails with 402114, the one code here that differs from the
        // empty-result code 402116, and no request is reported.
        if (!TTAdManagerHolder.isInit()) {
            onThirdFailed(SOURCE, 402114, "");
            return;
        }
        // A null bid gives a plain request. The ad count is at least 1, so a getAdCount() of 0
        // asks for one ad. The accepted image size is fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosID)
                .setSupportDeepLink(true)
                .setAdCount(Math.max(1, mNativeAdParams.getAdCount()))
                .setImageAcceptedSize(640, 320)
                .withBid(bid)
                .build();
        // The request is reported only after the slot is built, so the init failure above sends no
        // request report.
        reportThirdRequest(SOURCE);
        TTAdManagerHolder.get().createAdNative(mActivity).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK codes are mapped by Error.ttCodeConvert, and the SDK's message is kept.
                onThirdFailed(SOURCE, Error.ttCodeConvert(code), message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list counts as a failure, not as a success with no ads.
                if (ads == null || ads.isEmpty()) {
                    onThirdFailed(SOURCE, 402116, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (TTNativeAd ad : ads) {
                    responses.add(new TTResponse(ad));
                }
                onThirdLoaded(SOURCE, responses);
            }
        });
    }

    private class TTResponse implements NativeResponse {
        private final TTNativeAd ad;

        TTResponse(TTNativeAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            return ad.getImageUrls();
        }

        @Override
        public String getAdMarkUrl() {
            return "";
        }

        @Override
        public int getAPPStatus() {
            return 2;
        }

        @Override
        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByTT(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // The click view goes to the SDK as a single view, not wrapped in a list, even when it
            // is null.
            ad.registerViewForInteraction(container, clickView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd clicked) {
                    onThirdClick(SOURCE, TTResponse.this);
                }

                @Override
                public void onAdShow(TTNativeAd shown) {
                    onThirdShow(SOURCE, TTResponse.this);
                }
            });
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            // The video view is ignored, and binding matches the two-argument overload.
            registerView(container, clickView);
        }
    }
}
