/*
 * Process-wide entry point for media setup, reached through with(). A lazily loaded holder class
 * owns the single instance plus one audio params, video params and camera object, all shared. The
 * config methods write into those shared params and return this for chaining. enableOperation then
 * passes the camera device id, preview size and YV12 format to the camera with no SurfaceView, so
 * preview goes to an offscreen texture. The config calls should come before enableOperation, and
 * enableOperation before startVidRecord, because the camera's target and size come only from that
 * step.
 */
package com.valletra.media;

import android.graphics.ImageFormat;
import android.util.Log;

public class MediaOperationManage {

    private static final String TAG = "OperationManage.java";

    private MediaOperationManage(){

    }

    /**
     * The holder class loads on the first call, so the JVM creates the instance and shared objects
     * once, with thread-safe class initialisation.
     */
    public static MediaOperationManage with(){
        return HolderClass.sharedIntance;
    }

    private static class HolderClass{
        private static final MediaOperationManage sharedIntance = new MediaOperationManage();
        private static MediaAudioParams audioParams = new MediaAudioParams();
        private static MediaVideoParams videoParams = new MediaVideoParams();
        private static MediaCamera mediaCamera = new MediaCamera();
    }

    private MediaAudioParams getAudioParams(){
        return HolderClass.audioParams;
    }

    private MediaVideoParams getVideoParams(){
        return HolderClass.videoParams;
    }

    private MediaCamera getMediaCamera(){
        return HolderClass.mediaCamera;
    }

    /**
     * mutil media enable
     */
    public MediaOperationManage configMutilEnable(boolean isEnable){
        // with() returns the same object as this, since the private constructor is called only in
        // the holder.
        MediaOperationManage.with().getVideoParams().setMultiEnable(isEnable);
        return this;
    }

    /**
     * camera device config
     */
    public MediaOperationManage configCamDevice(int camId,int camOrientation){
        MediaOperationManage.with().getVideoParams().setVidDevId(camId).setVidDevOrient(camOrientation);
        return this;
    }

    /**
     * config video stream params
     */
    public MediaOperationManage configVidStreamProperty(int fpsNum,long colorFormat){
        MediaOperationManage.with().getVideoParams().setVidFpsNum(fpsNum).setVidColorFormat(colorFormat);
        return this;
    }

    /**
     * config preview video params
     */
    public MediaOperationManage configPreviewSize(int previewWidth,int previewHeight){
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        // The average bitrate is recomputed from the new width and height on every call, through
        // the video params' vidAvgBps.
        videoParams.setVidPreviewWidth(previewWidth).setVidPreviewHeight(previewHeight).setVidPreviewAvgBps(videoParams.vidAvgBps(previewWidth,previewHeight));
        return this;
    }

    /**
     * config record video params
     */
    public MediaOperationManage configVideoRecordSize(int recordWidth,int recordHeight){
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        videoParams.setVidRecordWidth(recordWidth).setVidRecordHeight(recordHeight).setVidRecordAvgBps(videoParams.vidAvgBps(recordWidth,recordHeight));
        return this;
    }

    /**
     * config call params
     */
    public MediaOperationManage configCallSize(int callWidth,int callHeight){
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        videoParams.setVidCallWidth(callWidth).setVidCallHeight(callHeight).setVidCallAvgBps(videoParams.vidAvgBps(callWidth,callHeight));
        return this;
    }

    /**
     * config store file dir
     */
    public MediaOperationManage configStorePath(String screenShotDir,String videoRecordDir){
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        videoParams.setTakePicStoreDir(screenShotDir).setVidRecordStoreDir(videoRecordDir);
        return this;
    }

    /**
     * config audio params
     */
    public MediaOperationManage configAudioParams(int channelCnt,int lockRate,int bitsPerSample){
        MediaOperationManage.with().getAudioParams().setChannelCnt(channelCnt).setLockRate(lockRate).setBitsPerSample(bitsPerSample);
        return this;
    }

    /**
     * enable Operation once config complete
     */
    private boolean operationEnable = false;
    public void enableOperation(){
        if (operationEnable){
            return;
        }
        operationEnable = true;
        Log.d(TAG,"test...operationEnable: " + operationEnable);
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        MediaCamera camera = MediaOperationManage.with().getMediaCamera();
        // Values are read now, so later size or device changes reach the camera only after
        // disableOperation and a fresh enableOperation.
        camera.configCamParams(videoParams.getVidDevId(),videoParams.getVidPreviewWidth(),videoParams.getVidPreviewHeight(), ImageFormat.YV12,null);
    }

    public void disableOperation(){
        operationEnable = false;
    }

    public void startVidRecord(int vidFileNum,long vidDuration){
        MediaVideoParams videoParams = MediaOperationManage.with().getVideoParams();
        // File count and duration are stored before the camera starts; startCamera adds one user
        // to the camera's count.
        videoParams.setVidRecFiles(vidFileNum).setVidFileDuration(vidDuration);
        Log.d(TAG,"test...vidColorFormat: " + videoParams.getVidColorFormat());
        MediaCamera camera = MediaOperationManage.with().getMediaCamera();
        camera.startCamera();
    }

    public void stopVidRecord(){
        MediaCamera camera = MediaOperationManage.with().getMediaCamera();
        // Removes one user; the camera stops only when no users remain.
        camera.stopCamera();
    }

    public void takeScreenShot(int param){

    }

}
