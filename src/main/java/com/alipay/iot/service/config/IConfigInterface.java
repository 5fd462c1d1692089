/*
 * Defines the binder contract between the app and the config service. getValue sends a key plus an
 * IGetConfigCallback binder and returns nothing itself, so the value can only come back through
 * that callback. registerValueChangedNotification sends a key plus an IConfigChangedCallback
 * binder and receives an int. The Proxy packs the arguments for the remote side, and the Stub's
 * onTransact unpacks them, turns each callback binder back into an interface with that interface's
 * asInterface, and calls the implementation.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Alipay IoT service's config binder: answers a value through an IGetConfigCallback and
 * registers IConfigChangedCallbacks per key (a non-zero cookie on success).
 */
public interface IConfigInterface extends IInterface {

    void getValue(String key, IGetConfigCallback callback) throws RemoteException;

    int registerValueChangedNotification(String key, IConfigChangedCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IConfigInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigInterface";
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Both sides must number each method the same
         * way, or a call would run the other method with misread arguments.
         */
        static final int TRANSACTION_registerValueChangedNotification = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConfigInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // A binder from this process yields the local object with no parceling. Any other
            // binder gets a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof IConfigInterface)))
                return (IConfigInterface) localInterface;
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
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback arrives as a null binder, and asInterface maps that back to
                    // null, so the implementation can receive null here.
                    getValue(data.readString(), IGetConfigCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerValueChangedNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = registerValueChangedNotification(data.readString(), IConfigChangedCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The int goes after writeNoException because the Proxy calls readException
                    // first and only then reads the int.
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IConfigInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void getValue(String key, IGetConfigCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // Only the callback's binder crosses processes. The service later calls into
                    // it through IGetConfigCallback's Proxy.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerValueChangedNotification(String key, IConfigChangedCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerValueChangedNotification, data, reply, 0);
                    reply.readException();
                    // Reached only if readException found no remote exception, so a failed call
                    // throws rather than returning a cookie.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
