// Stands for a phone maker's device-id service (provider H of the collector's list), which no device here has.
package com.vivo.mobilead.antifraud.identifier;

import android.content.Context;

/** Answers that the maker's service gives no id. */
public final class VendorIdProviderH extends IdProvider {

    public VendorIdProviderH(Context ctx) {
    }

    @Override
    public String fetchId() {
        return "";
    }
}
