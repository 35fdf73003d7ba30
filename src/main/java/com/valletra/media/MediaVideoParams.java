/*
 * Holds the video settings for preview, recording and calls as a mutable object that can be passed
 * between Android components through a Parcel. The no-argument constructor asks the device's codec
 * list for an AVC encoder. If that encoder reports a YUV420 planar or semi-planar input format,
 * the constructor replaces the default color format with it. The other constructors take every
 * value from their caller or from the parcel and make no codec query. Setters return the same
 * instance so calls can be chained, and writeToParcel must write fields in the order the parcel
 * constructor reads them.
 */
package com.valletra.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.valletra.sdk.pjsua2.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Package-private, so only code in this package can use it; preview, recording and call all start
 * at 640x480 and 15 frames per second.
 */
class MediaVideoParams implements Parcelable {
    private static final String TAG = "MediaVideoParams.java";
    /**
     * Lets the Android Parcel machinery rebuild instances by delegating to the parcel constructor;
     * newArray only allocates an array of the requested size.
     */
    public static final Parcelable.Creator<MediaVideoParams> CREATOR = new Parcelable.Creator<MediaVideoParams>() {
        public MediaVideoParams createFromParcel(Parcel parcel) {
            return new MediaVideoParams(parcel);
        }

        public MediaVideoParams[] newArray(int size) {
            return new MediaVideoParams[size];
        }
    };

    private int vidDevId = 1; // device id
    private int vidDevOrient = 1;
    private int vidFpsNum = 15; // frames per second
    /**
     * Kept when the codec probe in the no-argument constructor returns -1; stored as a long
     * although the probe yields an int.
     */
    private long vidColorFormat = 19L; // color format

    private int vidPreviewWidth = 640;
    private int vidPreviewHeight = 480;
    /**
     * 640 * 480 * 15 / 8 is 307200 * 15 / 8 = 576000, the same rule vidAvgBps applies; the
     * recording and call defaults below repeat it. These values are set once and are not
     * recomputed when the width, height or frame rate setters run.
     */
    private long vidPreviewAvgBps = (640 * 480 * 15 / 8);

    private int vidRecordWidth = 640;
    private int vidRecordHeight = 480;
    private long vidRecordAvgBps = (640 * 480 * 15 / 8);

    private int vidCallWidth = 640;
    private int vidCallHeight = 480;
    private long vidCallAvgBps = (640 * 480 * 15 / 8);

    private int vidRecFiles = -1;
    private long vidFileDuration = 10;
    private String takePicStoreDir = "";
    private String vidRecordStoreDir = "";
    private boolean multiEnable = false;

    /**
     * Runs the codec probe each time it is called, so every instance made this way queries
     * MediaCodecList. A -1 result means no suitable encoder or format was found, and the field
     * default stays.
     */
    protected MediaVideoParams() {
        int colorFormat = getSupportColorFormat();
        if (colorFormat != -1) {
            vidColorFormat = colorFormat;
        }
    }

    /**
     * Copies every argument as given, with no checking and no codec probe, so the color format and
     * the three bit-rate values are exactly what the caller passes.
     */
    protected MediaVideoParams(int vidDevId, int vidDevOrient, int vidFpsNum, long vidColorFormat, int vidPreviewWidth, int vidPreviewHeight, long vidPreviewAvgBps, int vidRecordWidth, int vidRecordHeight, long vidRecordAvgBps, int vidCallWidth, int vidCallHeight, long vidCallAvgBps, int vidRecFiles, long vidFileDuration, String takePicStoreDir, String vidRecordStoreDir, boolean multiEnable) {
        this.vidDevId = vidDevId;
        this.vidDevOrient = vidDevOrient;
        this.vidFpsNum = vidFpsNum;
        this.vidColorFormat = vidColorFormat;
        this.vidPreviewWidth = vidPreviewWidth;
        this.vidPreviewHeight = vidPreviewHeight;
        this.vidPreviewAvgBps = vidPreviewAvgBps;
        this.vidRecordWidth = vidRecordWidth;
        this.vidRecordHeight = vidRecordHeight;
        this.vidRecordAvgBps = vidRecordAvgBps;
        this.vidCallWidth = vidCallWidth;
        this.vidCallHeight = vidCallHeight;
        this.vidCallAvgBps = vidCallAvgBps;
        this.vidRecFiles = vidRecFiles;
        this.vidFileDuration = vidFileDuration;
        this.takePicStoreDir = takePicStoreDir;
        this.vidRecordStoreDir = vidRecordStoreDir;
        this.multiEnable = multiEnable;
    }

