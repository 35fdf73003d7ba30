/*
 * Drives an android.hardware.Camera and collects its preview frames. configCamParams stores the
 * camera index, preview size and format, and picks the preview target: a SurfaceView's holder, or
 * an offscreen SurfaceTexture when none is given. It must run before startCamera, because start
 * reads that state. startCamera and stopCamera keep a user count, so the camera opens for the
 * first user and closes when the count reaches zero. Each preview frame goes into a bounded queue
 * that keeps the newest ten. After each start and stop, the current camera index is passed to the
 * SIP manager if a default stack exists.
 */
package com.valletra.media;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.Logger;
import com.valletra.sdk.pjsua2.SipManager;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

class MediaCamera implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "MediaCamera.java";
    /**
     * True only between a successful start and the next stop; it gates both frame queuing and the
     * user count.
     */
    private boolean isRunning = false;
    private int cameraUsedCnt = 0;
    private static final String ExcTAG = "ExceptionError";
    private Camera mCamera = null;
    private int mCameraIdx = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mFormat = 0;
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    private SurfaceTexture mSurfaceTexture = null;

    //yuv数据队列
    private int yuvQueueSize = 10;
    /**
     * Frames are added by onPreviewFrame and taken by other code; capacity is yuvQueueSize, 10.
     */
    public ArrayBlockingQueue<byte[]> yuvQueue = null;

    protected MediaCamera(){
        yuvQueue = new ArrayBlockingQueue<>(yuvQueueSize);
    }

    public void configCamParams(int cameraIdx,int width,int height,int format,SurfaceView surfaceView){
        this.mCameraIdx = cameraIdx;
        this.mWidth = width;
        this.mHeight = height;
        this.mFormat = format;
        this.mSurfaceView = surfaceView;
        configSurfaceView();
    }

    /**
     * With no SurfaceView, any old holder is dropped and a SurfaceTexture is created once, then
     * reused on later calls.
     */
    public void configSurfaceView(){
        if (this.mSurfaceView != null){
            mSurfaceHolder = this.mSurfaceView.getHolder();
        }else {
            mSurfaceHolder = null;
            mSurfaceView = null;
            if (mSurfaceTexture == null){
                mSurfaceTexture = new SurfaceTexture(10);
            }
        }
    }

    public int getCameraUsedCnt() {
        return cameraUsedCnt;
    }

    public void setCameraUsedCnt(int cameraUsedCnt) {
        this.cameraUsedCnt = cameraUsedCnt;
    }

    /**
     * Stops any running preview, then tries the new index. On failure it restores the old index
     * and restarts that camera, returning the failure code either way. The restart's own result is
     * not checked.
     */
    public int switchDevice(final int desCamIdx){
        int ret = 0;
        int OldCam = mCameraIdx;
        if (isRunning) {
            stop();
        }
        this.mCameraIdx = desCamIdx;
        ret = start();
        if (ret != 0){
            this.mCameraIdx = OldCam;
            start();
            return ret;
        }
        return 0;
    }

    /**
     * When already running, only the count rises. Two calls give a count of 2, so a single
     * stopCamera leaves the preview on. The count rises only if start returns 0.
     */
    public int startCamera(){
        int ret = 0;
        if (isRunning){
            cameraUsedCnt++;
            return 0;
        }else {
            ret = start();
            if (ret == 0){
                cameraUsedCnt++;
            }
        }
        return ret;
    }

    /**
     * Stops when the count drops to 0 or below, then clamps it to 0, so extra calls never leave it
     * negative.
     */
    public void stopCamera(){
        --cameraUsedCnt;
        if (cameraUsedCnt <= 0){
            stop();
            cameraUsedCnt=0;
        }
    }

    /**
     * Returns 0 on success, -10 if Camera.open fails, and -20 if the preview target cannot be set.
     * A RuntimeException while setting parameters or starting the preview is rethrown after the
     * camera is released.
     */
    private int start(){
        //打开相机
        try {
            mCamera = Camera.open(mCameraIdx);
        }catch (Exception e){
            Log.d(ExcTAG,e.getMessage() + " Camera.open failed");
            return -10;
        }

        //关联相机SurfaceTexture
        try {
            if (mSurfaceHolder != null){
                mCamera.setPreviewDisplay(mSurfaceHolder);
                // Registering the surface callbacks lets the preview display follow the
                // SurfaceView's surface as it is created and destroyed.
                mSurfaceHolder.addCallback(this);
            }else {
                mCamera.setPreviewTexture(mSurfaceTexture);
            }
        } catch (IOException e) {
            Logger.d("IOException", e.getMessage());
            mCamera.release();
            mCamera = null;
            return -20;
        }

        //配置相机参数
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mWidth,mHeight);
            parameters.setPreviewFormat(mFormat);
            mCamera.setParameters(parameters);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            // Undoes the callback registration and the frame callback before releasing, so nothing
            // refers to a released camera.
            if (mSurfaceHolder != null){
                mSurfaceHolder.removeCallback(this);
            }
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            throw e;
        }

        // Set only after startPreview succeeds, so frames are never queued for a half-configured
        // camera.
        isRunning = true;
        //pjsip video CamDevId will be used
        if (SipStackHandler.getDefault() != null){
            SipManager sipManager = (SipManager)SipStackHandler.getDefault();
            sipManager.setCameraId(mCameraIdx);
        }
        return 0;
    }

    private void stop(){
        // Cleared first, so onPreviewFrame stops queuing even if a frame arrives during teardown.
        isRunning = false;
        if (mCamera == null){
            return;
        }

        //stop camera
        if (mSurfaceHolder != null){
            mSurfaceHolder.removeCallback(this);
        }
        // The frame callback is removed before stopPreview and release.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;

        //clear yuv queue
        if (yuvQueue.size() > 0){
            // Dropping old frames means a consumer never reads frames from a previous session or
            // camera after a restart.
            yuvQueue.clear();
        }

        //pjsip video CamDevId will be used
        if (SipStackHandler.getDefault() != null){
            SipManager sipManager = (SipManager)SipStackHandler.getDefault();
            sipManager.setCameraId(mCameraIdx);
        }
    }

    @Override
    public void onPreviewFrame(byte[] yuvData, Camera camera) {
        // When the queue is full, the oldest frame is polled before adding, so add never hits the
        // capacity limit. With 10 frames queued, frame 11 evicts frame 1.
        if (isRunning){
            if (yuvQueue.size() >= yuvQueueSize){
                yuvQueue.poll();
            }
            yuvQueue.add(yuvData);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.d(TAG,"VideoCaptureAndroid::surfaceCreated");
        try {
            if (mCamera != null){
                mCamera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException e) {
            Logger.e(TAG,"Failed to set preview surface!",e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.d(TAG,"VideoCaptureAndroid::surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.d(TAG,"VideoCaptureAndroid::surfaceDestroyed");
        try {
            if (mCamera != null){
                mCamera.setPreviewDisplay(null);
            }
        } catch (IOException e) {
            Logger.e(TAG,"Failed to clear preview surface!",e);
        }catch (RuntimeException e){
            Logger.e(TAG,"Clear preview surface useless",e);
        }
    }

}
