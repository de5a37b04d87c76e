/*
 * Adds no behaviour of its own: the constructor only forwards the context, parameters and listener
 * to the base wrapper.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * 退出浮层广告只有 SDK 自己的广告：加载、展示都在 {@link BaseExitFloatAdWrap}
 */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {

    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams, listener);
    }
}
