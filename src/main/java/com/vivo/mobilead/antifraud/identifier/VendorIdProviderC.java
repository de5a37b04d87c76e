/*
 * Reads a device identifier over Binder. fetchId binds to a service whose intent action and
 * package come from decoded strings. It waits for the connection callback to hand over the IBinder
 * through a SynchronousQueue, calls getOaid on it, and then unbinds. A refused bind, a timeout, a
 * null id and any exception all return the empty string.
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.mobilead.id.third.aidl.aidl.OpenDeviceIdentifierService;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/** A phone maker's device id, asked of its bound id service; "" where the service does not bind or answer. */
public final class VendorIdProviderC extends IdProvider {
    private final Context context;
    /**
     * A SynchronousQueue holds nothing. offer from the connection callback succeeds only while
     * fetchId is blocked in poll, so a binder that arrives after the wait is dropped and not kept
     * for a later call.
     */
    private final SynchronousQueue<IBinder> binders = new SynchronousQueue<>();
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            binders.offer(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public VendorIdProviderC(Context ctx) {
        this.context = ctx;
    }

    @Override
    public String fetchId() {
        Intent intent = new Intent(PrimaryStringDecryptor.decrypt(new byte[0], 77));
        intent.setPackage(SecondaryStringDecryptor.decrypt2(new byte[0], 230));
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            try {
                // poll waits at most 150 ms and yields null on timeout. The standard AIDL
                // asInterface maps null to null, so the service check on the next line covers a
                // late connection.
                OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(binders.poll(150L, TimeUnit.MILLISECONDS));
                String id = service == null ? null : service.getOaid();
                return id == null ? "" : id;
            } finally {
                // Unbinding in finally runs whether the id was read, was null, or the remote call
                // threw. Each successful bind is therefore paired with one unbind.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
