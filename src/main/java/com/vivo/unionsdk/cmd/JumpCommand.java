/*
 * Command 20110, built in one step by its constructor: the page number, then the activity's
 * orientation when an activity is given, then every entry of the caller's map.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Map;

/** Asks the client app to open one of its pages (by its number: sign-in, pay, exit...) over the game's activity. */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(20110);
        addParam("jumpType", String.valueOf(jumpType));
        if (activity != null) {
            // Orientation is sent as the Configuration constant's int; with a null activity the
            // key is absent.
            Configuration configuration = activity.getResources().getConfiguration();
            addParam("orientation", String.valueOf(configuration.orientation));
        }
        // Caller entries are added last, so a caller key of jumpType or orientation replaces the
        // value set above.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }
}
