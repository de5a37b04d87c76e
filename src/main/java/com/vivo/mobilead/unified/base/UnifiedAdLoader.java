/*
 * A one-shot load without a wrap. check validates the context, params, position id and SDK
 * initialisation; load runs that check, then sends a RequestTask with a fresh request id and
 * adapts its callback. Results pass through unchanged, while errors keep only their code and
 * message.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.callback.RequestCallback;

import java.util.List;
import java.util.UUID;

/**
 * 统一广告的加载：检查SDK状态与参数，再向广告服务器请求广告位的广告（{@link RequestTask}），结果回到主线程
 */
public class UnifiedAdLoader {
    /** 没有上下文或广告位 */
    public static final int ERROR_PARAMS = 40211;
    /** SDK还没有初始化 */
    public static final int ERROR_NOT_INIT = 402111;
    /** 这类广告的渲染与播放不在这个构建里 */
    public static final int ERROR_NO_RENDER = 402129;

    public interface Callback {
        void onLoaded(List<ADItemData> ads);

        void onFailed(VivoAdError error);
    }

    /** 加载前的检查：上下文与广告位，SDK已初始化；通过时为 null */
    public static VivoAdError check(Context context, AdParams params) {
        // A null context, null params, or a null or empty position id all give ERROR_PARAMS. This
        // test comes before the init check, so bad params are reported even when the SDK is not
        // initialised.
        if (context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            return new VivoAdError(ERROR_PARAMS, "no context or position id");
        }
        if (!VivoAdHelper.from().isInit()) {
            return new VivoAdError(ERROR_NOT_INIT, "the ad SDK is not initialised");
        }
        return null;
    }

    /** 请求一个广告位的广告；adType：1 开屏，3 横幅，4 插屏，5 原生/icon，9 激励视频 */
    public static void load(Context context, AdParams params, int adType, final Callback callback) {
        // A failed check calls back at once, on the caller's thread, before any request.
        VivoAdError error = check(context, params);
        if (error != null) {
            callback.onFailed(error);
            return;
        }
        // Unlike BaseAdWrap.loadAd, no material, render or bidding fields are set, and nothing is
        // reported before the request.
        RequestTask.build()
                .setPosId(params.getPositionId())
                .setAdType(adType)
                .setSourceAppend(params.getSourceAppend())
                .setFloorPrice(params.getFloorPrice())
                .setWxAppid(params.getWxAppId())
                .setPkgName(context.getPackageName())
                .setRequestId(UUID.randomUUID().toString())
                .setRequestTimeout(params.getFetchTimeout())
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDataList, long remainTime) {
                        // The list is passed on as received, empty or not, and remainTime is
                        // dropped, so checking for an empty list is left to the callback.
                        callback.onLoaded(adItemDataList);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        // Only the code and message survive; the token and request id on the
                        // AdError are not passed on.
                        callback.onFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                    }
                })
                .run();
    }
}
