/*
 * Validates a LoginLauncher's inputs in this fixed order: app id, activity, result callback,
 * token, user name, session id. The first missing item selects the error text. With no error the
 * session proceeds. Otherwise the failure is logged, AuthManager.onVerifyFailed(100) is called,
 * and the flow is not continued.
 */
package com.vivo.sdkplugin.flow;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.LoginLauncher;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckStep implements FlowStep {
    
    @Override
    public void execute(Session session) {
        String tag = StringDecoder.decode(new byte[]{}, 5);
        LOG.d(tag,StringDecoder.decode(new byte[]{}, 115));
        // The cast requires the session to be a LoginLauncher, or a ClassCastException is thrown.
        LoginLauncher launcher = (LoginLauncher) session;
    
        String appId = launcher.getAppId();
        // An empty string means no error. Because the checks form an else-if chain, only the first
        // failing check sets a message.
        String errorMsg = "";
    
        if (TextUtils.isEmpty(appId)) {
            errorMsg = Decrypter.decrypt2(new byte[]{}, 55);
        } else if (launcher.getActivity() == null) {
            errorMsg = Decrypter.decrypt2(new byte[]{}, 14);
        } else if (launcher.getResultCallback() == null) {
            errorMsg = StringDecoder.decode(new byte[]{}, 188);
        } else if (TextUtils.isEmpty(launcher.getToken())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 1);
        } else if (TextUtils.isEmpty(launcher.getUserName())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 74);
        }else if(TextUtils.isEmpty(launcher.getSessionId())){
            errorMsg = Decrypter.decrypt2(new byte[]{}, 117);
        }
    
        if (TextUtils.isEmpty(errorMsg)) {
            String singpiTag = StringDecoder.decode(new byte[]{}, 147);
            LOG.i(singpiTag,Decrypter.decrypt2(new byte[]{}, 8));
            session.proceed();
        } else {
            String error = StringDecoder.decode(new byte[]{}, 9) + errorMsg;
            String logTag = StringDecoder.decode(new byte[]{}, 189);
            LOG.i(logTag, error);
            // The failure code goes to AuthManager rather than to the launcher's result callback.
            AuthManager.getInstance().onVerifyFailed(100);
        }
    }
}