    /**
     * Reads fields in the order writeToParcel writes them. Parcel data is positional, so
     * reordering or adding a field on only one side shifts every later value. The flag comes back
     * true for any nonzero byte.
     */
    protected MediaVideoParams(Parcel parcel) {
        vidDevId = parcel.readInt();
        vidDevOrient = parcel.readInt();
        vidFpsNum = parcel.readInt();
        vidColorFormat = parcel.readLong();
        vidPreviewWidth = parcel.readInt();
        vidPreviewHeight = parcel.readInt();
        vidPreviewAvgBps = parcel.readLong();
        vidRecordWidth = parcel.readInt();
        vidRecordHeight = parcel.readInt();
        vidRecordAvgBps = parcel.readLong();
        vidCallWidth = parcel.readInt();
        vidCallHeight = parcel.readInt();
        vidCallAvgBps = parcel.readLong();
        vidRecFiles = parcel.readInt();
        vidFileDuration = parcel.readLong();
        takePicStoreDir = parcel.readString();
        vidRecordStoreDir = parcel.readString();
        multiEnable = parcel.readByte() != 0;
    }

    public int getVidDevId() {
        return vidDevId;
    }

    /**
     * Each setter returns this so settings can be chained, as in new
     * MediaVideoParams().setVidFpsNum(30).setVidCallWidth(1280); no setter validates its value.
     */
    public MediaVideoParams setVidDevId(int vidDevId) {
        this.vidDevId = vidDevId;
        return this;
    }

    public int getVidDevOrient() {
        return vidDevOrient;
    }

    public MediaVideoParams setVidDevOrient(int vidDevOrient) {
        this.vidDevOrient = vidDevOrient;
        return this;
    }

    public int getVidFpsNum() {
        return vidFpsNum;
    }

    public MediaVideoParams setVidFpsNum(int vidFpsNum) {
        this.vidFpsNum = vidFpsNum;
        return this;
    }

    public long getVidColorFormat() {
        return vidColorFormat;
    }

    public MediaVideoParams setVidColorFormat(long vidColorFormat) {
        this.vidColorFormat = vidColorFormat;
        return this;
    }

    public int getVidPreviewWidth() {
        return vidPreviewWidth;
    }

    public MediaVideoParams setVidPreviewWidth(int vidPreviewWidth) {
        this.vidPreviewWidth = vidPreviewWidth;
        return this;
    }

    public int getVidPreviewHeight() {
        return vidPreviewHeight;
    }

    public MediaVideoParams setVidPreviewHeight(int vidPreviewHeight) {
        this.vidPreviewHeight = vidPreviewHeight;
        return this;
    }

    public long getVidPreviewAvgBps() {
        return vidPreviewAvgBps;
    }

    public MediaVideoParams setVidPreviewAvgBps(long vidPreviewAvgBps) {
        this.vidPreviewAvgBps = vidPreviewAvgBps;
        return this;
    }

    public int getVidRecordWidth() {
        return vidRecordWidth;
    }

    public MediaVideoParams setVidRecordWidth(int vidRecordWidth) {
        this.vidRecordWidth = vidRecordWidth;
        return this;
    }

    public int getVidRecordHeight() {
        return vidRecordHeight;
    }

    public MediaVideoParams setVidRecordHeight(int vidRecordHeight) {
        this.vidRecordHeight = vidRecordHeight;
        return this;
    }

    public long getVidRecordAvgBps() {
        return vidRecordAvgBps;
    }

    public MediaVideoParams setVidRecordAvgBps(long vidRecordAvgBps) {
        this.vidRecordAvgBps = vidRecordAvgBps;
        return this;
    }

    public int getVidCallWidth() {
        return vidCallWidth;
    }

    public MediaVideoParams setVidCallWidth(int vidCallWidth) {
        this.vidCallWidth = vidCallWidth;
        return this;
    }

    public int getVidCallHeight() {
        return vidCallHeight;
    }

    public MediaVideoParams setVidCallHeight(int vidCallHeight) {
        this.vidCallHeight = vidCallHeight;
        return this;
    }

    public long getVidCallAvgBps() {
        return vidCallAvgBps;
    }

    public MediaVideoParams setVidCallAvgBps(long vidCallAvgBps) {
        this.vidCallAvgBps = vidCallAvgBps;
        return this;
    }

    public int getVidRecFiles() {
        return vidRecFiles;
    }

    public MediaVideoParams setVidRecFiles(int vidRecFiles) {
        this.vidRecFiles = vidRecFiles;
        return this;
    }

    public long getVidFileDuration() {
        return vidFileDuration;
    }

    public MediaVideoParams setVidFileDuration(long vidFileDuration) {
        this.vidFileDuration = vidFileDuration;
        return this;
    }

    public String getTakePicStoreDir() {
        return takePicStoreDir;
    }

