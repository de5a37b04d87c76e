/*
 * Gets an identifier by loading a class named by a decoded string and creating it with its
 * no-argument constructor. It then invokes a decoded-name method that takes a Context, and returns
 * "" if any step throws.
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectionIdSource extends IdProvider {
    private Context context;

    public ReflectionIdSource(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final String fetchId() {
        try {
            Class<?> c = Class.forName(SecondaryStringDecryptor.decrypt2(new byte[0], 41));
            Object o = c.newInstance();
            Method m = c.getMethod(PrimaryStringDecryptor.decrypt(new byte[0], 163), Context.class);
            // A non-String result throws ClassCastException, which is also caught and becomes "".
            return (String) m.invoke(o, context);
        } catch (Exception e) {
            return "";
        }
    }
}
