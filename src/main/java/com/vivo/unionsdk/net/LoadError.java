/*
 * Describes a failure passed to DataLoadListener.onDataLoadFailed; the type given to the
 * constructor only decides the message.
 */
package com.vivo.unionsdk.net;

import app.util.codec.StringDecoder;

/**
 * 数据加载错误结果
 */
public class LoadError {

    static final int LOAD_EXCEPTION = 0;
    static final int DATA_INVALID = 1;
    static final int LOAD_FAILED = 2;

    /**
     * No code path changes this, so getCode returns -1; only LOAD_EXCEPTION sets a message, and
     * other types leave it null.
     */
    private int code = -1;
    private String message;

    public LoadError(int type) {
        if (type == LOAD_EXCEPTION) {
            message = StringDecoder.decode(new byte[]{}, 33);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
