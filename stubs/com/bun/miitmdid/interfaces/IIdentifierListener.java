/*
 * Stand-in for the device-id service's listener (com.bun.miitmdid.interfaces.IIdentifierListener): one callback that
 * says whether ids are supported and hands over the id holder as its last argument, as the app's listener reads it.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(boolean isSupported, IdSupplier supplier);
}
