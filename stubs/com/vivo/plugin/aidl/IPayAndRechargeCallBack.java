// Stand-in for the client app's pay and recharge callback interface (the vendor's game service app, not on this
// device).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean success, String resultInfo, String bizId, String integrationCommand)
            throws RemoteException;

    void rechargeResult(String transNo, boolean success, String resultInfo, String bizId, String integrationCommand)
            throws RemoteException;

    /**
     * Lacks the generated onTransact, so no remote call reaches payResult or rechargeResult.
     */
    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
