/*
 * Holds two static start-up checks. One launches ConfigValidator on a worker thread when
 * self-checking is on outside the dynamic environment. The other throws when the two SDK interface
 * classes no longer have their expected canonical names.
 */
package com.vivo.unionsdk.component;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ReceiverStarter {

    public static void startDynamicCheck(Context context) {
        boolean selfCheck = SdkController.getInstance().isSelfCheck();
        // Continues only when self-check is enabled and the dynamic environment is off, so the
        // flag appended to the log message below is always false.
        if (!selfCheck || Helpers.isDynamicEnv()) {
            return;
        }

        String message = StringDecoder.decode(new byte[]{}, 104) + Helpers.isDynamicEnv();
        LOG.i(StringDecoder.decode(new byte[]{}, 105), message);
        ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
    }

    public static void verifySdkInterfaces() {
        // getCanonicalName reflects the class's current package and simple name. Renaming or
        // moving either interface therefore makes its comparison fail and triggers the exception.
        boolean sdkClientMatches = TextUtils.equals(StringDecoder.decode(new byte[]{}, 196),
                ISdkClient.class.getCanonicalName());
        boolean clientPolicyMatches = TextUtils.equals(Decrypter.decode(new byte[]{}, 21),
                IClientPolicy.class.getCanonicalName());
        if (!sdkClientMatches || !clientPolicyMatches) {
            throw new RuntimeException(Decrypter.decode(new byte[]{}, 235));
        }
    }

}
