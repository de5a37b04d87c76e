/*
 * Loads one template native ad through the GDT SDK and wraps the result for the caller. Either
 * handleBidResponse, with a bid string, or loadAd, without one, leads to loadAdWithBid, which
 * builds a NativeExpressAD, sets its video options, asks for one ad and sends a request report.
 * The SDK then calls mNativeExpressADListener. onADLoaded keeps the first view and renders it, and
 * only onRenderSuccess reports success through notifyExtend. updateView wraps the kept view in a
 * GDTNativeExpressView, which click, close and exposure callbacks pass on to the listener.
 * mIsBidding is shared state, and every report carries it.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first view delivered to onADLoaded. It stays null until that callback runs, and
     * updateView builds a wrapper only once it is set.
     */
    private NativeExpressADView mNativeExpressADView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }


    /**
     * Bidding entry point. A null item or missing bidding info fails with code 402116 before any
     * request is made. An exception thrown while loading is turned into the same failure notice
     * instead of reaching the caller.
     */
    @Override
    public void handleBidResponse(ADItemData adItemData, long time) {
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 217)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            return;
        }
        try {
            // Set before loading so that the request report and every later callback report are
            // tagged as bidding.
            mIsBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decrypt2(new byte[]{}, 192)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // A null bid string makes loadAdWithBid use the constructor that takes no bid data.
        // mIsBidding is left unchanged here.
        loadAdWithBid(null);
    }

    /**
     * Needs a context, params and a non-empty position id. Otherwise it notifies failure 402116
     * and sends no request report.
     */
    public void loadAdWithBid(String bidResponseV2) {
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116).setError(StringDecoder.decrypt2(new byte[]{}, 118)).setSuccess(false));
            return;
        }
        // The width stays -1 unless getWidth returns a positive value. For example, a result of
        // 320 gives ADSize(320, -2), while 0 keeps ADSize(-1, -2). The height is -2 in both cases.
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        ADSize adSize = new ADSize(-1, -2);
        if (width > 0) {
            adSize = new ADSize(width, -2);
        }
        NativeExpressAD nativeExpressAD = null;
        // A null or empty string selects the four-argument constructor, so a plain load and a bid
        // load differ only in this argument.
        if (!TextUtils.isEmpty(bidResponseV2)) {
            nativeExpressAD = new NativeExpressAD(mContext, adSize,
                mAdParams.getPositionId(), mNativeExpressADListener, bidResponseV2);
        } else {
            nativeExpressAD = new NativeExpressAD(mContext, adSize,
                    mAdParams.getPositionId(), mNativeExpressADListener);
        }

        // Lets the user control playback, takes the autoplay policy from the params and always
        // starts muted.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setEnableUserControl(true)
                .setAutoPlayPolicy(mAdParams.getVideoPolicy())
                .setAutoPlayMuted(true);
        nativeExpressAD.setVideoOption(builder.build());
        // Asks for one ad, and the result arrives later through the listener. The request report
        // is sent right after the call, before any callback.
        nativeExpressAD.loadAD(1);
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 129), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    /**
     * Created with the field initializer and handed to NativeExpressAD in loadAdWithBid. Each
     * outcome of a load reaches the caller through this object.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        /**
         * 广告点击回调
         * @param nativeExpressADView
         */
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // The click goes to the listener only when both the listener and the wrapper from
            // updateView exist. The click report is sent in either case.
            if(mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decrypt2(new byte[]{}, 232), String.valueOf(ParserField.MediaSource.GDT),
                    mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        /**
         * 广告曝光回调
         * @param nativeExpressADView
         */
        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if(mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Milliseconds from mAdReadyTime to this exposure, sent with the show report.
            long t = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt2(new byte[]{}, 51), String.valueOf(ParserField.MediaSource.GDT),
                    mReport.token, mReport.reqId, mReport.posId, t, 0, mIsBidding);
        }

        /**
         * 广点通广告请求成功回调
         * @param list
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Only the first element is used, and any extra views are ignored. An empty list or a
            // null first element fails with 402116 and a response report whose status is 2.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 182))
                        .setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                        StringDecoder.decrypt2(new byte[]{}, 52), mReport.token, 0, 1, 2, 402116,
                        Decrypter.decrypt2(new byte[]{}, 129), ParserField.MediaSource.GDT, mIsBidding);
                return;
            }

            mNativeExpressADView = list.get(0);
            // Success is not announced here. Rendering ends in onRenderSuccess or onRenderFail, so
            // the caller hears of success only after the view has rendered.
            mNativeExpressADView.render();
        }

        /**
         * 广告加载失败
         * @param adError
         */
        @Override
        public void onNoAD(AdError adError) {
            // When adError is null, the code -1 and an empty message are used. The caller gets the
            // code converted by gdtCodeConvert, while the report keeps the raw SDK code.
            int errorCode = -1;
            String errorMsg = "";
            if (adError != null) {
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
            }
            notifyExtend(new ResponseBean().setError(errorMsg).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(errorCode))
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    StringDecoder.decrypt2(new byte[]{}, 108), mReport.token, 0, 1, 2, errorCode, errorMsg,
                    ParserField.MediaSource.GDT, mIsBidding);
        }

        /**
         * 广告渲染失败
         * @param nativeExpressADView
         */
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 86))
                    .setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            // The failed view is destroyed after failure 402116 has been notified.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    Decrypter.decrypt2(new byte[]{}, 48), mReport.token, 0, 1, 2, 402116,
                    StringDecoder.decrypt2(new byte[]{}, 129), ParserField.MediaSource.GDT, mIsBidding);
        }

        /**
         * 广告渲染成功，mNativeExpressADView可以用来展示广告
         * @param nativeExpressADView
         */
        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // Success carries no code or message. Its report uses status 1, with -10000 and an
            // empty message in the error slots, where failure reports use status 2.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    StringDecoder.decrypt2(new byte[]{}, 74), mReport.token, 0, 1, 1, -10000, "",
                    ParserField.MediaSource.GDT, mIsBidding);
        }

        /**
         * 离开应用时回调
         * @param nativeExpressADView
         */
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        /**
         * 当广告打开遮盖时回调
         * @param nativeExpressADView
         */
        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        /**
         * 当广告关闭遮盖时回调
         * @param nativeExpressADView
         */
        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }
    };

    @Override
    public void updateView() {
        if (mNativeExpressADView != null) {
            // Does nothing when no ad has loaded, and mNativeExpressView is then left as it was.
            // The report token, request id and position id go into the wrapper along with the
            // bidding flag.
            mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
        }
    }
}
