/*
 * Loads one feed ad through the KsAdSDK and wraps it for the caller. handleBidResponse, with a bid
 * string, or loadAd, without one, leads to loadAdWithBid, which builds a KsScene from the numeric
 * position id and calls loadConfigFeedAd. Its FeedAdListener keeps the first ad that has a feed
 * view and reports success straight away, since this path has no separate render step. updateView
 * then sets playback options, attaches adInteractionListener and wraps the feed view in a
 * KsNativeExpressView. mIsBidding is shared by every report.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * The first usable ad from onFeedAdLoad. It is null until a load succeeds, and updateView does
     * nothing while it is null.
     */
    private KsFeedAd mKsFeedAd;

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Bidding entry point. A null item or missing bidding info fails with 402130, and an exception
     * while loading becomes the same failure notice.
     */
    @Override
    public void handleBidResponse(ADItemData adItemData, long time) {
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 101)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
            return;
        }
        try {
            // Set first so that the request report and every callback report are tagged as
            // bidding.
            mIsBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 229)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidResponseV2) {
        // The SDK must already be initialized through KSAdManagerHolder. Otherwise it fails with
        // 402130 and sends no request.
        if (!KSAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 65)).setSuccess(false));
            return;
        }
        try {
            // A non-numeric id such as "abc" makes parseLong throw. The catch below then reports
            // failure 402130, and the request report is skipped.
            long posId = Long.parseLong(mAdParams.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(posId);
            if (!TextUtils.isEmpty(bidResponseV2)) {
                builder.setBidResponseV2(bidResponseV2);
            }
            // The load is asynchronous, and exactly one of onError and onFeedAdLoad is expected to
            // report the outcome for this request.
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                            StringDecoder.decrypt2(new byte[]{}, 17), mReport.token, 0, 1, 2, code, msg,
                            ParserField.MediaSource.KS, mIsBidding);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // An ad counts only if it can produce a view for this context. updateView asks
                    // for the view again later.
                    if (list == null || list.size() <= 0 || list.get(0) == null
                            || list.get(0).getFeedView(mContext) == null) {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                                .setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 237)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                                Decrypter.decrypt2(new byte[]{}, 55), mReport.token, 0, 1, 2, 402130,
                                StringDecoder.decrypt2(new byte[]{}, 19), ParserField.MediaSource.KS, mIsBidding);
                    } else {
                        // Success is notified as soon as the ad is kept, so the caller may call
                        // updateView from that notice.
                        mKsFeedAd = list.get(0);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                                Decrypter.decrypt2(new byte[]{}, 61), mReport.token, 0, 1, 1, -10000, "",
                                ParserField.MediaSource.KS, mIsBidding);
                    }
                }
            });
            // Runs only if loadConfigFeedAd returned without throwing.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, Decrypter.decrypt2(new byte[]{}, 84), 1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130).setError(StringDecoder.decrypt2(new byte[]{}, 77)).setSuccess(false));
        }
    }

    /**
     * Attached to the ad only in updateView, so no click, show or dislike event is handled before
     * updateView has run.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The click goes to the listener only when a wrapper exists. The click report is sent
            // regardless.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decrypt2(new byte[]{}, 208), String.valueOf(ParserField.MediaSource.KS),
                    mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Milliseconds from mAdReadyTime to the show event, included in the show report.
            long t = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt2(new byte[]{}, 167), String.valueOf(ParserField.MediaSource.KS),
                    mReport.token, mReport.reqId, mReport.posId, t, 0, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // A dislike is passed to the listener as a close of the current wrapper.
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

    @Override
    public void updateView() {
        // Returns without change if no ad has loaded or the ad gives no view, and
        // mNativeExpressView is then left as it was.
        if (mKsFeedAd == null) {
            return;
        }
        View view = mKsFeedAd.getFeedView(mContext);
        if (view == null) {
            return;
        }
        boolean enableAutoPlay = false;
        int videoPolicy = mAdParams.getVideoPolicy();
        // Policy 0 enables autoplay only when getNetType returns 100. Any other policy enables it
        // only when the policy is exactly 1, so policy 2 gives false. Sound is always off.
        if (videoPolicy == 0) {
            enableAutoPlay = NetUtils.getNetType(mContext) == 100;
        } else {
            enableAutoPlay = videoPolicy == 1;
        }
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false)
                .dataFlowAutoStart(enableAutoPlay).build();
        mKsFeedAd.setVideoPlayConfig(config);
        // The listener is set before the wrapper is built, so events raised once the view shows
        // reach adInteractionListener.
        mKsFeedAd.setAdInteractionListener(adInteractionListener);
        mNativeExpressView = new KsNativeExpressView(mContext, view);
    }
}
