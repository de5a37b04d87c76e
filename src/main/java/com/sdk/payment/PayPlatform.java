/*
 * Payment plugin that only logs in attachBaseContext and finishes its setup in onCreate by calling
 * LoginManager.notifyPrivacyAgreed and then onInitFinish. The finish step runs only in the main
 * process, and only when the device config is missing or its looked-up value differs from one
 * specific string. In every other case onCreate returns early, and onInitFinish is not called from
 * this class.
 */
package com.sdk.payment;

import app.assets.LogUtil;
import app.assets.ProcessInfo;
import app.boot.AdSdkManager;
import app.config.xml.ConfigDocument;
import app.login.vivo.model.LoginManager;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Application;
import android.content.Context;

import com.sdk.pay.base.PayPlugin;

public class PayPlatform extends PayPlugin {

    @Override
    public void attachBaseContext(Application mApplication, Context mContext2) {
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 23));
    }

    @Override
    public void onCreate(Application application) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 248), Decrypter.decrypt2(new byte[]{}, 113));
        // Only the main process initializes the SDK
        if (!ProcessInfo.isMainProcess(application.getApplicationContext())) {
            LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 110));
            return;
        }
        // The config can be null. A null config skips the check below and falls straight through
        // to setup, so a missing config never blocks it.
        ConfigDocument mDeviceInfo = AdSdkManager.getSdkInstance().getDeviceConfig();
        String s = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 211)).append(mDeviceInfo).toString();
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 51), s);
        if (mDeviceInfo != null) {
            String mOPGStatus = mDeviceInfo.getValue(StringDecoder.decode(new byte[]{}, 66), Decrypter.decrypt2(new byte[]{}, 116));
            String s2 = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 56)).append(mOPGStatus).toString();
            LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 123), s2);
            // A matching config value defers the rest of the initialization
            if (Decrypter.decrypt2(new byte[]{}, 82).equals(mOPGStatus)) {
                return;
            }
        }
        // Runs before onInitFinish, so anything that reacts to the finish callback finds the login
        // manager already notified.
        LoginManager.getInstance().notifyPrivacyAgreed(application);
        onInitFinish();
    }

    @Override
    public int getPayType() {
        // Constant type code reported for this plugin; it does not depend on any state.
        return 107;
    }
}
