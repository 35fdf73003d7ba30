/*
 * Wraps a named Android binder service for camera status, recording, pictures, a secondary media
 * stream and a floating window, behind a lazily created shared instance. Every public call first
 * gets a proxy through getStub, which pings the binder and looks the service up again when the
 * connection is gone; remote failures are printed and swallowed. Stream data and record events
 * reach local listeners through one callback stub per kind. Each stub is registered with the
 * service when its first listener arrives and unregistered when the last one leaves. getNewStub
 * registers the live stubs again on any new binder, so listeners survive a service restart.
 */
package com.zenlezo.autosdk.camera2;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Callers get the shared instance from getInstance rather than constructing it; all fields below
 * are state of that one instance.
 */
public class CameraStatusManager {
    public static final String TAG = "CameraStatusManager";
    /**
     * Name passed to ServiceManager both when the instance is built and on every reconnect in
     * getNewStub.
     */
    private static final String SERVER = "com.zenlezo.auto.IBINDER_CAMERASTATUS";
    private static CameraStatusManager mInstance;
    /**
     * Looked up once at construction and may be null if the service is not yet running; getStub
     * retries the lookup on demand.
     */
    private ICameraStatus mCameraStatus = ICameraStatus.Stub.asInterface(ServiceManager.getService(SERVER));
    /**
     * These three hold the last value the service returned, so their getters can return it when a
     * remote call fails; each starts as false.
     */
    private boolean cameraStatus = false;
    private boolean mSecondMediaStreamStatus = false;
    private boolean mIsRecording = false;
    private ArrayList<StreamDataListener> mStreamDataObservers = new ArrayList<>();
    /**
     * Non-null only while registered with the service; getNewStub reuses it to register again
     * after a reconnect.
     */
    private StreamDataCallbackStub mStreamDataCallback;
    private ArrayList<RecordListener> mRecordObservers = new ArrayList<>();
    private RecordCallBackStub mRecordCallBack;

