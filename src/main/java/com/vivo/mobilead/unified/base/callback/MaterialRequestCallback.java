/*
 * Success hands back the ADItemData whose material was fetched; failure hands back an AdError
 * instead.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

/**
 * 广告素材（图片、视频）下载的结果
 */
public interface MaterialRequestCallback {
    void onMaterialSuccess(ADItemData adItemData);

    void onMaterialFailed(AdError error);
}
