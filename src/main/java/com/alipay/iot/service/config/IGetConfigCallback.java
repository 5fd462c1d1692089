/*
 * Carries the service's answer to one getValue back to the app. The Proxy packs a success flag,
 * the key and the value, and the Stub's onTransact unpacks them in the same order and calls
 * onConfigCome.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's answer to one IConfigInterface.getValue.
 */
public interface IGetConfigCallback extends IInterface {

    void onConfigCome(boolean success, String key, String value) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetConfigCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IGetConfigCallback";
        static final int TRANSACTION_onConfigCome = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGetConfigCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the Stub object directly. Remote binders get a Proxy, and
            // null stays null.
            if ((localInterface != null) && ((localInterface instanceof IGetConfigCallback)))
                return (IGetConfigCallback) localInterface;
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
                case TRANSACTION_onConfigCome: {
                    data.enforceInterface(DESCRIPTOR);
                    // success travels as an int, so any non-zero value reads as true. It is read
                    // first because it was written first, and it is followed by the key and then
                    // the value.
                    onConfigCome((0 != data.readInt()), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGetConfigCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConfigCome(boolean success, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A Parcel has no bare boolean field here, so the flag is encoded as 1 for
                    // true and 0 for false.
                    data.writeInt(success ? 1 : 0);
                    data.writeString(key);
                    data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onConfigCome, data, reply, 0);
                    // The call waits for the app's onConfigCome to finish. Any exception the app
                    // reported is rethrown by readException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
