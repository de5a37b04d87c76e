/*
 * Reads one maker's device id by calling a named method on its content provider and taking one
 * string out of the Bundle it returns. The address, method name and key are decoded at run time,
 * and every failure gives "".
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** A phone maker's device id, asked of its id content provider's method; "" where the provider is not there. */
public final class VendorIdProviderG extends IdProvider {
    private final Context context;

    public VendorIdProviderG(Context ctx) {
        this.context = ctx;
    }

    @Override
    public String fetchId() {
        try {
            // The address is parsed on every call.
            Uri uri = Uri.parse(PrimaryStringDecryptor.decrypt(new byte[0], 118));
            // No argument or extras are sent; the provider's method alone decides the answer.
            Bundle answer = context.getContentResolver().call(uri, SecondaryStringDecryptor.decrypt2(new byte[0], 66),
                    null, null);
            // getString with a default gives "" both when the key is missing and when its value is
            // null.
            return answer == null ? "" : answer.getString(PrimaryStringDecryptor.decrypt(new byte[0], 201), "");
        } catch (RuntimeException e) {
            // An unknown provider or a refused call surfaces as a runtime exception.
            return "";
        }
    }
}
