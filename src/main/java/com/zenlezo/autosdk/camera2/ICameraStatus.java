/*
 * Defines a Binder contract through which a client process drives a camera service and reads its
 * state. The client-side Proxy packs each call into a Parcel and sends it with transact on the
 * remote IBinder. The abstract Stub, subclassed by the service, unpacks the Parcel in onTransact
 * and dispatches by transaction code to the matching interface method. asInterface chooses between
 * a same-process object and a new Proxy. Both sides share the descriptor token and the transaction
 * codes, and both must write and read every argument and reply value in the same order.
 */
package com.zenlezo.autosdk.camera2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service implements these methods by extending Stub, and clients call them through whatever
 * asInterface returns. Each method may throw RemoteException when the call crosses a process
 * boundary.
 */
public interface ICameraStatus extends IInterface {
    /**
     * Service-side base class. It is a Binder, and a concrete subclass supplies the interface
     * methods that onTransact dispatches to.
     */
    abstract class Stub extends Binder implements ICameraStatus {
        /**
         * Every Proxy call writes this token first and every onTransact case checks it.
         * attachInterface and queryLocalInterface also use it as the key, so changing it on one
         * side breaks both dispatch and the same-process lookup.
         */
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.camera2.ICameraStatus";
        /**
         * Transaction codes are the wire contract with the remote side, so both ends must agree on
         * every number.
         */
        static final int TRANSACTION_closeCamera = 2;
        static final int TRANSACTION_floatWindowCenterShow = 14;
        static final int TRANSACTION_floatWindowRightShow = 13;
        static final int TRANSACTION_floatWindowShow = 12;
        /**
         * The values 1 through 23 each appear exactly once, and their declaration order has no
         * effect. A new method needs an unused number, because reusing one would route its calls
         * into another method's case.
         */
        static final int TRANSACTION_getCameraStatus = 1;
        static final int TRANSACTION_getSecondMediaStreamStatus = 11;
        static final int TRANSACTION_initSecondMediaStream = 5;
        static final int TRANSACTION_setSecondMediaBitMode = 7;
        static final int TRANSACTION_setSecondMediaCodec = 6;
        static final int TRANSACTION_setSecondMediaCtrlFps = 8;
        static final int TRANSACTION_setSecondMediaStream = 4;
        static final int TRANSACTION_setUserCameraStatus = 3;
        static final int TRANSACTION_startSecondMediaStream = 9;
        static final int TRANSACTION_stopSecondMediaStream = 10;
        static final int TRANSACTION_registerStreamDataCallback = 20;
        static final int TRANSACTION_unregisterStreamDataCallback = 21;
        static final int TRANSACTION_registerRecordCallBack = 22;
        static final int TRANSACTION_unRegisterRecordCallBack = 23;
        static final int TRANSACTION_checkRecording = 16;
        static final int TRANSACTION_stopAlarmRecording = 17;
        static final int TRANSACTION_startRecording = 18;
        static final int TRANSACTION_stopRecording = 19;
        static final int TRANSACTION_takePicture = 15;

