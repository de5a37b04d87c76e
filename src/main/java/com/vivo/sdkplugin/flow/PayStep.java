/*
 * Sends a VerifyRequest carrying the launcher's app id, token, user name and session id through
 * SdkController.sendCommand, along with the activity's package name. It then branches on the code
 * passed to CommandCallback.onResult. A code of 0 continues the flow, and -500 opens a client
 * activity with a version query. Any other code goes to the launcher's result callback as
 * verifyFailed.
 */
package com.vivo.sdkplugin.flow;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.LoginLauncher;
import com.vivo.sdkplugin.callback.CommandCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayStep implements FlowStep {
    
    @Override
    public void execute(Session session){
        String tag = StringDecoder.decode(new byte[]{}, 69);
        LOG.d(tag,StringDecoder.decode(new byte[]{}, 24));
        // The cast requires the session to be a LoginLauncher, or a ClassCastException is thrown.
        LoginLauncher launcher = (LoginLauncher) session;
        // getActivity() must be non-null here, or a NullPointerException is thrown before any
        // request is sent.
        String pkgName = launcher.getActivity().getPackageName();
    
        final VerifyRequest payBtokenRequest = new VerifyRequest();
        HashMap<String, String> params = new HashMap<String, String>();
    
        String appId = launcher.getAppId();
        params.put(Decrypter.decrypt2(new byte[]{}, 222), appId);
        String token = launcher.getToken();
        params.put(Decrypter.decrypt2(new byte[]{}, 85), token);
        String userName = launcher.getUserName();
        params.put(StringDecoder.decode(new byte[]{}, 47), userName);
        String sessionId = launcher.getSessionId();
        params.put(Decrypter.decrypt2(new byte[]{}, 132), sessionId);
        // The map is attached only after all four entries are set, and HashMap keeps any null
        // value from the launcher as is.
        payBtokenRequest.setParams(params);
    
        // onResult runs whenever the controller reports, and it reaches launcher through the
        // captured variable.
        SdkController.getInstance().sendCommand(payBtokenRequest, new CommandCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    //１、成功，继续流程
                    launcher.proceed();
                } else if (code == -500) {
                    //２、跳转到客户端
                    Activity activity = launcher.getActivity();
                    HashMap<String, String> query = new HashMap<String, String>();
                    // The string "1002" is the same version code that LoginStep sends.
                    String vivoGameVersionCode = String.valueOf(1002);
                    query.put(StringDecoder.decode(new byte[]{}, 147), vivoGameVersionCode);
                    query.put(Decrypter.decrypt2(new byte[]{}, 71), Decrypter.decrypt2(new byte[]{}, 94));
                    JumpUtils.jumpToClientActivity(activity,
                            UrlHelpers.appendParams(Decrypter.decrypt2(new byte[]{}, 253), query), activity.getPackageName(), query);
                } else {
                    //３、异常，回调给CP验证失败
                    launcher.getResultCallback().verifyFailed(code);
                }
            }
        }, pkgName);
    }
}
