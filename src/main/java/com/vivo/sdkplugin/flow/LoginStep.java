/*
 * Login flow step that asks AuthManager.checkApkAbility2 whether the installed client supports a
 * capability. If it does, the session proceeds to the next step. Otherwise the flow stops here and
 * a client activity is opened through JumpUtils.
 */
package com.vivo.sdkplugin.flow;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.LoginLauncher;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginStep implements FlowStep {
    
    @Override
    public void execute(Session session){
        LOG.d(StringDecoder.decode(new byte[]{}, 64),Decrypter.decrypt2(new byte[]{}, 133));
        boolean hasStandardVersion = AuthManager.getInstance().checkApkAbility2(Decrypter.decrypt2(new byte[]{}, 107));
        if(hasStandardVersion){
            LOG.d(Decrypter.decrypt2(new byte[]{}, 241),StringDecoder.decode(new byte[]{}, 189));
            // proceed() hands control to the next step; the else branch does not continue the
            // flow.
            session.proceed();
        }else{
            LOG.d(Decrypter.decrypt2(new byte[]{}, 25),StringDecoder.decode(new byte[]{}, 18));
            jumpToClient(session);
        }
    }
    
    private void jumpToClient(FlowStep.Session session) {
        // The cast requires the session to be a LoginLauncher, or a ClassCastException is thrown.
        Activity activity = ((LoginLauncher) session).getActivity();
    
        HashMap<String, String> query = new HashMap<String, String>();
    
        // The version code is sent as the string "1002", both in the URL built by appendParams and
        // in the query map passed alongside it.
        String vivoGameVersionCode = String.valueOf(1002);
        query.put(Decrypter.decrypt2(new byte[]{}, 28), vivoGameVersionCode);
        query.put(Decrypter.decrypt2(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 170));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 10), query),
                activity.getPackageName(),query);
    }
}
