/*
 * Reads one maker's device id from a property, calling through reflection a static getter that
 * takes a key and a default. The class, method and key are decoded at run time; an unset property
 * gives the "" default, and a missing class or method also gives "".
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;

/** A phone maker's device id, kept in a system property that is read by reflection; "" where it is not set. */
public final class VendorIdProviderH extends IdProvider {

    /**
     * The Context is taken only to match the other providers' constructors; it is not kept.
     */
    public VendorIdProviderH(Context ctx) {
    }

    @Override
    public String fetchId() {
        try {
            // Looked up on every call, not cached.
            Class<?> properties = Class.forName(SecondaryStringDecryptor.decrypt2(new byte[0], 17));
            // The second argument "" is the default returned when the property has no value.
            Object id = properties.getMethod(PrimaryStringDecryptor.decrypt(new byte[0], 236), String.class, String.class)
                    .invoke(null, SecondaryStringDecryptor.decrypt2(new byte[0], 101), "");
            // A null result from invoke is also turned into "".
            return id == null ? "" : id.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
