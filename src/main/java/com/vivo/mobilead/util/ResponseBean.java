/*
 * Holds one result as a mutable value object filled by chaining: each setter stores its field and
 * returns this same instance, so a caller can build it in one expression such as new
 * ResponseBean().setMediaSource(m).setSuccess(true).setCode(0). Fields never set keep Java
 * defaults: null for the object fields, false for success and 0 for code.
 */
package com.vivo.mobilead.util;

/**
 * 聚合里一个渠道的加载结果：渠道、成功与否、错误，vivo 渠道还带广告id、token与展示优先级
 */
public class ResponseBean {
    /**
     * Boxed, so it stays null until set, while an unset code reads 0.
     */
    private Integer mediaSource;
    private boolean success;
    private int code;
    private String error;
    private String id;
    private String token;
    private String reqId;
    private int[] showPriority;

    public ResponseBean setMediaSource(Integer mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public ResponseBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    /**
     * The array is stored without a copy, so later changes by the caller show through
     * getShowPriority.
     */
    public ResponseBean setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
        return this;
    }

    public Integer getMediaSource() {
        return mediaSource;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }
}