    public MediaVideoParams setTakePicStoreDir(String takePicStoreDir) {
        this.takePicStoreDir = takePicStoreDir;
        return this;
    }

    public String getVidRecordStoreDir() {
        return vidRecordStoreDir;
    }

    public MediaVideoParams setVidRecordStoreDir(String vidRecordStoreDir) {
        this.vidRecordStoreDir = vidRecordStoreDir;
        return this;
    }

    public boolean isMultiEnable() {
        return multiEnable;
    }

    public MediaVideoParams setMultiEnable(boolean multiEnable) {
        this.multiEnable = multiEnable;
        return this;
    }

    /**
     * Multiplies width by height by the current frame rate and divides by 8. For 1280x720 at 15
     * fps that is 921600 * 15 / 8 = 1728000. Unlike the stored AvgBps fields, it reads vidFpsNum
     * at call time, and the arithmetic is done in int before the result is widened to long on
     * return.
     */
    public long vidAvgBps(int width, int height) {
        return width * height * vidFpsNum / 8;
    }

    /**
     * Returns 0 because every field is a primitive or a String, so none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the parcel constructor reads them and encodes the boolean
     * flag as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(vidDevId);
        parcel.writeInt(vidDevOrient);
        parcel.writeInt(vidFpsNum);
        parcel.writeLong(vidColorFormat);
        parcel.writeInt(vidPreviewWidth);
        parcel.writeInt(vidPreviewHeight);
        parcel.writeLong(vidPreviewAvgBps);
        parcel.writeInt(vidRecordWidth);
        parcel.writeInt(vidRecordHeight);
        parcel.writeLong(vidRecordAvgBps);
        parcel.writeInt(vidCallWidth);
        parcel.writeInt(vidCallHeight);
        parcel.writeLong(vidCallAvgBps);
        parcel.writeInt(vidRecFiles);
        parcel.writeLong(vidFileDuration);
        parcel.writeString(takePicStoreDir);
        parcel.writeString(vidRecordStoreDir);
        parcel.writeByte(multiEnable?(byte)1:(byte)0);
    }

    /**
     * Picks an input color format for the first AVC encoder found. It returns -1 when the codec
     * list is empty, when no encoder lists AVC, or when that encoder offers none of the four
     * YUV420 formats checked below.
     */
    private int getSupportColorFormat(){
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        if (codecInfos==null||codecInfos.length==0){
            return -1;
        }
        MediaCodecInfo needCheckCodecInfo = null;
        // Stops at the first encoder whose supported types include the AVC MIME type, so list
        // order decides which encoder is checked. Later encoders are never examined, even if they
        // offer a format higher in the preference order.
        for (MediaCodecInfo mediaCodecInfo : codecInfos) {
            if (mediaCodecInfo.isEncoder()) {//if it is a Encoder
                String[] types = mediaCodecInfo.getSupportedTypes();
                boolean isH265 = false;
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        isH265 = true;
                        break;
                    }
                }
                if (isH265) {
                    needCheckCodecInfo = mediaCodecInfo;
                    break;
                }
            }
        }
        if (needCheckCodecInfo==null){
            return -1;
        }
        // Logs the chosen encoder's name and then its full color-format array at debug level,
        // which shows why a format was or was not picked.
        Logger.d(TAG, "Found " + needCheckCodecInfo.getName() + " supporting " + MediaFormat.MIMETYPE_VIDEO_AVC);
        // Capabilities are requested only for AVC, which the chosen encoder is known to list, so
        // colorFormats holds the input formats that encoder accepts for AVC.
        MediaCodecInfo.CodecCapabilities capabilities = needCheckCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        Logger.d(TAG, "length-" + capabilities.colorFormats.length + "==" + Arrays.toString(capabilities.colorFormats));
        List<Integer> mColorSupports = new ArrayList<>();
        // Keeps only the four YUV420 formats this method can return and ignores any other format
        // the encoder lists. For example, an encoder listing SemiPlanar and one vendor format
        // yields a list holding just SemiPlanar.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
                //yes,find it
                Logger.d(TAG, "find colorFormat: " + colorFormat);
                mColorSupports.add(colorFormat);
            }
        }
        // pick the first supported format in order of preference
        if (mColorSupports.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
            // The preference order is fixed as Planar, PackedPlanar, SemiPlanar, then
            // PackedSemiPlanar, whatever order the encoder lists them in. An encoder reporting
            // SemiPlanar before Planar still gets Planar.
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        if (mColorSupports.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
        }
        if (mColorSupports.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }
        if (mColorSupports.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
        }
        // Reached only when the collected list is empty; the no-argument constructor then keeps
        // the default color format.
        return -1;
    }
}
