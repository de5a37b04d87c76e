/*
 * Extends ModuleLifecycle with one method taking the activity, request code, result code and
 * returned intent.
 */
package sdk.account.lifecycle;

import android.app.Activity;
import android.content.Intent;

/** A module that handles the activity results. */
public interface ActivityResultHandler extends ModuleLifecycle {

    void handleResult(Activity activity, int requestCode, int resultCode, Intent data);
}
