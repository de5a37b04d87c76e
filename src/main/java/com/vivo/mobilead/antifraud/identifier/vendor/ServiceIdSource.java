/*
 * Binds a service by explicit action and component. The connection callback puts the service's
 * binder into a one-slot queue, and getId takes it from there. getId then sends a raw binder
 * transaction with code 3 and an interface token, and reads one string back as the identifier. The
 * calling thread blocks for up to 150 ms while it waits. On the main thread, where
 * ServiceConnection callbacks are delivered, that wait cannot be met.
 */
package com.vivo.mobilead.antifraud.identifier.vendor;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the identifier by binding a service and calling it through its binder.
 */
public final class ServiceIdSource extends IdSource {
    /**
     * Capacity 1: it holds the single binder passed from onServiceConnected to the waiting getId
     * call.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder)
        {
            try {
                // put blocks while an earlier binder is still queued and not taken.
                binderQueue.put(binder);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name)
        {
        }
    };
    private Context context;

    public ServiceIdSource(Context context)
    {
        this.context = context;
    }

	@Override
    public final String getId()
    {
        String result = "";
        Intent intent = new Intent();
		intent.setAction(Decrypter.decrypt2(new byte[] {
				
		}, 160));
		intent.setComponent(new ComponentName(StringDecoder.decrypt(new byte[] {
				
		}, 247), StringDecoder.decrypt(new byte[] {
				
		}, 224)));
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits at most 150 ms for the service connection to deliver the binder; without it the transact fails
                IBinder binder = binderQueue.poll(150L, TimeUnit.MILLISECONDS);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
					data.writeInterfaceToken(Decrypter.decrypt2(new byte[] {
							
					}, 131));
                    // If the poll timed out, binder is null and this throws. The inner catch
                    // swallows that, and the empty result is returned.
                    binder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the string is
                    // read.
                    reply.readException();
                    result = reply.readString();
                    // Unbinding is reached only after a successful read.
                    context.unbindService(connection);
                } catch (Throwable e) {
					
                }
                // Both parcels are recycled whether the inner block succeeded or threw.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
