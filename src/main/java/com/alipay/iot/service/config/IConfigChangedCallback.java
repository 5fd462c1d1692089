/*
 * Carries a config-change notice across a binder. The service side holds a Proxy that writes the
 * key and value into a Parcel. The app's Stub subclass reads them back in onTransact and runs its
 * own onConfigChanged. Both sides must agree on DESCRIPTOR, on the transaction code and on the
 * order of the fields.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the service when a registered config key changes.
 */
public interface IConfigChangedCallback extends IInterface {

    void onConfigChanged(String key, String value) throws RemoteException;

    public static abstract class Stub extends Binder implements IConfigChangedCallback {
        /**
         * Written as the interface token of each call and checked by enforceInterface on arrival,
         * so a parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigChangedCallback";
        static final int TRANSACTION_onConfigChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Hands back the Stub itself when the binder lives in this process, so calls stay direct.
         * A remote binder is wrapped in a new Proxy, and null gives null.
         */
        public static IConfigChangedCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof IConfigChangedCallback)))
                return (IConfigChangedCallback) localInterface;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConfigChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the key is read before the value,
                    // matching the Proxy's writes.
                    onConfigChanged(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IConfigChangedCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConfigChanged(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    // Flags 0 makes this a two-way call that waits for the remote onConfigChanged
                    // to return. readException then rethrows any exception the remote side wrote
                    // into the reply.
                    mRemote.transact(Stub.TRANSACTION_onConfigChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
