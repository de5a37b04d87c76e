/*
 * One-method callback through which a channel's load result reaches its receiver.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里一个渠道的加载结果，交给筛选任务
 */
public interface IExtendCallback {
    void onAdLoad(ResponseBean responseBean);
}
