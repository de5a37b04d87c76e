/*
 * Wraps the WeChat open SDK to launch mini programs. getInstance keeps the first instance it
 * builds, which holds the application context of the first context passed in.
 * getWXAppSupportMiniProgram creates and registers the IWXAPI lazily, and only when the SDK
 * version check passes; until then isWXAppInstalled and sendReq return false. The mini-program
 * support answer is computed once and cached, including a false result.
 */
package com.vivo.mobilead.manager;

import app.util.codec.StringDecoder;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.VADLog;

public class WeChatUtil {

    private static final String TAG = null;
    private static volatile WeChatUtil mInstance;

    private Context mApplicationContext;
    private IWXAPI mWxApi;
    /**
     * Null means support has not been checked yet; once set, it is never recomputed.
     */
    private Boolean mWxSdkSupport;

    /**
     * A null context leaves mApplicationContext null.
     */
    public WeChatUtil(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    private void createWXAPI(String appId) {
        try {
            // The API is created only once, so appIds passed on later calls are ignored while it
            // exists.
            if (mWxApi == null && isWxSdkVersion()) {
                mWxApi = WXAPIFactory.createWXAPI(mApplicationContext, appId, true);
                mWxApi.registerApp(appId);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decrypt2(new byte[]{}, 102), e.getMessage());
        }
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }
        return mInstance;
    }

    public boolean getWXAppSupportMiniProgram(String appId) {
        // The first call creates the API using its appId.
        if (mWxApi == null) {
            createWXAPI(appId);
        }
        try {
            if (mWxSdkSupport == null) {
                // Support means the WeChat app reports a support API level at or above the fixed
                // threshold. If the API could not be created, the cached answer is false for all
                // later calls.
                mWxSdkSupport = mWxApi != null && mWxApi.getWXAppSupportAPI() >= 620756993 ? true : false;
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decrypt2(new byte[]{}, 213), e.getMessage());
            mWxSdkSupport = false;
        }
        return mWxSdkSupport;
    }

    public boolean isWXAppInstalled() {
        try {
            // Returns false when the API was never created.
            return mWxApi != null && mWxApi.isWXAppInstalled();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decrypt2(new byte[]{}, 107), e.getMessage());
            return false;
        }
    }


    public boolean isWxSdkVersion() {
        return PackageCheckUtil.isWxSdkVersion();
    }

    /**
     * Any exception, including one from a null miniProgram, is logged and yields false, as does a
     * missing API.
     */
    public boolean sendReq(AdMiniProgram miniProgram) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgram.originId; // 填小程序原始id
            req.path = miniProgram.path;                  //拉起小程序页面的可带参路径
            // Always requests the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if (mWxApi != null) {
                return mWxApi.sendReq(req);
            }

        } catch (Exception e) {
            VADLog.e(StringDecoder.decrypt2(new byte[]{}, 23), e.getMessage());
        }
        return false;
    }
}
