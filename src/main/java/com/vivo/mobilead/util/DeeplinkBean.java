/*
 * Plain mutable holder: the constructor only copies its three arguments into public fields, and
 * callers may change them afterwards.
 */
package com.vivo.mobilead.util;

/**
 * 拉起 deeplink 的结果：成功与否，失败时的错误码和原因
 */
public class DeeplinkBean {
    public boolean isSuccess;
    public int erroCode;
    public String reason;

    public DeeplinkBean(boolean isSuccess, int erroCode, String reason) {
        this.isSuccess = isSuccess;
        this.erroCode = erroCode;
        this.reason = reason;
    }
}
