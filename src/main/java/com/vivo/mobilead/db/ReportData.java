/*
 * Carries one report: its fixed address and cfrom, plus optional request, ad slot and result
 * fields set later. DBManager stores and restores only part of it (url, cfrom, reqID, posID,
 * sourceAppend, retryTimes, level, isThirdReport, createTime); the other fields stay in memory
 * only. buildUrl is a separate helper that joins a base address with query parameters.
 */
package com.vivo.mobilead.db;

import android.net.Uri;

import com.vivo.mobilead.model.Constants;

import java.util.Map;

/**
 * 一条上报：上报地址与它的来源（cfrom），随上报附带的请求、广告位信息；发送失败的上报存入数据库重试
 */
public class ReportData {
    /**
     * -1 means the report has no database row yet; DBManager sets the real _id on insert.
     */
    private long rowID = -1;
    private final String url;
    private final String cfrom;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private int retryTimes;
    private int level;
    private int isThirdReport;
    private String adCoop;
    private String resultDetails;
    private int biddingPrice;
    private String pageSrc;
    private Constants.AdEventType reportType;
    /**
     * Set when the object is created; DBManager overwrites it with the stored time when loading a
     * row.
     */
    private long createTime = System.currentTimeMillis();

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /** 上报地址：基础地址加上各参数 */
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        // A null base is treated as "", giving a bare query string.
        Uri.Builder builder = Uri.parse(baseUrl == null ? "" : baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are percent-encoded, so {a="1 2"} on base u gives u?a=1%202; the order
                // follows the map's iteration order.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // With a null map the base comes back re-serialized but otherwise unchanged.
        return builder.build().toString();
    }

    public long getRowID() { return rowID; }
    public void setRowID(long rowID) { this.rowID = rowID; }
    public String getUrl() { return url; }
    public String getCfrom() { return cfrom; }
    public String getReqID() { return reqID; }
    public void setReqID(String reqID) { this.reqID = reqID; }
    public String getPosID() { return posID; }
    public void setPosID(String posID) { this.posID = posID; }
    public String getSourceAppend() { return sourceAppend; }
    public void setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; }
    public int getRetryTimes() { return retryTimes; }
    public void setRetryTimes(int retryTimes) { this.retryTimes = retryTimes; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getIsThirdReport() { return isThirdReport; }
    public void setIsThirdReport(int isThirdReport) { this.isThirdReport = isThirdReport; }
    public String getAdCoop() { return adCoop; }
    public void setAdCoop(String adCoop) { this.adCoop = adCoop; }
    public String getResultDetails() { return resultDetails; }
    public void setResultDetails(String resultDetails) { this.resultDetails = resultDetails; }
    public int getBiddingPrice() { return biddingPrice; }
    public void setBiddingPrice(int biddingPrice) { this.biddingPrice = biddingPrice; }
    public String getPageSrc() { return pageSrc; }
    public void setPageSrc(String pageSrc) { this.pageSrc = pageSrc; }
    public Constants.AdEventType getReportType() { return reportType; }
    public void setReportType(Constants.AdEventType reportType) { this.reportType = reportType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }

    @Override
    public String toString() {
        // Only rowID, cfrom, retryTimes and url are printed; other fields are left out.
        return "ReportData{rowID=" + rowID + ", cfrom='" + cfrom + "', retryTimes=" + retryTimes + ", url='" + url + "'}";
    }
}
