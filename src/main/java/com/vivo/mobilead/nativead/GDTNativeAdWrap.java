/*
 * Loads GDT self-rendered native ads as one channel of the aggregated load. Both loadAd and
 * handleBidResponse go through loadAdWithBid, and the two paths differ only in whether a bid load
 * parameter reaches the NativeUnifiedAD constructor. Results go through the inherited
 * onThirdLoaded and onThirdFailed, which tell the aggregator and report. Each loaded ad is wrapped
 * in GDTResponse, whose registerView binds the ad to the container and turns GDT exposure and
 * click events into onThirdShow and onThirdClick.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聚合里广点通的原生广告（自渲染）
 */
public class GDTNativeAdWrap extends ThirdNativeAdWrap {

    private static final int SOURCE = ParserField.MediaSource.GDT;

    public GDTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // A missing item or missing bidding info fails the channel with 402116 without sending a
        // request, and isBidding stays false.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            onThirdFailed(SOURCE, 402116, "");
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    /**
     * A null or empty loadParam means a plain request; any other value is passed to GDT as the bid
     * parameter.
     */
    private void loadAdWithBid(String loadParam) {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads == null || ads.isEmpty()) {
                    onThirdFailed(SOURCE, 402116, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    responses.add(new GDTResponse(ad));
                }
                onThirdLoaded(SOURCE, responses);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null error still fails the channel, with the fallback code; otherwise the GDT
                // code is mapped through Error.gdtCodeConvert and its message is kept.
                if (adError == null) {
                    onThirdFailed(SOURCE, 402116, "");
                } else {
                    onThirdFailed(SOURCE, Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg());
                }
            }
        };
        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(loadParam)
                ? new NativeUnifiedAD(mActivity, mPosID, listener)
                : new NativeUnifiedAD(mActivity, mPosID, listener, loadParam);
        // The request is reported before loadData, so the request report always comes before any
        // result report.
        reportThirdRequest(SOURCE);
        // Ad counts of 0 or below are raised to 1; for example, getAdCount() of 0 asks for one ad
        // and 3 asks for three.
        nativeUnifiedAD.loadData(Math.max(1, mNativeAdParams.getAdCount()));
    }

    private class GDTResponse implements NativeResponse {
        private final NativeUnifiedADData ad;

        GDTResponse(NativeUnifiedADData ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDesc();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public List<String> getImgUrl() {
            return ad.getImgList();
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
            return NativeStreamInfoUtil.getMaterialModeByGDT(ad);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // The event listener is set before bindAdToView, so exposure and click reach
            // onThirdShow and onThirdClick with this wrapper as the response.
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    onThirdShow(SOURCE, GDTResponse.this);
                }

                @Override
                public void onADClicked() {
                    onThirdClick(SOURCE, GDTResponse.this);
                }
            });
            // A null clickView becomes an empty click list rather than a list holding null.
            List<View> clickViews = clickView == null ? Collections.<View>emptyList()
                    : Collections.singletonList(clickView);
            ad.bindAdToView(container.getContext(), container, clickViews);
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            // The video view is ignored, and the video overload binds exactly as the plain one
            // does.
            registerView(container, clickView);
        }
    }
}
