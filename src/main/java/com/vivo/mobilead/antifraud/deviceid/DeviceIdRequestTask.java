/*
 * Runnable that asks the DeviceIdManager for its device id on whatever thread runs it and passes
 * the result to the callback on that same thread.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Finds the device id (DeviceIdManager.getDeviceId) off the caller's thread and hands it to the callback. */
class DeviceIdRequestTask implements Runnable {
    private final DeviceIdManager manager;
    private final boolean isGlobal;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    DeviceIdRequestTask(DeviceIdManager manager, boolean isGlobal, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.isGlobal = isGlobal;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = manager.getDeviceId();
        // A null callback just drops the result.
        if (callback != null) {
            callback.onResult(id);
        }
    }
}
