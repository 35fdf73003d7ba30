/*
 * Drives one screen-sharing session: it asks for capture permission, shows a flashing overlay
 * while sharing, and feeds captured frames to native code. startRequestPermission launches
 * ScreenActivity and registers a callback in ScreenManager. When capture is granted, the callback
 * stores the MediaProjection in the shared Param and calls start, which adds the overlay and binds
 * RecordService. Once the service connects, it records with that Param, and each NV21 frame comes
 * back through ScreenCapture to PushFrame. stop removes the overlay and unbinds.
 */
package org.pjsip.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valletra.sdk.SipStackHandler;

public class PjScreen {

    /**
     * Set by start and cleared by stop or by a lost service connection. onServiceConnected ignores
     * a connection that arrives after stop.
     */
    private volatile boolean isRunning = false;

    private final Context mContext;

    private final Param mParam;

    private FlashView mFlashView;

    private final ScreenCapture mScreenCapture;

    private final RecordPermissionCallback mRecordPermissionCallback;

    private RecordService mService;

    public PjScreen(int width, int height, int dpi) {
        // This is the application context, so starting ScreenActivity below needs
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = SipStackHandler.getDefault().getContext().getApplicationContext();
        mParam = new Param();
        mParam.width = width;
        mParam.height = height;
        mParam.dpi = dpi;
        mScreenCapture = new ScreenCapture();
        mRecordPermissionCallback = new RecordPermissionCallback();
    }

    public void startRequestPermission() {
        if (mContext == null) return;
        // A second call while a request is pending returns here. ScreenActivity clears this flag
        // and the callback in its onDestroy, whatever the user chose.
        if (ScreenManager.getInstance().isRequesting()) return;
        ScreenManager.getInstance().setRequesting(true);
        ScreenManager.getInstance().setRecordPermissionCallback(mRecordPermissionCallback);
        final Intent intent = new Intent(mContext, ScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void start() {
        if (isRunning) return;
        // 添加悬浮窗
        showFloatView();
        final Intent intent = new Intent(mContext, RecordService.class);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // The flag is set after bindService returns. The connection callback is delivered later,
        // so it sees true unless stop ran first.
        isRunning = true;
    }

    public void stop() {
        if (!isRunning) return;
        // 移除悬浮窗
        dismissFloatView();
        // Unbinding lets the system destroy the service once no client is bound, and its onDestroy
        // stops the projection. stopRecord is not called here.
        if (mContext != null) mContext.unbindService(connection);
        mService = null;
        isRunning = false;
    }

    private void showFloatView() {
        if (mContext == null) return;
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.format = PixelFormat.TRANSPARENT;
        param.gravity = Gravity.START | Gravity.TOP;
        param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O on. Both types need the
        // draw-over-apps permission that ScreenActivity asks for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        mFlashView = new FlashView(mContext);
        if (windowManager != null) windowManager.addView(mFlashView, param);
    }

    private void dismissFloatView() {
        if (mFlashView == null) return;
        // mFlashView is not cleared, so this check prevents a second removeView on a view already
        // removed. Removal detaches the view, which halts its flashing.
        if (!mFlashView.isAttachedToWindow()) return;
        if (mContext == null) return;
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) windowManager.removeView(mFlashView);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!isRunning) return;
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            mService = binder.getRecordService();
            // If start was called without a granted projection, startRecord stores the parameters
            // but returns without capturing.
            mService.startRecord(mParam, mScreenCapture);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isRunning = false;
        }
    };

    private class RecordPermissionCallback implements IRecordPermissionCallback {
        @Override
        public void onRecordPermissionGranted(MediaProjection projection) {
            mParam.projection = projection;
            start();
        }
    }

    private class ScreenCapture implements IScreenCapture {
        @Override
        public void onScreenResult(byte[] data) {
            // Called on RecordService's capture thread, not the main thread.
            PushFrame(data, data.length);
        }
    }

    native void PushFrame(byte[] data, int length);

    /**
     * The defaults are replaced by the PjScreen constructor. projection stays null until
     * permission is granted.
     */
    static class Param {
        public int width;
        public int height;
        public int dpi;
        public MediaProjection projection;

        public Param() {
            width = 720;
            height = 1080;
            dpi = 0;
        }
    }

    interface IRecordPermissionCallback {
        void onRecordPermissionGranted(MediaProjection projection);
    }

    interface IScreenCapture {
        void onScreenResult(byte[] data);
    }

}
