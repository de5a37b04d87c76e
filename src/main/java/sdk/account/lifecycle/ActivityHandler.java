/*
 * Extends the module lifecycle with an activity's onNewIntent and with onActivityResult, which
 * also receives the activity itself.
 */
package sdk.account.lifecycle;

import android.app.Activity;
import android.content.Intent;

/** A module that also takes the activity's new intents and results. */
public interface ActivityHandler extends ModuleLifecycle {

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
