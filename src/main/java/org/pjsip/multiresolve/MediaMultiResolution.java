/*
 * Singleton front end over a native multi-resolution media toolkit, covering preview, local video
 * and audio recording, and screenshots. Size and enable settings go to native methods at once,
 * while storage paths, device number and camera settings are kept in fields and passed on when an
 * operation runs. Preview drives a pjsua2 VideoPreview on the stored device ID, guarded by a
 * previewing flag held in native code. Local video recording is handed to a shared MediaOwnRecord,
 * which is configured in three steps before startRecord.
 */
package org.pjsip.multiresolve;

import org.pjsip.mediarecord.MediaOwnRecord;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoPreviewOpParam;

/**
 * 媒体多分辨率
 */

public class MediaMultiResolution {
    private static final String TAG = "MultiResolution.java";
    private boolean multiEnable = false;
    private String picRecPath = "";
    private String vidRecPath = "";
    private String audRecPath = "";
    private String deviceNumber = "";
    private String osPicRecPath = "";
    private int devId = -1;
    /**
     * Defaults: no camera selected (-1), orientation 1, and empty paths until the config methods
     * fill them in.
     */
    private int orient = 1;
    private VideoPreview mVideoPreview = null;

    /**
     * The singleton and the shared MediaOwnRecord are created once, when the JVM first initializes
     * HolderClass on the first with() or getOwnRecord() call.
     */
    private static class HolderClass {
        private static final MediaMultiResolution ourInstance = new MediaMultiResolution();
        private static MediaOwnRecord ownRecord = new MediaOwnRecord();
    }

    public static MediaMultiResolution with() {
        return HolderClass.ourInstance;
    }

    //获取本端录制相关接口对象
    public MediaOwnRecord getOwnRecord(){
        return HolderClass.ownRecord;
    }

    private MediaMultiResolution() {
    }


    public boolean isMultiEnable() {
        return multiEnable;
    }

    //是否启用多分辨率， true or false
    public void setMultiEnable(boolean multiEnable) {
        this.multiEnable = multiEnable;
        // The Java field is updated before the native call and does not depend on what the native
        // call returns.
        multiResolutionEnable(multiEnable);
    }

    /**
     * 本地预览及录制图像尺寸，单位为像素。
     *
     * @param width  宽
     * @param height 高
     */
    public void configPreviewSize(long width, long height) {

        multiConfigPreviewSize(width, height);
    }

    /**
     * 通话过程中图像编解码尺寸，单位为像素。
     *
     * @param width  宽
     * @param height 高
     */
    public void configCallSize(long width, long height) {

        multiConfigCallSize(width, height);
    }

    /**
     * 离线录制视频文件中图像编码尺寸，单位为像素。
     *
     * @param width  宽
     * @param height 高
     */
    public void configOwnVideoRecordSize(long width, long height) {

        multiConfigVideoRecordSize(width, height);
    }

    /**
     * 离线视频录制及截屏文件的存储位置,包括截屏路径/本端录像路径/本端录音路径
     *
     * @param picRecPath 截屏存储路径
     * @param vidRecPath 录像存储路径
     * @param audRecPath 录音存储路径
     */
    public void configOwnStorePath(String picRecPath, String vidRecPath, String audRecPath) {

        this.picRecPath = picRecPath;
        this.vidRecPath = vidRecPath;
        this.audRecPath = audRecPath;
    }

    /**
     * 离线对端截屏文件的存储位置
     *
     * @param osPicRecPath 截屏存储路径
     * @param vidRecPath   保留参数,暂无效果
     */
    public void configOtherSideStorePath(String osPicRecPath, String vidRecPath) {

        // Only the screenshot path is stored; the vidRecPath argument is not used.
        this.osPicRecPath = osPicRecPath;
    }

    /**
     * 配置本机号码，用于录像/录音/截屏等文件命名
     *
     * @param deviceNumber 本机号码或本地标识字符串
     */
    public void configDeviceNumForStorageFileNaming(String deviceNumber) {

        // A null or empty number is ignored, so the earlier value, or the initial empty string,
        // remains.
        if (deviceNumber != null && deviceNumber.length() > 0) {
            this.deviceNumber = deviceNumber;
            multiConfigDeviceNumber(deviceNumber);
        }
    }

    /**
     * Configure the capture device.
     *
     * @param devId  The video device ID.
     * @param orient Video orientation.
     */
    public void configCamDevice(int devId, int orient) {
        this.devId = devId;
        this.orient = orient;
        // The device is passed to native code only while multi-resolution is enabled, but it is
        // always stored for preview and recording to use.
        if(multiEnable)
            multiConfigCamDevice(devId, orient);
    }

