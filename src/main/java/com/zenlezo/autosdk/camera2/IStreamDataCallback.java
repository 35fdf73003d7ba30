/*
 * Carries chunks of a media stream from a service to a listener as one-way Binder calls, each with
 * a byte array and a length. Proxy packs both after the interface token. Stub.onTransact checks
 * the token, reads them back in the same order and calls onStreamDataCallback on the subclass.
 */
package com.zenlezo.autosdk.camera2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the camera service hands over the chunks of the second media
 * stream.
 */
public interface IStreamDataCallback extends IInterface {
    abstract class Stub extends Binder implements IStreamDataCallback {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.camera2.IStreamDataCallback";
        static final int TRANSACTION_onStreamDataCallback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub when the binder lives in this process, else a Proxy; null for null.
         */
        public static IStreamDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStreamDataCallback) {
                return (IStreamDataCallback) local;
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
                case TRANSACTION_onStreamDataCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns a new array of the size that was written, or null
                    // for a null array; length arrives as the sender gave it and is not derived
                    // from the array.
                    onStreamDataCallback(data.createByteArray(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStreamDataCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStreamDataCallback(byte[] data, int length) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The whole array is written, whatever length says, so a large buffer makes
                    // each transaction that large.
                    parcel.writeByteArray(data);
                    parcel.writeInt(length);
                    // One-way: the call returns without waiting for the listener and gets no
                    // reply.
                    mRemote.transact(TRANSACTION_onStreamDataCallback, parcel, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the Parcel returns to the pool even when transact
                    // throws.
                    parcel.recycle();
                }
            }
        }
    }

    void onStreamDataCallback(byte[] data, int length) throws RemoteException;
}