        private static class Proxy implements ICameraStatus {
            /**
             * Binder handle to the remote service. All transacts go through it, and it is not
             * replaced after construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote handle rather than the proxy itself, so passing this object on
             * through another Parcel sends the real service binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Blocking call (flags 0). It waits for the service to write an exception header and
             * then one int.
             */
            public boolean getCameraStatus() throws RemoteException {
                boolean result = false;
                // Parcels come from a pool and go back to it in the finally block, even when
                // transact throws RemoteException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCameraStatus, data, reply, 0);
                    // Rethrows any exception the service recorded in the reply. It has to come
                    // before readInt, because the exception header comes before the value in the
                    // reply.
                    reply.readException();
                    // Any nonzero int counts as true. The service side writes exactly 1 or 0.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // The reply Parcel is used here, so both Parcels are recycled. One-way methods
                    // create only the data Parcel.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void closeCamera(boolean isClose) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as int 1 or 0, and onTransact turns them back with readInt()
                    // != 0. For example, closeCamera(true) sends 1 and the service receives true.
                    if (isClose) {
                        value = 1;
                    }
                    data.writeInt(value);
                    // The call returns once the data is queued, no
                    // reply Parcel is passed, and an exception thrown by the implementation never
                    // reaches the caller. Every command and setter here is one-way; only the
                    // getters and callback calls block.
                    this.mRemote.transact(TRANSACTION_closeCamera, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same one-way boolean encoding as closeCamera, sent under its own transaction code.
             */
            public void setUserCameraStatus(boolean IsUserOpen) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (IsUserOpen) {
                        value = 1;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_setUserCameraStatus, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sends the flag as 1 or 0. The service acts on it; nothing comes back to the caller.
             */
            public void setSecondMediaStream(boolean IsSecondMediaStream) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (IsSecondMediaStream) {
                        value = 1;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_setSecondMediaStream, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes four ints in the order width, height, bit, fps. onTransact reads them as call
             * arguments, which Java evaluates left to right. So (1280, 720, b, 30) arrives with
             * the same values in the same positions; reordering the writes here without changing
             * the reads there would swap the parameters.
             */
            public void initSecondMediaStream(int width, int height, int bit, int fps) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(bit);
                    data.writeInt(fps);
                    this.mRemote.transact(TRANSACTION_initSecondMediaStream, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way boolean setter, encoded as 1 or 0 like the others.
             */
            public void setSecondMediaCodec(boolean IsMediaCodec) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (IsMediaCodec) {
                        value = 1;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_setSecondMediaCodec, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The int is passed through unchanged. What each mode value means is up to the service
             * implementation.
             */
            public void setSecondMediaBitMode(int codeMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(codeMode);
                    this.mRemote.transact(TRANSACTION_setSecondMediaBitMode, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The fps value is sent as is, with no range check on this side.
             */
            public void setSecondMediaCtrlFps(int fps) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(fps);
                    this.mRemote.transact(TRANSACTION_setSecondMediaCtrlFps, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The Parcel carries only the interface token, because the method takes no arguments.
             */
            public void startSecondMediaStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_startSecondMediaStream, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void stopSecondMediaStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopSecondMediaStream, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Blocking query with the same reply layout as getCameraStatus: an exception header,
             * then an int where nonzero means true.
             */
            public boolean getSecondMediaStreamStatus() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSecondMediaStreamStatus, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean goes out as 1 or 0. The interface declares this parameter as isMirror,
             * and this proxy sends it under the floatWindowShow code.
             */
            public void floatWindowShow(boolean show) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (show) {
                        value = 1;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_floatWindowShow, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Argument-less one-way command. Only the code tells the service which window
             * placement is requested.
             */
            public void floatWindowRightShow() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_floatWindowRightShow, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void floatWindowCenterShow() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_floatWindowCenterShow, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Fire-and-forget. The caller does not learn whether a picture was taken, because no
             * reply is read.
             */
            public void takePicture() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_takePicture, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Blocking query. It returns true only when the service writes a nonzero int after a
             * clean exception header.
             */
            public boolean checkRecording() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_checkRecording, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way command with no arguments, sent under its own code, separate from
             * stopRecording.
             */
            public void stopAlarmRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopAlarmRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void startRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_startRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void stopRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sends the callback's binder so the service can later call back into this process. It
             * blocks until the service has run registration and written an exception header, so a
             * failure there surfaces here.
             */
            public void registerStreamDataCallback(IStreamDataCallback callback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Guards against a null callback. In that case a null binder is written
                    // instead of calling asBinder on null.
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(TRANSACTION_registerStreamDataCallback, data, reply, 0);
                    // The reply holds only the exception header; there is no return value to read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors registration with its own transaction code. It blocks and reads only the
             * exception header.
             */
            public void unregisterStreamDataCallback(IStreamDataCallback callback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(TRANSACTION_unregisterStreamDataCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern as registerStreamDataCallback, but for IRecordCallBack objects under
             * code 22.
             */
            public void registerRecordCallBack(IRecordCallBack callback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(TRANSACTION_registerRecordCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Unregistration counterpart of registerRecordCallBack. It sends the callback's
             * binder, or null, and waits for the exception header.
             */
            public void unRegisterRecordCallBack(IRecordCallBack callback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(TRANSACTION_unRegisterRecordCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Stub is itself the Binder, so it returns this object for sending through Parcels.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registers this object under DESCRIPTOR. queryLocalInterface on this binder then returns
         * it, which is what lets asInterface skip the proxy in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local ICameraStatus when the
         * binder lives in this process, and a new Proxy when it does not.
         */
        public static ICameraStatus asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // With a local object, calls are plain method calls without Parcels. One-way methods
            // then run on the caller's thread, and their exceptions reach the caller directly.
            return (localInterface == null || !(localInterface instanceof ICameraStatus)) ? new Proxy(binder) : (ICameraStatus) localInterface;
        }

        /**
         * Runs on a Binder thread of the service process. For each known code it checks the token,
         * reads arguments in the order the Proxy wrote them, calls the method, and writes a reply
         * only for blocking calls.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A local variable shared by the boolean cases. It starts false on every call, and
            // each case returns, so one case's value never carries into another.
            boolean enabled = false;
            switch (code) {
                case TRANSACTION_getCameraStatus:
                    // Throws if the incoming token is not DESCRIPTOR, so a Parcel built for
                    // another interface is never read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    boolean cameraStatus = getCameraStatus();
                    // The exception header must come before the value, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(cameraStatus ? 1 : 0);
                    return true;
                case TRANSACTION_closeCamera:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    closeCamera(enabled);
                    // Nothing is written to reply for one-way codes. The Proxy sent them without a
                    // reply Parcel and does not read one.
                    return true;
                case TRANSACTION_setUserCameraStatus:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    setUserCameraStatus(enabled);
                    return true;
                case TRANSACTION_setSecondMediaStream /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    setSecondMediaStream(enabled);
                    return true;
                case TRANSACTION_initSecondMediaStream /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the four readInt calls left to right, so they bind to width,
                    // height, bit and fps in the order the Proxy wrote them.
                    initSecondMediaStream(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_setSecondMediaCodec /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    setSecondMediaCodec(enabled);
                    return true;
                case TRANSACTION_setSecondMediaBitMode /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed straight to the implementation without validation.
                    setSecondMediaBitMode(data.readInt());
                    return true;
                case TRANSACTION_setSecondMediaCtrlFps /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    setSecondMediaCtrlFps(data.readInt());
                    return true;
                case TRANSACTION_startSecondMediaStream /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    startSecondMediaStream();
                    return true;
                case TRANSACTION_stopSecondMediaStream /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopSecondMediaStream();
                    return true;
                case TRANSACTION_getSecondMediaStreamStatus /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean secondMediaStreamStatus = getSecondMediaStreamStatus();
                    reply.writeNoException();
                    // Encodes the result as 1 or 0 to match the Proxy's nonzero test.
                    reply.writeInt(secondMediaStreamStatus ? 1 : 0);
                    return true;
                case TRANSACTION_floatWindowShow /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    floatWindowShow(enabled);
                    return true;
                case TRANSACTION_floatWindowRightShow /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    floatWindowRightShow();
                    return true;
                case TRANSACTION_floatWindowCenterShow /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    floatWindowCenterShow();
                    return true;
                case TRANSACTION_takePicture /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    takePicture();
                    return true;
                case TRANSACTION_checkRecording /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean checkRecording = checkRecording();
                    reply.writeNoException();
                    // Same reply layout as the other getters: an exception header, then a 1 or 0
                    // int.
                    reply.writeInt(checkRecording ? 1 : 0);
                    return true;
                case TRANSACTION_stopAlarmRecording /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopAlarmRecording();
                    return true;
                case TRANSACTION_startRecording /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    startRecording();
                    return true;
                case TRANSACTION_stopRecording /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopRecording();
                    return true;
                case TRANSACTION_registerStreamDataCallback /*20*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the client's callback binder and wraps it through the callback
                    // interface's own Stub.asInterface, so the implementation receives an
                    // IStreamDataCallback object.
                    registerStreamDataCallback(com.zenlezo.autosdk.camera2.IStreamDataCallback.Stub.asInterface(data.readStrongBinder()));
                    // An exception header is written even though there is no return value, because
                    // the Proxy blocks and calls readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterStreamDataCallback /*21*/:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterStreamDataCallback(com.zenlezo.autosdk.camera2.IStreamDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerRecordCallBack /*22*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Same unwrapping as the stream callback, but through IRecordCallBack.Stub.
                    registerRecordCallBack(com.zenlezo.autosdk.camera2.IRecordCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterRecordCallBack /*23*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Unregistration receives the client's callback binder unwrapped the same way,
                    // and the reply again carries only an exception header.
                    unRegisterRecordCallBack(com.zenlezo.autosdk.camera2.IRecordCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The platform query for a binder's
                // descriptor. It is answered without enforceInterface because callers send no
                // interface token with it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's own onTransact, which handles the platform's
                    // built-in codes and reports codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The proxy sends isClose as 1 or 0 over a one-way call.
     */
    void closeCamera(boolean isClose) throws RemoteException;

    /**
     * Returns the service's answer decoded from an int, where nonzero means true.
     */
    boolean getCameraStatus() throws RemoteException;

    /**
     * The four values cross the wire as separate ints in parameter order.
     */
    void initSecondMediaStream(int width, int height, int bit, int fps) throws RemoteException;

    void setSecondMediaBitMode(int codeMode) throws RemoteException;

    void setSecondMediaCodec(boolean IsMediaCodec) throws RemoteException;

    void setSecondMediaCtrlFps(int fps) throws RemoteException;

    void setSecondMediaStream(boolean IsSecondMediaStream) throws RemoteException;

    void setUserCameraStatus(boolean IsUserOpen) throws RemoteException;

    void startSecondMediaStream() throws RemoteException;

    void stopSecondMediaStream() throws RemoteException;

    boolean getSecondMediaStreamStatus() throws RemoteException;

    /**
     * The proxy sends the value as 1 or 0; its effect is defined by the service.
     */
    void floatWindowShow(boolean isMirror) throws RemoteException;

    void floatWindowRightShow() throws RemoteException;

    void floatWindowCenterShow() throws RemoteException;

    void takePicture() throws RemoteException;

    /**
     * One of the blocking calls; the caller's thread waits for the service's answer.
     */
    boolean checkRecording() throws RemoteException;

    void stopAlarmRecording() throws RemoteException;

    void startRecording() throws RemoteException;

    void stopRecording() throws RemoteException;

    /**
     * The callback's binder goes to the service, which can call it from its own process.
     */
    void registerStreamDataCallback(IStreamDataCallback callback) throws RemoteException;

    void unregisterStreamDataCallback(IStreamDataCallback callback) throws RemoteException;

    void registerRecordCallBack(IRecordCallBack callback) throws RemoteException;

    /**
     * Blocks until the service has handled the request and written an exception header, so errors
     * reach the caller.
     */
    void unRegisterRecordCallBack(IRecordCallBack callback) throws RemoteException;
}
