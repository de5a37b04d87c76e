// Stand-in for the client app's account callback interface (the vendor's game service app, not on this device).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {

    void loginResult(String userName, String openId, String authToken) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    /**
     * Lacks generated onTransact, so no remote call reaches these methods.
     */
    abstract class Stub extends Binder implements IAccountCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
