/*
 * Defines a Binder interface with two calls, one returning an OAID string and one reporting
 * whether its tracking is limited, plus both the local and remote sides of those calls. A caller
 * turns an IBinder into an OpenDeviceIdentifierService with Stub.asInterface, which returns the
 * same-process object or wraps the binder in a Proxy. Proxy writes an interface token into a
 * Parcel, sends transaction code 1 or 2, and reads the reply. On the serving side, Stub.onTransact
 * checks the token, calls the subclass's method and writes the result in the matching format. A
 * process-wide default implementation, set once, takes over when transact returns false.
 */
package com.vivo.mobilead.id.third.aidl.aidl;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {

        private static final String DESCRIPTOR = null;

        /**
         * Transaction codes shared by Proxy and onTransact; both sides must use the same numbers
         * for a call to reach the right method.
         */
        public static final int TRANSACTION_getOaid = 1;

        public static final int TRANSACTION_isOaidTrackLimited = 2;

        public static OpenDeviceIdentifierService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements OpenDeviceIdentifierService {
            /**
             * Static fallback shared by every Proxy; it is written only through setDefaultImpl and
             * read through getDefaultImpl.
             */
            public static OpenDeviceIdentifierService sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Decrypter.decrypt2(new byte[]{}, 145);
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block after the
                // result has been read out, so nothing may keep them past this method.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 14));
                    // A false return from transact means the code was not handled; only then, and
                    // only with a default set, is the call delegated locally. Without a default,
                    // the method goes on to read the reply as usual.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getOaid, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaid();
                    }
                    // Rethrows an exception the remote side wrote into the reply; on success the
                    // remote wrote no exception, and the string follows it.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                //查询是否限制oaid追踪
                try {
                    byte[] bArr = new byte[53];
                    bArr[0] = -68;
                    bArr[1] = -45;
                    bArr[2] = -66;
                    bArr[3] = -112;
                    bArr[4] = -27;
                    bArr[5] = -118;
                    bArr[6] = -18;
                    bArr[7] = -121;
                    bArr[8] = -12;
                    bArr[9] = -38;
                    bArr[10] = -75;
                    bArr[11] = -59;
                    bArr[12] = -96;
                    bArr[13] = -50;
                    bArr[14] = -86;
                    bArr[15] = -49;
                    bArr[16] = -71;
                    bArr[17] = -48;
                    bArr[18] = -77;
                    bArr[19] = -42;
                    bArr[20] = -8;
                    bArr[21] = -103;
                    bArr[22] = -16;
                    bArr[23] = -108;
                    bArr[24] = -8;
                    bArr[25] = -42;
                    bArr[26] = -103;
                    bArr[27] = -23;
                    bArr[28] = -116;
                    bArr[29] = -30;
                    bArr[30] = -90;
                    bArr[31] = -61;
                    bArr[32] = -75;
                    bArr[33] = -36;
                    bArr[34] = -65;
                    bArr[35] = -38;
                    bArr[36] = -109;
                    bArr[37] = -9;
                    bArr[38] = -110;
                    bArr[39] = -4;
                    bArr[40] = -120;
                    bArr[41] = -31;
                    bArr[42] = -121;
                    bArr[43] = -18;
                    bArr[44] = -117;
                    bArr[45] = -7;
                    bArr[46] = -86;
                    bArr[47] = -49;
                    bArr[48] = -67;
                    bArr[49] = -53;
                    bArr[50] = -94;
                    bArr[51] = -63;
                    bArr[52] = -92;
                    data.writeInterfaceToken(StringDecoder.decode(bArr, 223));
                    // Starting from true maps any nonzero int to limited: a reply of 0 gives
                    // false, while 1 (as onTransact writes) or any other value gives true.
                    boolean limited = true;
                    if (!this.mRemote.transact(Stub.TRANSACTION_isOaidTrackLimited, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOaidTrackLimited();
                    }
                    reply.readException();
                    if (reply.readInt() == 0) {
                        limited = false;
                    }
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        //返回服务接口
        public static OpenDeviceIdentifierService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(Decrypter.decrypt2(new byte[]{}, 42));
            // A same-process object of this type is returned directly, so its calls skip
            // parceling; any other binder, or a local object of another type, is wrapped in a
            // Proxy.
            if (localInterface == null || !(localInterface instanceof OpenDeviceIdentifierService)) {
                return new Proxy(iBinder);
            }
            return (OpenDeviceIdentifierService) localInterface;
        }

        public static boolean setDefaultImpl(OpenDeviceIdentifierService openDeviceIdentifierService) {
            // The default can be set only once. After a non-null value is stored, every later call
            // throws, even one passing null. Before that, null is refused with false and leaves
            // the slot empty.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 118));
            } else if (openDeviceIdentifierService == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = openDeviceIdentifierService;
                return true;
            }
        }

        public Stub() {
            // Registers this object under the decoded descriptor, so queryLocalInterface with the
            // same string finds it in-process.
            attachInterface(this, StringDecoder.decode(new byte[]{}, 235));
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.decode(new byte[]{}, 159);
            int limitedFlag = 0;
            // Each known code first checks the token the Proxy wrote. It then calls the subclass's
            // method and writes no-exception followed by the value, matching the order in which
            // Proxy reads them.
            if (code == TRANSACTION_getOaid) {
                data.enforceInterface(descriptor);
                String oaid = getOaid();
                reply.writeNoException();
                reply.writeString(oaid);
                return true;
            } else if (code == TRANSACTION_isOaidTrackLimited) {
                data.enforceInterface(descriptor);
                boolean isOaidTrackLimited = isOaidTrackLimited();
                reply.writeNoException();
                if (isOaidTrackLimited) {
                    // Booleans travel as ints: true becomes 1 and false stays 0.
                    limitedFlag = 1;
                }
                reply.writeInt(limitedFlag);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }
    }
    //获取oaid
    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    /**
     * Returns null for the OAID and the binder and false for the limit flag, without any IPC.
     */
    class Default implements OpenDeviceIdentifierService {
        @Override
        public String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public boolean isOaidTrackLimited() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
