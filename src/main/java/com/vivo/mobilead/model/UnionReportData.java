/*
 * Plain carrier for the report of one aggregated request. Callers fill the public fields directly,
 * and the two channel ids and the ad count start at -1 until they are set.
 */
package com.vivo.mobilead.model;

/**
 * 聚合请求的结果上报：各渠道的结果、按优先级选出的渠道（winSdk）与实际展示的渠道（acWinSdk）
 */
public class UnionReportData {
    public String reqId;
    public String posId;
    public String token;
    public String adId;
    public String result;
    public String source;
    public String linkErrCode;
    public int winSdk = -1;
    public int acWinSdk = -1;
    /** 实际展示的渠道给的广告条数（原生聚合上报它）；-1 未知 */
    public int acAdCount = -1;

    public UnionReportData() {
    }

    public UnionReportData(String reqId, String posId) {
        this.reqId = reqId;
        this.posId = posId;
    }
}
