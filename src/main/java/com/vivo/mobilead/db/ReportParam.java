/*
 * Holds one report record (source, status, code, reason and request id) behind plain getters and
 * setters. toJsonObject copies four of these into a JSONObject, leaving out the request id.
 */
package com.vivo.mobilead.db;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

/**
 * 上报参数
 */
public class ReportParam {

    private static final String TAG = null;
    /**
     * Only mCode and mReason start as empty strings. The other fields start as null until a setter
     * runs.
     */
    private String mSource;
    // 状态值
    private String mStatus;
    // code值
    private String mCode = "";
    // 具体原因
    private String mReason = "";
    // 请求id
    private String mRequestID;

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public void setRequestID(String requestID) {
        mRequestID = requestID;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an unset source or status is
            // absent from the result.
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 36), mSource);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 209), mStatus);
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 31), mCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 73), mReason);
            // On any exception the error is logged and the method returns null instead of a
            // partial object, so callers must handle null.
            return jsonObject;
        } catch (Exception e) {
            VADLog.e(Decrypter.decrypt2(new byte[]{}, 20),
                    Decrypter.decrypt2(new byte[]{}, 78) + e);
        }
        return null;
    }

    public interface Status {

        String SUCCESS = null;
        String FAILURE = null;
    }
}
