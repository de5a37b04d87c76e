/*
 * Static front over the shared IdentifierIdClient: each getter returns null for a null context,
 * else asks for one type. OAID is queried with no app id; VAID and status use the package name.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;

/** The identifiers that the system's id provider gives this app: OAID, VAID (per app) and the OAID status. */
public class IdentifierManager {

    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_OAIDSTATUS = 4;

    public static boolean isSupported(Context context) {
        // Support here means an OAID was actually returned, so this check also fills the OAID
        // cache as a side effect.
        return context != null && getOAID(context) != null;
    }

    public static String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        return IdentifierIdClient.getInstance(context).getId(TYPE_OAID, null);
    }

    public static String getVAID(Context context) {
        if (context == null) {
            return null;
        }
        return IdentifierIdClient.getInstance(context).getId(TYPE_VAID, context.getPackageName());
    }

    public static String getOAIDStatus(Context context) {
        if (context == null) {
            return null;
        }
        return IdentifierIdClient.getInstance(context).getId(TYPE_OAIDSTATUS, context.getPackageName());
    }
}
