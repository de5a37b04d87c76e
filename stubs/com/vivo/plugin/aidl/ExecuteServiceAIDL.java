// Stand-in for the client app's service interface (the vendor's game service app, which the union SDK binds to for
// sign-in and pay): the app is not on this device and no service binds, so asInterface finds no service.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {

    void registerCallBack(String packageName, IAccountCallBack accountCallBack,
            IPayAndRechargeCallBack payAndRechargeCallBack, int orientation, ISinglePayCallBack singlePayCallBack)
            throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int appVersionCode, int sdkVersion)
            throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(int commandKey, String jsonArg, String packageName, int flags) throws RemoteException;

    boolean checkApkAbility(String type, String first, String second) throws RemoteException;

    /**
     * Unlike a generated stub, this one attaches no descriptor and has no onTransact or proxy, so
     * asInterface gives null for a remote binder.
     */
    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        /** The service behind a binder: only a binder that is itself the service (none here). */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            return binder instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
