/*
 * Receives the aggregation's outcome: the winning MediaSource code, or a failure code and message,
 * plus report data.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/**
 * 聚合筛选的结果：胜出的渠道，或失败；以及聚合的上报数据
 */
public interface FilterCallback {
    void onAdReady(Integer mediaSource);

    void onFailed(int code, String msg);

    void onReport(UnionReportData reportData);
}
