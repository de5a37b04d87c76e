// Stand-in for the client app's callback interface to the game (the vendor's game service app, not on this device).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {

    void doCommandCallback(int commandKey, String params) throws RemoteException;

    /**
     * Lacks generated onTransact: remote calls never reach doCommandCallback.
     */
    abstract class Stub extends Binder implements IClient {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
