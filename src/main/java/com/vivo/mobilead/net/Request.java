/*
 * Base class for an HTTP request that yields a typed result through a DataLoadListener. A subclass
 * supplies body parameters and turns a DataLoadResponse into T. performRequest hands the request
 * and a Handler to a new HttpExecutor, which calls back into deliveryResponse or deliveryError.
 * cancel clears the listener, so later deliveries are dropped, and makes later performRequest
 * calls fail at once.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import app.util.codec.StringDecoder;

import android.os.Handler;

import java.util.Map;

public abstract class Request<T> extends RequestConstants{

    private static final String DEFAULT_PARAMS_ENCODING = null;


    /** 请求方法 */
    private final int mMethod;

    /** URL to fetch */
    private final String mUrl;
    /**
     * Public and nulled by cancel; readers copy it to a local before use.
     */
    public DataLoadListener mListener;
    private boolean mIsCancel = false;

    /** 设置连接超时时间 */
    private int mConnectTimeout = 10000;

    /**
     * Volatile so a write on one thread is seen by reads on another.
     */
    private volatile boolean needCiper = false;

    private volatile boolean ciperSuccess = false;

    public Request(int method, String url, DataLoadListener listener) {
        mMethod = method;
        mUrl = url;
        this.mListener = listener;
    }

    /**
     * Reading the field once into a local avoids a null dereference if cancel runs between the
     * null check and the call.
     */
    public void deliveryError(DataLoadError error) {
        DataLoadListener listener = this.mListener;
        if (listener != null) {
            listener.onDataLoadFailed(error);
        }
    }

    public void deliveryResponse(T response) {
        DataLoadListener listener = this.mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }
    }

    /**
     * 发送请求
     */
    public void performRequest(Handler mHandler) {
        performRequest(mHandler, false);
    }

    /**
     * A cancelled request never reaches the network; its error goes to the listener, which cancel
     * has already cleared, so it is normally silent.
     */
    public void performRequest(Handler mHandler, boolean isUseGet) {
        if (mIsCancel) {
            deliveryError(new DataLoadError(ClientAdErrorCode.UNKNOWN_ERROR, StringDecoder.decode(new byte[]{}, 151)));
            return;
        }
        HttpExecutor httpExecutor = new HttpExecutor(this, mHandler);
        httpExecutor.performRequest(isUseGet);
    }


    /**
     * 设置body参数
     */
    public abstract Map<String, String> getParams();

    /**
     * 解析http响应数据
     */
    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    public String getParamsEncoding() {
        return StringDecoder.decode(new byte[]{}, 84);
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Does not stop a request already handed to an HttpExecutor, but its result will not reach the
     * old listener.
     */
    public void cancel() {
        mIsCancel = true;
        mListener = null;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public boolean isNeedCiper() {
        return needCiper;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }

    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }
}
