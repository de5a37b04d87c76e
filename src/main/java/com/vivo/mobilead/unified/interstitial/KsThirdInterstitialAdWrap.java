/*
 * Interstitial wrapper for the KS media source that never loads anything. Both a normal load and a
 * bid response immediately report a failed ResponseBean with code 402116 to the aggregation
 * callback.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里快手渠道的插屏。这个渠道的 SDK 里没有插屏（stubs 里只有开屏、信息流与原生）：
 * 加载与竞价都回报这个渠道失败，由聚合选别的渠道
 */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int materialType) {
        notifyUnavailable();
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long timeout) {
        // The bidding flag is still set, so the wrapper reads as bidding when the failure is
        // reported.
        isBidding = true;
        notifyUnavailable();
    }

    private void notifyUnavailable() {
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.KS)
                .setSuccess(false)
                .setCode(402116)
                .setError("no interstitial in this network's SDK"));
    }
}
