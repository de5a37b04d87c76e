/*
 * Carries one failure from an ad request or display back to the media. The constructors fill the
 * code, message, token and show-priority array, and the longer one also fills the request id. The
 * ad id and request id can be filled later through setters. toString prints only the code, message
 * and request id.
 */
package com.vivo.ad.model;

/**
 * 广告请求或展示中的错误：错误码、信息，以及出错的请求和广告（请求id、广告id、token、展示优先级）
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String adId;
    private String token;
    private int[] showPriority;
    private String materialsIDs;

    public AdError() {
    }

    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.token = token;
        this.showPriority = showPriority;
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        // Delegates first and then adds the request id, so both constructors fill the shared
        // fields the same way.
        this(errorCode, errorMsg, token, showPriority);
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns the same value as getErrorMsg, for callers that expect a message getter.
     */
    public String getMessage() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getADID() {
        return adId;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 加载失败的物料 */
    public String getMaterialsIDs() {
        return materialsIDs;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getShowPriority.
     */
    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', requestId='" + requestId + "'}";
    }
}
