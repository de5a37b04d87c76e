/*
 * Base for payment channel agents: a subclass supplies the fee file name, pay type and the pay
 * call, and this class loads fee entries, tracks init state and fans out pay results. initFeeInfo
 * must run before the fee lookups, because it creates the ConfigReader they read, and it also
 * points ApiClient's result listener at PayManager. A subclass calls onInitFinish when it is
 * ready, which registers it with PayManager. Each finished payment goes through onPayFinish, which
 * records it, may queue a delayed PayCheckTask on success, and then notifies PayManager and any
 * listener set here.
 */
package com.plugin.pay.base;

import app.boot.AdSdkManager;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.assets.MainThreadRunner;
import app.ui.toast.ToastUtils;
import app.api.client.ApiClient;
import app.api.client.AppInfoHelper;
import app.api.client.ConfigReader;
import app.api.client.DailyQuota;
import app.api.client.PayManager;
import app.api.client.PayParams;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 支付基类
 */
public abstract class BasePayAgent {
    /**
     * Null until initFeeInfo runs; each call to initFeeInfo replaces it with a fresh reader.
     */
    public  ConfigReader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;
    /**
     * Optional; when set, onPayFinish passes every result to it, whatever the result code.
     */
    public DailyQuota mPayAgentRecord = null;
    private PayFinishListener onBasePayFinish;
    /**
     * Registered on ApiClient by initFeeInfo so that consume results are handed to
     * PayManager.handleConsumeResult.
     */
    private volatile ApiClient.ResultCallback mLaunchConsumeListener = new ApiClient.ResultCallback() {
        @Override
        public void onResult2(ResponseModel response, RequestParams params) {
            PayManager.getInstance().handleConsumeResult(response, params);
        }
    };

    public ConfigReader getFeeInfo() {
        return this.mFeeInfo;
    }

    public abstract String getFeeInfoFileName();

    public String getFeeInfoString() {
        return this.mFeeInfo.getXmlText();
    }

    public String getMarketPackage() {
        return "";
    }

    public PayFinishListener getOnBasePayFinish() {
        return this.onBasePayFinish;
    }

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public boolean haveFeeItem(String feeId) {
        return this.mFeeInfo.findAllEntries(feeId) != null;
    }

    /**
     * Looks up a single indexed entry and returns false while no reader exists yet.
     */
    public boolean haveFeeItem(String feeId, int index) {
        return this.mFeeInfo == null ? false : this.mFeeInfo.findEntry(feeId, index) != null;
    }

    public abstract boolean init(Context context);

    public boolean initFeeInfo(Context context) {
        return this.initFeeInfo(context, this.getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String feeInfoFileName) {
        if ( context== null) {
            return false;
        } else {
            // Every call registers the same listener again with the shared ApiClient.
            ApiClient.getInstance().setListener(mLaunchConsumeListener);
            this.mFeeInfo  = new ConfigReader();
            this.mFeeInfo.parse(context, feeInfoFileName);
            this.mFeeInfo.getEntryCount();
            return true;
        }
    }

    public boolean isInitFinished() {
        return this.mInitFinished;
    }

    public boolean isInited() {
        return this.mIsInited;
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Both flags turn true together here, and no code in this class clears them again.
     */
    public void onInitFinish() {
        this.mIsInited = true;
        this.mInitFinished = true;
        PayManager.getInstance().registerPayAgent(this);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onPayFinish(PayParams params) {
        if (this.mPayAgentRecord != null) {
            this.mPayAgentRecord.recordAmount(params);
        }
        String productName = params.getProductName();
        int payType = params.getPayType();
        String debugMessage = StringDecoder.decode(new byte[]{}, 36) + payType;
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 105), debugMessage);

        // Only result code 0 counts as success; other codes skip the follow-up but are still
        // forwarded below.
        if (params.getResultCode() == 0) {
            this.processPaySuccess(productName, payType);
        }

        // PayManager is notified before the listener set through setOnBasePayFinish.
        PayManager.getInstance().notifyPayFinish(params);
        if (this.onBasePayFinish != null) {
            this.onBasePayFinish.onPayFinish(params);
        }
    }

    /**
     * Runs after a successful payment and stops early when ApiClient reports the network invalid.
     */
    private void processPaySuccess(String productName, int payType) {
        if (ApiClient.getInstance().isNetworkInvalid()) {
            return;
        }

        // Pay types 10 and 11 append the product under one key, and 104, 106 and 107 under
        // another; any other type appends nothing.
        if (payType == 10 || payType == 11) {
            ApiClient.getInstance().appendValue(Decrypter.decrypt2(new byte[]{}, 79), productName);
        } else if (payType == 104 || payType == 106 || payType == 107) {
            ApiClient.getInstance().appendValue(StringDecoder.decode(new byte[]{}, 160), productName);
        }

        // If ApiClient already holds the product here, it is removed and no check is scheduled.
        if (ApiClient.getInstance().containsValue(Decrypter.decrypt2(new byte[]{}, 255), productName)) {
            ApiClient.getInstance().removeValue(Decrypter.decrypt2(new byte[]{}, 22), productName);
            return;
        }
        // The delayed check is scheduled only when AppInfoHelper.isBlankOrDefault returns true.
        if (!AppInfoHelper.isBlankOrDefault()) {
            return;
        }
        // PayCheckTask runs 2000 ms later and asks ApiClient to look the product up again.
        MainThread.postDelayed2(new PayCheckTask(this, productName), 2000L);
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void pay(Activity activity, PayParams params);

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int balance, String extra) {
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.onBasePayFinish = listener;
    }

    /**
     * Posts the toast through MainThreadRunner and uses the SDK instance's context, not a
     * caller's.
     */
    public void showText(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AdSdkManager.getSdkInstance().getContext(), message);
            }
        });
    }


    /**
     * Per-agent pay result callback, called by onPayFinish after PayManager has been told.
     */
    public interface PayFinishListener {
        void onPayFinish(PayParams params);
    }

}
