/*
 * Stand-in for the ad network SDK class com.qq.e.comm.util.AdError; no real ad network is behind it. An error as the
 * SDK reports it; the stand-in SDK never reports one, so only the empty error the callers make exists.
 */
package com.qq.e.comm.util;

public class AdError {

    private int errorCode;
    private String errorMsg = "";

    public AdError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
