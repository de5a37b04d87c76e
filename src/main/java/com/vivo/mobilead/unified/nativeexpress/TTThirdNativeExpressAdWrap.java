/*
 * Wraps a native express ad from the openadsdk SDK behind the ThirdNativeExpressAdWrap base, so
 * callers get the same listener and result flow as other sources. loadAd and handleBidResponse
 * both go through loadAdWithBid, which builds an AdSlot and asks for one ad. The loaded ad gets
 * the shared interaction listener and a dislike callback, then render() is called. Load errors and
 * render outcomes are passed to notifyExtend and ReportUtil, and updateView later wraps the stored
 * ad in a TTNativeExpressView. mIsBidding, set only in handleBidResponse, is passed to every
 * report and to the view.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    /**
     * Set only when a load returns a non-null first ad, and read by updateView, so calling
     * updateView before a successful load hands null to the view.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // A plain load is a load without a bid: the null payload skips withBid.
        loadAdWithBid(null);
    }

    /**
     * payload is the bidding load parameter, and null or empty means a normal request. The result
     * arrives later, through notifyExtend, from the listener callbacks.
     */
    public void loadAdWithBid(String payload) {
        // All four checks must pass, otherwise failure code 402114 is sent at once and no request
        // or request report is made.
        if (TTAdManagerHolder.isInit() && mContext != null && mAdParams != null && !TextUtils.isEmpty(mAdParams.getPositionId())) {
            boolean isAutoPlay = false;
            int videoMute = mAdParams.getVideoPolicy();
            // Auto-play follows the video policy: 0 auto-plays only when NetUtils returns type
            // 100, 1 always auto-plays, and any other value leaves it off. For example, policy 0
            // with type 100 gives true, and policy 0 with any other type gives false.
            if (videoMute == 0) {
                int netState = NetUtils.getNetType(mContext);
                if (netState == 100) {
                    isAutoPlay = true;
                }
            } else if (videoMute == 1) {
                isAutoPlay = true;
            }
            // Exactly one ad is asked for, matching the load callback, which only looks at the
            // first list element.
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mAdParams.getPositionId()).setIsAutoPlay(isAutoPlay).setAdCount(1);
            if (!TextUtils.isEmpty(payload)) {
                builder.withBid(payload);
            }
            // A width of zero or less skips setExpressViewAcceptedSize, so the slot is built with
            // no accepted size.
            int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
            if (width > 0) {
                builder.setExpressViewAcceptedSize(width, 0.0F);
            }
            // The callbacks run later, so the request report below is sent right after this call,
            // before either callback fires.
            TTAdManagerHolder.get().createAdNative(mContext).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The SDK error code is converted with Error.ttCodeConvert for the extend
                    // callback, while the report gets the raw code.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                            .setCode(Error.ttCodeConvert(code))
                            .setError(message)
                            .setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 188), mReport.token, 0, 1, 2, code, message, ParserField.MediaSource.TT,
                            mIsBidding);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad is used. It must have the interaction listener before
                    // render(), so that render success or failure reaches notifyExtend.
                    if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                        mNativeExpressAd = ads.get(0);
                        mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                        dislike(mNativeExpressAd);
                        mNativeExpressAd.render();
                    } else {
                        // A null or empty list, or a null first element, is reported with code
                        // 402114, the same code as a failed precondition.
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                .setCode(402114)
                                .setError(StringDecoder.decode(new byte[]{}, 56))
                                .setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 21), mReport.token, 0, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 52)
                                , ParserField.MediaSource.TT, mIsBidding);
                    }
                }
            });
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 125), 1, 0, 1, ParserField.MediaSource.TT.intValue(), 1, mIsBidding);
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(Decrypter.decrypt2(new byte[]{}, 214))
                    .setSuccess(false));
        }
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long adReadyTime) {

        // mIsBidding is set before loading, so every report from this load carries true.
        // adReadyTime is not used here. Missing bidding info fails with 402114, and any exception
        // thrown while starting the load is turned into the same code instead of being passed on.
        if (itemData != null && itemData.getIntegrationBiddingInfo() != null) {
            try {
                mIsBidding = true;
                loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(Decrypter.decrypt2(new byte[]{}, 179))
                        .setCode(402114)
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(Decrypter.decrypt2(new byte[]{}, 111))
                    .setCode(402114)
                    .setSuccess(false));
        }
    }

    /**
     * Shared by the loaded ad. Click, show and dismiss reach the app listener only once
     * mNativeExpressView exists, that is after updateView, but the reports are sent either way.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(Decrypter.decrypt2(new byte[]{}, 70), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, 0, false,
                    mIsBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Show latency is measured from mAdReadyTime: ready at 1000 ms and shown at 1450 ms
            // reports 450.
            long loadingTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt2(new byte[]{}, 28), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, loadingTime, 0,
                    mIsBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure is reported like a load failure, and the ad is destroyed, while
            // mNativeExpressAd still points to it.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(Error.ttCodeConvert(code))
                    .setError(msg)
                    .setSuccess(false));
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 121), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Success is reported only after a render. The report then carries code -10000 with an
            // empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 250), mReport.token, 0, 1, 1, -10000,
                    "", ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onAdDismiss() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }
    };

    /**
     * setDislikeCallback needs an Activity, so the callback is set only when mContext is one;
     * otherwise this ad gets no dislike handling. Choosing a dislike reason is passed to the app
     * as onAdClose.
     */
    private void dislike(TTNativeExpressAd nativeExpressAd) {
        if (nativeExpressAd != null && mContext != null && mContext instanceof Activity) {
            nativeExpressAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (mAdListener != null) {
                        ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    public void updateView() {
        // Builds a new view from the current ad and report data on each call. The interaction
        // callbacks above report this view.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }
}
