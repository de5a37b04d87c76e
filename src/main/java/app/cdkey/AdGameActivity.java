/*
 * Groups three nested interfaces under a holder that can't be instantiated. Two re-export
 * ProbeHandler's callback types under these names, and the third is an empty marker type.
 */
package app.cdkey;

import app.core.cdkey.ProbeHandler;

/** The callback types that SdkBridge's calls take: those of app.core.cdkey.ProbeHandler, which serves the calls. */
public final class AdGameActivity {

    private AdGameActivity() {
    }

    /** Called when the game is to end. */
    public interface OrderStore extends ProbeHandler.ExitCallback {
    }

    /** The answer to a login, user info or customer service request. */
    public interface ResultCallback extends ProbeHandler.ResultCallback {
    }

    /** The sink of the game's ad data that SdkBridge.setDataSink takes; it declares no member. */
    public interface AdManagementInterface {
    }
}
