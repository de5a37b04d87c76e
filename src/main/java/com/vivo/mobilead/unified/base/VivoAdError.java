/*
 * An immutable code and message pair handed to media callbacks; the two constructors accept the
 * same values in either order.
 */
package com.vivo.mobilead.unified.base;

/**
 * 回调给媒体的广告错误：错误码和错误信息
 */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The argument order is swapped: ("x", 5) gives the same fields as (5, "x").
     */
    public VivoAdError(String msg, int code) {
        this(code, msg);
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
