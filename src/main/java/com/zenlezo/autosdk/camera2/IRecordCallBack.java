/*
 * Carries three one-way Binder calls from a recording service to a listener: a recording message,
 * a picture message, and the end of a recording with its status. On the sending side, Proxy writes
 * the interface token and one argument into a Parcel, then transacts with a fixed code. On the
 * receiving side, Stub.onTransact checks the token, reads that argument back and calls the method
 * a subclass implements. asInterface decides which side a caller gets, so both sides must agree on
 * DESCRIPTOR and the three codes.
 */
package com.zenlezo.autosdk.camera2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the camera service reports a recording, a picture taken and the
 * end of a recording.
 */
public interface IRecordCallBack extends IInterface {
    abstract class Stub extends Binder implements IRecordCallBack {
        /**
         * Written as the token of each call and checked by enforceInterface, which throws when the
         * peer's string differs.
         */
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.camera2.IRecordCallBack";
        /**
         * Each code selects both the Proxy method that sends and the onTransact case that reads,
         * so a peer in another process must use the same numbers.
         */
        static final int TRANSACTION_onRecordCallBack = 1;
        static final int TRANSACTION_onPictureCallBack = 2;
        static final int TRANSACTION_onStopRecordCallBack = 3;

        public Stub() {
            // Registers this stub under DESCRIPTOR, so queryLocalInterface in this process returns
            // it and calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub when the binder lives in this process, else a Proxy; null for null.
         */
        public static IRecordCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRecordCallBack) {
                return (IRecordCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onRecordCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    onRecordCallBack(data.readString());
                    return true;
                case TRANSACTION_onPictureCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    onPictureCallBack(data.readString());
                    return true;
                case TRANSACTION_onStopRecordCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // The status comes as an int, 1 for true and 0 for false, and any nonzero
                    // value reads as true.
                    onStopRecordCallBack(data.readInt() != 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRecordCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRecordCallBack(String msg) throws RemoteException {
                send(TRANSACTION_onRecordCallBack, msg, 0, false);
            }

            @Override
            public void onPictureCallBack(String msg) throws RemoteException {
                send(TRANSACTION_onPictureCallBack, msg, 0, false);
            }

            @Override
            public void onStopRecordCallBack(boolean status) throws RemoteException {
                send(TRANSACTION_onStopRecordCallBack, null, status ? 1 : 0, true);
            }

            /**
             * Writes either the int or the string, matching what that code's case in onTransact
             * reads.
             */
            private void send(int code, String msg, int value, boolean isInt) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (isInt) {
                        data.writeInt(value);
                    } else {
                        data.writeString(msg);
                    }
                    // FLAG_ONEWAY returns without waiting for the listener and with no reply, so
                    // an exception thrown there never reaches the sender.
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void onRecordCallBack(String msg) throws RemoteException;

    void onPictureCallBack(String msg) throws RemoteException;

    void onStopRecordCallBack(boolean status) throws RemoteException;
}
