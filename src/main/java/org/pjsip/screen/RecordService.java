/*
 * A bound service that mirrors the screen into an ImageReader and hands each frame, converted to
 * NV21, to a callback. Binding starts a background HandlerThread. startRecord creates the reader
 * and a virtual display fed by the MediaProjection, and both the display callbacks and the image
 * listener run on that thread. stopRecord stops the projection and clears the shared fields, which
 * the listener checks before converting. onDestroy quits the thread and stops recording.
 */
package org.pjsip.screen;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import java.nio.ByteBuffer;

public class RecordService extends Service {

    private PjScreen.Param mParam;
    private ImageReader mImageReader;

    private Handler mHandler;

    private HandlerThread serviceThread;

    private PjScreen.IScreenCapture mScreenCapture;

    @Override
    public IBinder onBind(Intent intent) {

        serviceThread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND);

        serviceThread.start();

        mHandler = new Handler(serviceThread.getLooper());

        return new RecordBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceThread.quit();
        stopRecord();
    }

    public void startRecord(PjScreen.Param param, PjScreen.IScreenCapture screenCapture) {
        mParam = param;
        mScreenCapture = screenCapture;
        // Without a projection nothing is captured, but the callback and param are still stored.
        if (mParam.projection == null) return;
        // maxImages is 2. Because the listener uses acquireLatestImage, stale frames are skipped,
        // and each acquired image must be closed or the reader stalls.
        mImageReader = ImageReader.newInstance(mParam.width, mParam.height, PixelFormat.RGBA_8888, 2);
        mParam.projection.createVirtualDisplay("ScreenCapture",
                mParam.width, mParam.height,
                mParam.dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, mHandler);
        // The listener runs on the capture thread too, so the frames are converted off the main
        // thread that calls startRecord from onServiceConnected.
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
    }

    public void stopRecord() {
        if (mParam != null && mParam.projection != null) mParam.projection.stop();
        mParam = null;
        mScreenCapture = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    private class ImageAvailableListener implements android.media.ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(android.media.ImageReader reader) {
            Image image = mImageReader.acquireLatestImage();
            // The fields are copied to locals once because stopRecord may clear them from the main
            // thread while this runs on the capture thread.
            final PjScreen.Param param = mParam;
            final PjScreen.IScreenCapture screenCapture = mScreenCapture;
            // When recording has stopped, the image is still closed so the reader's buffers are
            // returned.
            if (image != null && param == null) image.close();
            if (image != null && param != null) {
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                final int pixelStride = planes[0].getPixelStride();
                final int rowStride = planes[0].getRowStride();
                // Rows may be padded. For example, width 720 with pixelStride 4 and rowStride 2944
                // gives a rowPadding of 64 bytes, so the bitmap is 736 pixels wide to match the
                // buffer, and getNV21 later reads only the first 720 columns.
                final int rowPadding = rowStride - pixelStride * param.width;
                // 创建bitmap
                Bitmap bitmap = Bitmap.createBitmap(param.width + rowPadding / pixelStride,
                        param.height, Bitmap.Config.ARGB_8888);
                // ARGB_8888 bitmaps store pixels as R,G,B,A bytes in memory, which matches the
                // reader's RGBA_8888 plane, so a straight copy works.
                bitmap.copyPixelsFromBuffer(buffer);
                byte[] yuvData = FormatUtils.getNV21(param.width, param.height, bitmap);
                if (screenCapture != null) screenCapture.onScreenResult(yuvData);
                if (image != null) image.close();
            }
        }
    }

}
