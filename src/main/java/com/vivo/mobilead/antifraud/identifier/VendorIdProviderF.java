/*
 * Reads one maker's device id by calling, through reflection, a static method that takes a Context
 * on a class whose name and method name are decoded at run time. Any missing class or method, or
 * any error thrown inside the call, gives "".
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;

/** A phone maker's device id, read through its system id class by reflection; "" where the class is not there. */
public final class VendorIdProviderF extends IdProvider {
    private final Context context;

    public VendorIdProviderF(Context ctx) {
        this.context = ctx;
    }

    @Override
    public String fetchId() {
        try {
            // ClassNotFoundException here means the phone lacks this maker's class.
            Class<?> idClass = Class.forName(PrimaryStringDecryptor.decrypt(new byte[0], 31));
            // invoke with a null target only works because the method looked up is static.
            Object id = idClass.getMethod(SecondaryStringDecryptor.decrypt2(new byte[0], 152), Context.class)
                    .invoke(null, context);
            // toString lets the method return any type, not only String.
            return id == null ? "" : id.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // ReflectiveOperationException also covers InvocationTargetException, thrown when the
            // called method itself fails.
            return "";
        }
    }
}
