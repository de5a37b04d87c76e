/*
 * Two outcome methods: onSuccess takes a list, so one request can yield several ADItemData, while
 * onFailed takes an AdError.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * 广告请求的结果：可用的广告和剩余的超时时间，或错误
 */
public interface RequestCallback {
    void onSuccess(List<ADItemData> adItemDataList, long remainTime);

    void onFailed(AdError error);
}
