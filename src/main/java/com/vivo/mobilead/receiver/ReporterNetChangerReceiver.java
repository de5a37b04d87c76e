/*
 * A broadcast receiver that acts on the first broadcast arriving while a connection type other
 * than 0 is reported. On that broadcast it unregisters the report manager's network listener and
 * starts retrying reports.
 */
package com.vivo.mobilead.receiver;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.VADLog;

/**
 * 监听网络变化，联网时，对上报消息做补发处理
 */
public class ReporterNetChangerReceiver extends BroadcastReceiver {

    private static final String TAG = null;
    /**
     * Set once handling starts and never reset, so any later broadcast delivered to this instance
     * only logs and returns.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(StringDecoder.decode(new byte[]{}, 62), Decrypter.decrypt2(new byte[]{}, 91));
        if (mHasDeal) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 57));
            return;
        }

        // A connection type of 0 leaves the flag unset, so the next broadcast checks the
        // connection again.
        if (SensitiveParamsHelper.from().getConnectType() != 0) {
            VADLog.i(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 158));
            // 连接好网络状态再处理
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            // 开始处理
            ReportManager.getInstance().beginToRetryReporter();
        }

    }
}
