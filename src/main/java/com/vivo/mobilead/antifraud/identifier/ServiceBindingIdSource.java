/*
 * Binds to a service component named by decoded strings, waits briefly for its Binder and reads a
 * string through raw transaction code 3. The ServiceConnection callback hands the Binder to
 * fetchId through a one-slot queue, which is where the binding callback and the caller meet. After
 * a transaction attempt, fetchId recycles both parcels and unbinds.
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceBindingIdSource extends IdProvider {
    private final Context context;
    /**
     * Capacity one: each onServiceConnected puts one binder here, and each fetchId takes at most
     * one out.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                binderQueue.put(binder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBindingIdSource(Context ctx) {
        this.context = ctx;
    }

    // Binds to the vendor service and reads the ID through a raw Binder transaction.
    @Override
    public final String fetchId() {
        Intent intent = new Intent();
        intent.setClassName(SecondaryStringDecryptor.decrypt2(new byte[0], 247), PrimaryStringDecryptor.decrypt(new byte[0], 194));
        intent.setAction(PrimaryStringDecryptor.decrypt(new byte[0], 222));
        // Tells the service which package is asking.
        intent.putExtra(PrimaryStringDecryptor.decrypt(new byte[0], 46), context.getPackageName());
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            // Waits at most 150 ms and yields null if no binder arrives; the transact call then
            // throws, and the Throwable catch turns that into "".
            IBinder binder = binderQueue.poll(150L, TimeUnit.MILLISECONDS);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(SecondaryStringDecryptor.decrypt2(new byte[0], 203));
                binder.transact(3, data, reply, 0);
                // readException consumes the reply's status header before the string and rethrows
                // a remote error. The catch below turns that error into "".
                reply.readException();
                id = reply.readString();
            } catch (Throwable t) {
                // On failure the parcels are released and the service unbound, the same as on the
                // success path.
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return "";
            }
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
            return id;
        } catch (Exception e) {
            return "";
        }
    }
}