    /**
     * A listener already in the list is ignored. Only the first listener creates the shared stub
     * and registers it remotely, so the service sends each chunk once however many listeners
     * exist.
     */
    public void registerStreamDataListener(StreamDataListener observer) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        if (!mStreamDataObservers.contains(observer)) {
            synchronized (mStreamDataObservers) {
                mStreamDataObservers.add(observer);
            }
            if (mStreamDataCallback == null) {
                mStreamDataCallback = new StreamDataCallbackStub();
                getStub().registerStreamDataCallback(mStreamDataCallback);
            }
        }
        // Logged even when the observer was already registered.
        Log.i(TAG, "registerStreamDataListener hl : " + (observer == null ? null : observer.getClass().getName()));

    }

    public void unRegisterStreamDataListener(StreamDataListener observer) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        if (mStreamDataObservers.contains(observer)) {
            synchronized (mStreamDataObservers) {
                mStreamDataObservers.remove(observer);
            }
        }
        // Checked even when the observer was not in the list, so any unregister call with an empty
        // list releases a stub that is still registered.
        if (mStreamDataCallback != null && mStreamDataObservers.size() == 0) {
            getStub().unregisterStreamDataCallback(mStreamDataCallback);
            mStreamDataCallback = null;
        }
        Log.i(TAG, "unRegisterStreamDataListener hl : " + (observer == null ? null : observer.getClass().getName()));

    }

    class StreamDataCallbackStub extends IStreamDataCallback.Stub {
		@Override
		public void onStreamDataCallback(byte[] data, int length) throws RemoteException {
			// The list is copied under its lock so that listeners added or removed on other
			// threads during dispatch do not change the list being iterated; the callback runs on
			// a binder thread.
			ArrayList<StreamDataListener> observers;
			synchronized (mStreamDataObservers) {
				observers = new ArrayList<>(mStreamDataObservers);
			}
			for (StreamDataListener l : observers) {
				l.onStreamDataCallback(data, length);
			}
		}
    }

    /**
     * Follows the same first-listener registration rule as the stream listeners, but changes the
     * list without taking a lock.
     */
    public void registerRecordListener(RecordListener observer) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        if (!mRecordObservers.contains(observer)) {
            mRecordObservers.add(observer);
            if (mRecordCallBack == null) {
                mRecordCallBack = new RecordCallBackStub();
                getStub().registerRecordCallBack(mRecordCallBack);
            }
        }
        Log.i(TAG, "registerRecordListener hl : " + (observer == null ? null : observer.getClass().getName()));

    }

    public void unRegisterRecordListener(RecordListener observer) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        if (mRecordObservers.contains(observer)) {
            mRecordObservers.remove(observer);
        }
        // The remote callback is dropped only once no record listener is left; later registration
        // creates a fresh stub.
        if (mRecordCallBack != null && mRecordObservers.size() == 0) {
            getStub().unRegisterRecordCallBack(mRecordCallBack);
            mRecordCallBack = null;
        }
        Log.i(TAG, "unRegisterRecordListener hl : " + (observer == null ? null : observer.getClass().getName()));

    }

    class RecordCallBackStub extends IRecordCallBack.Stub {

        @Override
        public void onRecordCallBack(String msg) throws RemoteException {
            // Each service event is forwarded to every registered record listener in registration
            // order.
            for (RecordListener l : mRecordObservers) {
                l.onRecordCallBack(msg);
            }
        }
        @Override
        public void onPictureCallBack(String msg) throws RemoteException {
            for (RecordListener l : mRecordObservers) {
                l.onPictureCallBack(msg);
            }
        }
        @Override
        public void onStopRecordCallBack(boolean status) throws RemoteException {
            for (RecordListener l : mRecordObservers) {
                l.onStopRecordCallBack(status);
            }
        }
    }

    /**
     * Creates the instance on first use; no lock guards the check.
     */
    public static CameraStatusManager getInstance() {
        if (mInstance == null) {
            mInstance = new CameraStatusManager();
        }
        return mInstance;
    }

    /**
     * Returns the cached proxy only if its binder is alive and answers a ping. Otherwise it looks
     * the service up again. It throws IllegalArgumentException when neither the cached proxy nor a
     * fresh lookup exists, and can return null when the binder died and the new lookup finds
     * nothing.
     */
    private ICameraStatus getStub() {
        if (mCameraStatus == null) {
            getNewStub();
        }
        if (mCameraStatus == null) {
            throw new IllegalArgumentException("mCameraStatus service doesn't start");
        }
        // isBinderAlive reports local knowledge of the remote process; pingBinder also makes a
        // round trip, so a hung or dead service leads to a reconnect.
        if (mCameraStatus.asBinder().isBinderAlive() && mCameraStatus.asBinder().pingBinder()) {
            Log.d(TAG, "mCameraStatus.asBinder().isBinderAlive() true");
            return mCameraStatus;
        } else {
            Log.d(TAG, "mCameraStatus.asBinder().isBinderAlive() false");
        }
        return getNewStub();
    }

    /**
     * Replaces the proxy with a fresh lookup result, which may be null.
     */
    private ICameraStatus getNewStub() {
        Log.i(TAG, "getNewStub() invoked");
        ICameraStatus old = mCameraStatus;
        mCameraStatus = ICameraStatus.Stub.asInterface(ServiceManager.getService(SERVER));
        // Callbacks are registered again only when the lookup produced a different binder object.
        // For example, if the service restarted while one stream listener was registered, the
        // existing stream stub is registered on the new binder, and listeners need not register
        // again. The same binder is skipped, which avoids registering twice.
        if (mCameraStatus != null && (old == null || old.asBinder() != mCameraStatus.asBinder())) {
            try {
                if (mStreamDataCallback != null) {
                    mCameraStatus.registerStreamDataCallback(mStreamDataCallback);
                }
                if (mRecordCallBack != null) {
                    mCameraStatus.registerRecordCallBack(mRecordCallBack);
                }
            } catch (RemoteException e) {
                // A failed registration is only printed; the new proxy is still kept and returned.
                e.printStackTrace();
            }
        }
        return mCameraStatus;
    }

    /**
     * Reports true if no proxy can be obtained. If the remote call throws, it returns the last
     * value that was read.
     */
    public boolean getCameraStatus() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return true;
        }
        try {
            // getStub is called again here, so this also pings the service and may reconnect.
            cameraStatus = getStub().getCameraStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraStatus;
    }

    public void closeCamera(boolean close) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().closeCamera(close);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserCameraStatus(boolean open) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setUserCameraStatus(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondMediaStream(boolean open) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setSecondMediaStream(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four values are passed to the service unchanged; nothing checks their range here.
     */
    public void initSecondMediaStream(final int w, int h, int bit_mode, int frame_rate) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().initSecondMediaStream(w, h, bit_mode, frame_rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondMediaCodec(boolean open) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setSecondMediaCodec(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondMediaBitMode(int bit_mode) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setSecondMediaBitMode(bit_mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondMediaCtrlFps(int fps) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setSecondMediaCtrlFps(fps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSecondMediaStream() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().startSecondMediaStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSecondMediaStream() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().stopSecondMediaStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no early return, a null proxy makes the call below throw NullPointerException; the
     * catch absorbs it and the last cached status is returned.
     */
    public boolean getSecondMediaStreamStatus() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
        }
        try {
            mSecondMediaStreamStatus = getStub().getSecondMediaStreamStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSecondMediaStreamStatus;
    }

    public void floatWindowShow(boolean open) {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().floatWindowShow(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void floatWindowRightShow() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().floatWindowRightShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void floatWindowCenterShow() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().floatWindowCenterShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().takePicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getSecondMediaStreamStatus: on any failure the previous mIsRecording value
     * is returned.
     */
    public boolean checkRecording() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
        }
        try {
            mIsRecording = getStub().checkRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsRecording;
    }

    public void startRecording() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAlarmRecording() {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().stopAlarmRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface StreamDataListener {
        /**
         * Receives a chunk of stream data from the camera service.
         */
        public void onStreamDataCallback(byte[] data, int length);
    }

    /**
     * Record events arrive through RecordCallBackStub. The two string callbacks carry whatever
     * message the service sends, and the stop callback carries its boolean status.
     */
    public interface RecordListener {
        public void onRecordCallBack(String msg);
        public void onPictureCallBack(String msg);
        public void onStopRecordCallBack(boolean status);
    }
}
