/*
 * Adapts BaseNativeExpressAdWrap to the ThirdNativeExpressAdWrap base by delegation. The inner
 * wrap sends load results through an extend callback that is passed on to notifyExtend. Its ad
 * events go to a private listener that stores the ready view and relays the others to mAdListener.
 * Request id and ready time are handed to the inner wrap and not kept here.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    private final BaseNativeExpressAdWrap mNativeExpressAdWrap;

    /**
     * onAdReady only records the view in the inherited field and does not notify mAdListener.
     */
    private UnifiedVivoNativeExpressAdListener mNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView expressView) {
            mNativeExpressView = expressView;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // Each relayed event is dropped when no app listener is set, and otherwise cast to the
            // native express listener type.
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdFailed(vivoAdError);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView expressView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(expressView);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView expressView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView expressView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(expressView);
            }
        }
    };

    public VivoThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // Must be created after super() has run, since it is given mContext and mAdParams.
        mNativeExpressAdWrap = new BaseNativeExpressAdWrap(mContext, mAdParams, mNativeExpressAdListener);
        // Inner load results go through this wrap's notifyExtend, so whoever listens on the outer
        // wrap sees them.
        mNativeExpressAdWrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean responseBean) {
                notifyExtend(responseBean);
            }
        });
    }

    @Override
    public void loadAd() {
        // Same checks as the other third-party wrap, but a failure uses code 40218 and VIVO as the
        // media source.
        if (VivoAdHelper.from().isInit() && mContext != null && mAdParams != null && !TextUtils.isEmpty(mAdParams.getPositionId())) {
            mNativeExpressAdWrap.loadAd();
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                    .setCode(40218)
                    .setError(Decrypter.decrypt2(new byte[]{}, 203))
                    .setSuccess(false));
        }
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long adReadyTime) {
        // Bid results go straight to the inner wrap together with adReadyTime, and this wrap marks
        // nothing as bidding.
        mNativeExpressAdWrap.doVivoAdLoad(itemData, adReadyTime);
    }

    @Override
    public void setReqId(String reqId) {
        // Passes the request id to the inner wrap, which makes the request; the base method is not
        // called.
        mNativeExpressAdWrap.setReqId(reqId);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        mNativeExpressAdWrap.setAdReadyTime(adReadyTime);
    }
}
