/*
 * Reports every load and every bid for this network's reward video as a failure with code 402116,
 * sent through the aggregation callback so the aggregator can move on to another network; nothing
 * is ever fetched.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里快手渠道的激励视频。这个渠道的 SDK 里没有激励视频（stubs 里只有开屏、信息流与原生）：
 * 加载与竞价都回报这个渠道失败，由聚合选别的渠道
 */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        notifyUnavailable();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // The bidding flag is still set, so it matches how the request came in even though the
        // result is always a failure.
        isBidding = true;
        notifyUnavailable();
    }

    private void notifyUnavailable() {
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.KS)
                .setSuccess(false)
                .setCode(402116)
                .setError("no reward video in this network's SDK"));
    }
}
