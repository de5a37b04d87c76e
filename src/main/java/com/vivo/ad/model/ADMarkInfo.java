/*
 * Mutable per-ad bookkeeping. ADItemData owns one instance from construction, so setters called on
 * it change that ad's request id, render type and report flags in place.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * 一条广告在本地的标记：所属请求、渲染方式，展示、点击、关闭是否已上报
 */
public class ADMarkInfo implements Serializable {
    /**
     * Null until setRequestID is called. ADItemData.getRequestID returns this value.
     */
    private String requestID;
    private int renderType;
    /**
     * All three flags start false and become true only through their setters; nothing in this
     * class resets them.
     */
    private boolean reportShow;
    private boolean reportClick;
    private boolean reportClose;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }
}
