// Stand-in for the client app's single pay callback interface (the vendor's game service app, not on this device).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {

    void payResult(String transNo, boolean success, String resultInfo, String sdkTransNo, String extraResult)
            throws RemoteException;

    /**
     * Lacks generated onTransact, so remote calls never reach payResult.
     */
    abstract class Stub extends Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
