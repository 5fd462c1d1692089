/*
 * Delivers one pushed message from the service to the app's registered callback. The Proxy writes
 * the message id, key, timestamp and body. The Stub's onTransact reads them back in that order and
 * calls onMessageCome. Both sides must share DESCRIPTOR and the single transaction code.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the service of each message for a registered key.
 */
public interface IMessageComeCallback extends IInterface {

    void onMessageCome(String messageId, String key, long timestamp, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements IMessageComeCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageComeCallback";
        static final int TRANSACTION_onMessageCome = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessageComeCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the local object when the binder is in this process, so no parceling
            // happens. Otherwise it returns a Proxy.
            if ((localInterface != null) && ((localInterface instanceof IMessageComeCallback)))
                return (IMessageComeCallback) localInterface;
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
                case TRANSACTION_onMessageCome: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the reads follow the write order
                    // exactly: id, key, a long timestamp, then the message.
                    onMessageCome(data.readString(), data.readString(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMessageComeCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onMessageCome(String messageId, String key, long timestamp, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(messageId);
                    data.writeString(key);
                    // Written as a 64-bit long between the strings. Reading it with any other
                    // width would shift every later field.
                    data.writeLong(timestamp);
                    data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onMessageCome, data, reply, 0);
                    // A two-way call: it returns once the app's onMessageCome has run, and
                    // readException rethrows whatever the app reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
