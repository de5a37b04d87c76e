/*
 * Shared state of one channel's native ad load: the activity, the position id, and a request id
 * that is a fresh random UUID per wrap unless setReqId replaces it.
 */
package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;
import java.util.UUID;

/**
 * 原生广告（自渲染）一个渠道的加载的共同部分：请求id、token、媒体的广告位，聚合时把结果交给扩展回调
 */
public class BaseAdWrap {

    public Activity mActivity;
    public String mPosID;
    public String mSourceAppend;
    public String reqId;
    public String token;
    public String puuid;
    /** 各渠道胜出时的测试提示 */
    public HashMap<Integer, String> testMap;
    /**
     * Set by setExtendCallback and null until then.
     */
    public IExtendCallback extendCallback;

    public BaseAdWrap(Activity activity, String posId, String sourceAppend) {
        this.mActivity = activity;
        this.mPosID = posId;
        this.mSourceAppend = sourceAppend;
        this.reqId = UUID.randomUUID().toString();
        // puuid starts as the position id until setPuuid changes it.
        this.puuid = posId;
        this.testMap = PositionHelper.getToast();
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
