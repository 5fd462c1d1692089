/*
 * Defines a Binder interface for switching pad LEDs, with the Stub and Proxy that carry its three
 * calls across processes. A client turns an IBinder into an IPadManager with Stub.asInterface and
 * gets the local object in the same process, or a Proxy otherwise. Each Proxy call writes the
 * descriptor token, LED number and on flag. The server's onTransact reads them in that order,
 * calls the matching method and sends the boolean back as an int.
 */
package com.jalsatra.onpos.padmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the pad server: sets a pad LED on (1) or off (0) at force, user or system
 * level.
 */
public interface IPadManager extends IInterface {

    boolean setLEDForce(int ledNum, int isOn) throws RemoteException;

    boolean setLEDUser(int ledNum, int isOn) throws RemoteException;

    boolean setLEDSystem(int ledNum, int isOn) throws RemoteException;

    public static abstract class Stub extends Binder implements IPadManager {
        private static final String DESCRIPTOR = "com.jalsatra.onpos.padmanager.IPadManager";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one; Proxy and onTransact must agree
         * on them, so reordering them breaks remote calls.
         */
        static final int TRANSACTION_setLEDForce = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setLEDUser = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setLEDSystem = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can hand it
            // straight to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPadManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Same-process case: calls go directly to the object without parceling.
            if ((localInterface != null) && ((localInterface instanceof IPadManager)))
                return (IPadManager) localInterface;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard interface query with the descriptor string so clients
                    // can check what they are bound to.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setLEDForce:
                    // Throws SecurityException if the parcel's interface token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    result = setLEDForce(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_setLEDUser:
                    data.enforceInterface(DESCRIPTOR);
                    result = setLEDUser(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_setLEDSystem:
                    data.enforceInterface(DESCRIPTOR);
                    result = setLEDSystem(data.readInt(), data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            // The boolean is sent as 1 or 0, and the proxy reads any nonzero int as true.
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        private static class Proxy implements IPadManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private boolean call(int code, int ledNum, int isOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ledNum);
                    data.writeInt(isOn);
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception the server wrote, before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setLEDForce(int ledNum, int isOn) throws RemoteException {
                return call(TRANSACTION_setLEDForce, ledNum, isOn);
            }

            @Override
            public boolean setLEDUser(int ledNum, int isOn) throws RemoteException {
                return call(TRANSACTION_setLEDUser, ledNum, isOn);
            }

            @Override
            public boolean setLEDSystem(int ledNum, int isOn) throws RemoteException {
                return call(TRANSACTION_setLEDSystem, ledNum, isOn);
            }
        }
    }
}
