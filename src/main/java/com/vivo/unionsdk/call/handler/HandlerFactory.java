/*
 * Picks the Handler for an SdkCall by its call name; one decoded name gets RealNameHandler, and
 * any other name gets UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import app.util.codec.Decrypter;

import com.vivo.unionsdk.open.template.SdkCall;

public class HandlerFactory {

    public static Handler createHandler(SdkCall call) {
        String name = call.getCall();
        if (name.equals(Decrypter.decrypt2(new byte[]{}, 135))) {
            return new RealNameHandler();
        }
        return new UnknownCallHandler();
    }
}
