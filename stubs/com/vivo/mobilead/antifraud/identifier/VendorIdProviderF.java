// Stands for a phone maker's device-id service (provider F of the collector's list), which no device here has.
package com.vivo.mobilead.antifraud.identifier;

import android.content.Context;

/** Answers that the maker's service gives no id. */
public final class VendorIdProviderF extends IdProvider {

    public VendorIdProviderF(Context ctx) {
    }

    @Override
    public String fetchId() {
        return "";
    }
}
