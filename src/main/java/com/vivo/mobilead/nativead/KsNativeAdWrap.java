/*
 * Loads Kuaishou self-rendered native ads as one channel of the aggregated load. loadAd and
 * handleBidResponse both reach loadAdWithBid. That method checks that the Kuaishou SDK is
 * initialised, builds a KsScene from the numeric position id, the ad count and the optional bid
 * response, reports the request and then loads. Results reach the aggregator through the inherited
 * onThirdLoaded and onThirdFailed. Each loaded ad is wrapped in KsResponse, whose registerView
 * forwards Kuaishou click and show events to onThirdClick and onThirdShow.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聚合里快手的原生广告（自渲染）
 */
public class KsNativeAdWrap extends ThirdNativeAdWrap {

    private static final int SOURCE = ParserField.MediaSource.KS;

    public KsNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Without bidding info there is nothing to load, so the channel fails at once with 402130
        // and isBidding stays false.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            onThirdFailed(SOURCE, 402130, "");
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bid) {
        // This check runs first, so an uninitialised SDK fails with 402130 before any request is
        // reported.
        if (!KSAdManagerHolder.isInit()) {
            onThirdFailed(SOURCE, 402130, "");
            return;
        }
        KsScene scene;
        // mPosID must parse as a long; a non-numeric id such as "abc" throws NumberFormatException
        // and fails with 402130, also before any request report.
        try {
            // adNum is at least 1, so a getAdCount() of 0 or -1 asks for one ad.
            scene = new KsScene.Builder(Long.parseLong(mPosID))
                    .adNum(Math.max(1, mNativeAdParams.getAdCount()))
                    .setBidResponseV2(bid)
                    .build();
        } catch (NumberFormatException e) {
            onThirdFailed(SOURCE, 402130, "");
            return;
        }
        reportThirdRequest(SOURCE);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Kuaishou error codes are mapped through Error.kwaiCodeConvert, and the message
                // passes through unchanged.
                onThirdFailed(SOURCE, Error.kwaiCodeConvert(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // Every locally detected failure in this class uses the same code 402130, and that
                // includes a null or empty result.
                if (ads == null || ads.isEmpty()) {
                    onThirdFailed(SOURCE, 402130, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (KsNativeAd ad : ads) {
                    responses.add(new KsResponse(ad));
                }
                onThirdLoaded(SOURCE, responses);
            }
        });
    }

    private class KsResponse implements NativeResponse {
        private final KsNativeAd ad;

        KsResponse(KsNativeAd ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            // The title shown to the media is the app name, not a separate ad title.
            return ad.getAppName();
        }

        @Override
        public String getDesc() {
            return ad.getAdDescription();
        }

        @Override
        public String getIconUrl() {
            return ad.getAppIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            // A fresh list is built on each call; a null image list yields an empty list, never
            // null.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (KsImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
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
            return NativeStreamInfoUtil.getMaterialModeByKs(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // A null clickView becomes an empty list, so Kuaishou never receives a list holding
            // null.
            List<View> clickViews = clickView == null ? Collections.<View>emptyList()
                    : Collections.singletonList(clickView);
            ad.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd clicked) {
                    onThirdClick(SOURCE, KsResponse.this);
                }

                @Override
                public void onAdShow(KsNativeAd shown) {
                    onThirdShow(SOURCE, KsResponse.this);
                }
            });
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            // The video view is ignored, and binding is the same as without it.
            registerView(container, clickView);
        }
    }
}
