/*
 * Wraps one NativeAdDispatcher behind a lazily created shared instance and forwards each call to
 * it. Every method first checks that the dispatcher exists, because a failed construction leaves
 * adManager null. Each call is wrapped in a catch of Throwable, so callers get false, null or
 * nothing instead of an exception. Some catch blocks print the stack trace, while others drop the
 * error silently.
 */
package ad.manager;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.assets.LogUtil;
import app.ads.view.AdViewData;
import ads.nativead.dispatch.NativeAdDispatcher;

public class NativeAdProxy {
    /**
     * Used as the log tag for the debug messages below.
     */
    public static String TAG = "NativeDispachProxy";
    public static NativeAdProxy instance;
    public NativeAdDispatcher adManager = null;

    /**
     * If construction throws, the error is printed and adManager stays null, which turns every
     * forwarding method into a no-op.
     */
    public NativeAdProxy() {
        try {
            this.adManager = new NativeAdDispatcher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    public void triggerEvent(int event) {
        if (this.adManager != null) {
            try {
                // Passes the event code on with a fixed second argument of 1 and a null third
                // argument.
                this.adManager.eventCallBack(event, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    public void putNativeData(int adIndex, Object nativeData) {
        if (this.adManager != null) {
            try {
                this.adManager.putNativeData(adIndex, nativeData);
            } catch (Throwable e) {
            }
        }
    }

    public void removeNativeData(int adIndex) {
        // The debug message is logged before the dispatcher check, so it appears even when nothing
        // is forwarded.
        LogUtil.logDebugMessage(TAG, Decrypter.decrypt(new byte[]{}, 111));
        if (this.adManager != null) {
            try {
                this.adManager.removeNativeData(adIndex);
            } catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int adId) {
        if (this.adManager != null) {
            try {
                this.adManager.closeNativeAdById(adId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a String id and calls closeNativeAD, unlike the int-based closeNativeAdById above.
     */
    public void closeNativeAd(String adId) {
        if (this.adManager != null) {
            try {
                this.adManager.closeNativeAD(adId);
            } catch (Throwable e) {
            }
        }
    }

    public Object getNativeDataById(int adId) {
        if (this.adManager != null) {
            try {
                return this.adManager.getNativeDataById(adId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returned both when the dispatcher is missing and when the lookup throws, which callers
        // cannot tell apart from a stored null.
        return null;
    }

    public boolean dispatchNativeAd(AdInfo dispachInfo, ViewBinder winActivity) {
        if (this.adManager != null) {
            try {
                return this.adManager.dispatchNativeAd(dispachInfo, winActivity);
            } catch (Throwable e) {
                // Logs a decoded prefix followed by the exception message, then prints the trace;
                // the method then returns false.
                LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 183) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdInfo closeInfo) {
        if (this.adManager != null) {
            try {
                return this.adManager.closeEmbeddedAd(closeInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Failures are swallowed without any log, so false covers a missing dispatcher, a thrown error
     * and a real refusal alike.
     */
    public boolean openEmbeddedAd(AdViewData currentAd, ViewBinder adContainer) {
        if (this.adManager != null) {
            try {
                return this.adManager.openEmbeddedAd(currentAd, adContainer);
            } catch (Throwable e) {
            }
        }
        return false;
    }
}
