/*
 * Defines the binder contract for the message service. registerMessageNotification sends a key and
 * an IMessageComeCallback binder and gets an int back. reportMessageConsume sends a message id,
 * key, consumed flag, reason and extra info, and returns nothing. The Proxy writes the arguments
 * in declaration order and the Stub's onTransact reads them in that order before calling the
 * implementation.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Alipay IoT service's message binder: registers IMessageComeCallbacks per key (a non-zero
 * cookie on success) and takes consume reports.
 */
public interface IMessageInterface extends IInterface {

    void reportMessageConsume(String messageId, String key, boolean consumed, String reason, String extInfo) throws RemoteException;

    int registerMessageNotification(String key, IMessageComeCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IMessageInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageInterface";
        static final int TRANSACTION_reportMessageConsume = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Consecutive codes from FIRST_CALL_TRANSACTION. Both sides must map each code to the same
         * method.
         */
        static final int TRANSACTION_registerMessageNotification = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMessageInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof IMessageInterface)))
                return (IMessageInterface) localInterface;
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
                case TRANSACTION_reportMessageConsume: {
                    data.enforceInterface(DESCRIPTOR);
                    // consumed crosses as an int in third place. Any non-zero value reads as true,
                    // and reading it out of order would misplace the strings around it.
                    reportMessageConsume(data.readString(), data.readString(), (0 != data.readInt()), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMessageNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is turned back into an IMessageComeCallback. A null
                    // binder gives a null callback.
                    int result = registerMessageNotification(data.readString(), IMessageComeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Written after writeNoException, matching the Proxy, which checks for an
                    // exception before reading the int.
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMessageInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reportMessageConsume(String messageId, String key, boolean consumed, String reason, String extInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(messageId);
                    data.writeString(key);
                    // Encoded as 1 for true and 0 for false to match the Stub's non-zero test.
                    data.writeInt(consumed ? 1 : 0);
                    data.writeString(reason);
                    data.writeString(extInfo);
                    mRemote.transact(Stub.TRANSACTION_reportMessageConsume, data, reply, 0);
                    // Waits for the service's reportMessageConsume to return. Any exception it
                    // reported is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerMessageNotification(String key, IMessageComeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerMessageNotification, data, reply, 0);
                    reply.readException();
                    // Read only once readException has passed, so a remote failure surfaces as an
                    // exception instead of a result.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
