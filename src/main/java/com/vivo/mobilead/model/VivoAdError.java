/*
 * Immutable message and code pair for internal SDK errors; toString prints the code first, e.g.
 * VivoAdError{code=1, msg='x'}.
 */
package com.vivo.mobilead.model;

/**
 * 广告SDK内部（素材、图片加载）的错误：信息与错误码
 */
public class VivoAdError {
    private final String msg;
    private final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
