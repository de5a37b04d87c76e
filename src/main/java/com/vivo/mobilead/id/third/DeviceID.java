/*
 * Asks the phone's OpenDeviceIdentifierService for the OAID without blocking: getOAID starts a
 * bind and returns at once, and the connection callback later reads the id, passes it to the
 * getter and unbinds. A failed bind reports its error to the getter at once; if the service never
 * connects, the getter is never called.
 */
package com.vivo.mobilead.id.third;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.id.third.aidl.aidl.OpenDeviceIdentifierService;

/** Reads the OAID of other makers' phones from the phone's id service (OpenDeviceIdentifierService). */
public final class DeviceID {

    private DeviceID() {
    }

    /** Binds the phone's id service and asks it for the OAID; the getter hears the id, or why there is none. */
    public static void getOAID(final Context context, final IGetter getter) {
        // The action and package are decoded at run time; setPackage limits the bind to that
        // package.
        Intent intent = new Intent(Decrypter.decrypt2(new byte[]{}, 37));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 142));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // asInterface returns null for a null binder; that case is raised as a
                    // RemoteException so it takes the error path.
                    OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(binder);
                    // Android delivers onServiceConnected on the main thread, so the getter is
                    // called there too.
                    if (service == null) {
                        throw new RemoteException("the id service gave no binder");
                    }
                    String oaid = service.getOaid();
                    OAIDLog.print(oaid);
                    getter.onOAIDGetComplete(oaid);
                } catch (RemoteException | RuntimeException e) {
                    OAIDLog.print(e);
                    getter.onOAIDGetError(e);
                } finally {
                    // Unbinding right after the first answer means each getOAID call delivers one
                    // result.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // bindService returns false when no matching service exists; the exception turns that
            // into an error for the getter.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new IllegalStateException("the id service is not on the phone");
            }
        } catch (RuntimeException e) {
            OAIDLog.print(e);
            // Also catches a SecurityException from bindService, so the getter always hears of a
            // failed bind.
            getter.onOAIDGetError(e);
        }
    }
}
