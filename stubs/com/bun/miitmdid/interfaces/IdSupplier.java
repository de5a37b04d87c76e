/*
 * Stand-in for the device-id service's id holder (com.bun.miitmdid.interfaces.IdSupplier): the interface as the app
 * reads it, plus isSupported() so that a holder can say the ids are not available.
 */
package com.bun.miitmdid.interfaces;

/**
 * Unlike the SDK's holder, this one has no getAAID.
 */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();
}