    /**
     * 启动视频预览
     */
    public void startOwnVidPreview() throws Exception{

        // The native flag is 1 while previewing, so a second start does nothing.
        if(multiGetPreviewingEnable() == 1) return;//已启动

        // An existing preview object is reused, so a devId changed after it was created takes
        // effect only after stopOwnVidPreview.
        if (mVideoPreview == null)
            mVideoPreview = new VideoPreview(devId);

        VideoPreviewOpParam param = new VideoPreviewOpParam();
        mVideoPreview.start(param);
        // The flag is set only after start returns; if start throws, the flag stays unset.
        multiSetPreviewingEnable(true);
    }

    /**
     * 停止视频预览
     */
    public void stopOwnVidPreview() throws Exception{

        if(multiGetPreviewingEnable() == 0) return;//已停止

        if (mVideoPreview != null) {
            // The flag is cleared before stopping, and the preview is dropped so the next start
            // builds a new one with the current devId.
            multiSetPreviewingEnable(false);
            mVideoPreview.stop();
            mVideoPreview = null;
        }
    }

    /**
     * 启动本地视频录像
     *
     * @param fmt            文件的媒体格式
     * @param maxDurationSec 录制上限，单位为秒
     * @param listener       状态监听回调
     */
    public synchronized void startOwnVidRecord(int fmt, long maxDurationSec, MediaOperationListener listener) {

        // Each config step returns 0 on success; any other value ends the call before startRecord.
        // The stored path, devId, orient and deviceNumber are read here, so the config methods
        // must run first.
        MediaOwnRecord ownRecord = with().getOwnRecord();
        if (ownRecord != null) {
            //配置录像文件的录像时长， 格式
            if (0 != ownRecord.configRecordStore(vidRecPath, fmt, maxDurationSec, listener))
                return;
            //配置本机设备
            if (0 != ownRecord.configRecordDevice(devId, orient, listener))
                return;
            //配置本机号码前缀
            if (0 != ownRecord.configRecordDeviceNumber(deviceNumber, listener))
                return;
            //启动录像
            ownRecord.startRecord(listener);
        } else {
            // Reports the failure to the listener with status 300 and an empty third argument.
            listener.onStatus(300, "ownRecord is null", "");
        }
    }

    /*
     停止本端录像
     */
    public synchronized void stopOwnVidRecord() {

        MediaOwnRecord ownRecord = with().getOwnRecord();
        if (ownRecord != null)
            ownRecord.stopRecord();
    }

    /**
     * 手动截取本地视频画面
     *
     * @param fmt      图片格式
     * @param listener 状态监听回调
     */
    public void takeOwnScreenshot(int fmt, MediaOperationListener listener) {

        // The screenshot directory is set in native code right before each capture, and a nonzero
        // result skips the capture.
        if (0 != multiConfigOwnScreenshotStorePath(picRecPath, listener))
            return;
        multiTakeOwnScreenshot(fmt, listener);
    }

    /**
     * 启动本端语音留带
     * @param listener 状态监听回调
     */
    public void startOwnAudRecord(MediaOperationListener listener){
        // Uses audRecPath as it stands when called, so configOwnStorePath must run first or the
        // path is empty.
        multiStartOwnAudRecord(audRecPath,listener);
    }

    /**
     * 停止本端语音留带
     */
    public void stopOwnAudRecord(){
        multiStopOwnAudRecord();
    }



    /**
     * 手动截取对端视频画面
     *
     * @param fmt      图片格式
     * @param listener 状态监听回调
     */
    public void takeOtherSideScreenShot(int fmt, MediaOperationListener listener) {

        // Same two steps as takeOwnScreenshot, using the other-side path from
        // configOtherSideStorePath.
        if (0 != multiConfigOtherSideScreenshotStorePath(osPicRecPath, listener))
            return;
        multiTakeOtherSideScreenshot(fmt, listener);
    }

    public void startOtherSideVidRecord(int fmt, long maxDurationSec) {
    }

    public void stopOtherSideVidRecord() {
    }

    /**
     * 通知渲染并发错误
     */
    public void handleUpdateSurfaceHolderIOException() {

        // Passes the surface-holder IO error on to native code, which handles it.
        multiHandleUpdateSurfaceHolderIOException();
    }


    //ToolKit Api
    native int multiResolutionEnable(boolean enable);

    native int multiConfigPreviewSize(long w, long h);

    native int multiConfigCallSize(long w, long h);

    native int multiConfigVideoRecordSize(long w, long h);

    native int multiConfigDeviceNumber(String deviceNumber);

    native int multiConfigCamDevice(int id, int orient);

    native int multiGetPreviewingEnable();

    native int multiSetPreviewingEnable(boolean enable);

    native int multiTakeOwnScreenshot(int fmt, MediaOperationListener listener);

    native int multiConfigOwnScreenshotStorePath(String dir, MediaOperationListener listener);

    native int multiTakeOtherSideScreenshot(int fmt, MediaOperationListener listener);

    native int multiConfigOtherSideScreenshotStorePath(String dir, MediaOperationListener listener);

    native int multiHandleUpdateSurfaceHolderIOException();

    native int multiStartOwnAudRecord(String dir, MediaOperationListener listener);

    native int multiStopOwnAudRecord();
}
