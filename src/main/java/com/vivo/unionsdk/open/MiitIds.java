/*
 * Caches the vaid in a static IdInfo. The first caller starts the service, whose listener stores
 * the result, and every later call returns that stored value.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.unionsdk.utils.MiitHelper;

/** The device's ids from the industry alliance's device-id service, asked once and kept. */
public final class MiitIds {
    /**
     * Volatile, so a value the listener writes from another thread is seen by later callers.
     */
    private static volatile IdInfo ids;

    private MiitIds() {
    }

    /** The ids, asked of the service the first time (when the app ships it); empty ids without an answer. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        IdInfo known = ids;
        if (known != null) {
            return known;
        }
        if (context != null && MiitHelper.isOutward()) {
            MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
                @Override
                public void onSupport(boolean isSupported, IdSupplier supplier) {
                    ids = new IdInfo(isSupported && supplier != null ? supplier.getVAID() : "");
                }
            });
        }
        // The field is read again after InitSdk, so an answer given during that call is returned
        // now. Until an answer is stored, each call with a context asks the service again and gets
        // new empty ids.
        return ids != null ? ids : new IdInfo("");
    }
}
