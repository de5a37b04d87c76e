/*
 * A plain holder that a parser fills through its setters; no value is checked.
 */
package com.vivo.unionsdk.net;

/** What a parser made of a server's answer: its code, message and data. */
public class LoadResult {
    /**
     * Starts at -1, so a result whose parser never set a code reads -1.
     */
    private int code = -1;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
