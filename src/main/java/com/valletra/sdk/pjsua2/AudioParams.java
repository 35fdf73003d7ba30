/*
 * Holds audio settings and passes them between components as a Parcelable. The no-arg constructor
 * fills in defaults, and each setter changes one value. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and with the same types; if they differ, every
 * field after the first mismatch is read wrongly. getCodecDec turns the stored codecId into a
 * codec description string.
 */
package com.valletra.sdk.pjsua2;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: Audio parameters
 */

public class AudioParams implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<AudioParams> CREATOR = new Creator<AudioParams>() {
        @Override
        public AudioParams createFromParcel(Parcel source) {
            return new AudioParams(source);
        }

        @Override
        public AudioParams[] newArray(int size) {
            return new AudioParams[size];
        }
    };
    private int options;
    private int tailLength;
    private float rxLevel;
    private float txLevel;
    private boolean noVad;

    private int codecId;

    private boolean isVibration;

    private int vadThredshold;
    private int micSource;
    private int streamSource;

    private boolean audRecordEnable;
    private int audRecNoDataTimeOut;
    private int jbInit;
    private int jbMinPre;
    private int jbMaxPre;
    private int jbMax;

    private boolean audFecEnable;
    private int audFecRTPNum;
    private int audFecProtectRTPNum;
    private boolean audFecLogEnable;

    private boolean audQualityEnable;

    /**
     * Defaults are: tail length 200, both levels 1.0, VAD threshold 50, FEC off with RTP counts 3
     * and protect count 6, vibration on, no-data timeout 15, the voice-communication mic source
     * and the music stream. All four jitter buffer values start at -1.
     */
    protected AudioParams() {
        this.options = 4;
        this.tailLength = 200;
        this.rxLevel = 1.0f;
        this.txLevel = 1.0f;
        this.vadThredshold = 50;

        this.noVad = false;
        this.codecId = 0;
        this.audRecordEnable = false;

        this.jbInit = -1;
        this.jbMinPre = -1;
        this.jbMaxPre = -1;
        this.jbMax = -1;

        this.audFecEnable = false;
        this.audFecProtectRTPNum = 6;
        this.audFecRTPNum = 3;
        this.audFecLogEnable = false;
        this.isVibration = true;

        this.audQualityEnable = false;

        this.audRecNoDataTimeOut = 15;

        this.micSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        this.streamSource = AudioManager.STREAM_MUSIC;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The ints and floats come first,
     * then boolean bytes mixed in with the codec and jitter buffer ints. For the plain flags, any
     * byte other than 0 means true.
     */
    protected AudioParams(Parcel in) {
        this.options = in.readInt();
        this.tailLength = in.readInt();
        this.rxLevel = in.readFloat();
        this.txLevel = in.readFloat();
        this.vadThredshold = in.readInt();
        this.micSource = in.readInt();
        this.streamSource = in.readInt();

        this.noVad = in.readByte() == 0 ? false : true;
        this.codecId = in.readInt();
        this.audRecordEnable = in.readByte() == 0 ? false : true;
        this.jbInit = in.readInt();
        this.jbMinPre = in.readInt();
        this.jbMaxPre = in.readInt();
        this.jbMax = in.readInt();

        this.audFecEnable = in.readByte() == 0 ? false : true;
        this.audFecProtectRTPNum = in.readInt();
        this.audFecRTPNum = in.readInt();
        this.audFecLogEnable = in.readByte() == 0 ? false : true;
        // Vibration is written inverted: 0 means enabled
        this.isVibration = in.readByte() == 0;

        this.audQualityEnable = in.readByte() == 0 ? false : true;
        this.audRecNoDataTimeOut = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean takes one byte, 1 for true and 0 for false, except vibration, which uses the
     * inverted form. A new field must be added at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.options);
        dest.writeInt(this.tailLength);
        dest.writeFloat(this.rxLevel);
        dest.writeFloat(this.txLevel);
        dest.writeInt(this.vadThredshold);
        dest.writeInt(this.micSource);
        dest.writeInt(this.streamSource);

        dest.writeByte(noVad ? (byte) 1 : (byte) 0);
        dest.writeInt(this.codecId);
        dest.writeByte(audRecordEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.jbInit);
        dest.writeInt(this.jbMinPre);
        dest.writeInt(this.jbMaxPre);
        dest.writeInt(this.jbMax);

        dest.writeByte(audFecEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audFecProtectRTPNum);
        dest.writeInt(this.audFecRTPNum);
        dest.writeByte(audFecLogEnable ? (byte) 1 : (byte) 0);
        // Example: true writes 0, which reads back as true. False writes (byte) 255, stored as -1;
        // that is non-zero, so it reads back as false.
        dest.writeByte(isVibration ? (byte) 0 : (byte) 255);

        dest.writeByte(this.audQualityEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audRecNoDataTimeOut);
    }

    public int getOptions() {
        return this.options;
    }

    /**
     * Some setters return this so calls can be chained. Others return void, such as
     * setStreamSource, setNoVad and the jitter buffer and FEC setters, so they end a chain.
     */
    public AudioParams setOptions(int options) {
        this.options = options;
        return this;
    }

    public int getVadThredshold() {
        return vadThredshold;
    }

    public AudioParams setVadThredshold(int thredshold) {
        this.vadThredshold = thredshold;
        return this;
    }

    public int getMicSource() {
        return micSource;
    }

    public AudioParams setMicSource(int audioSource) {
        this.micSource = audioSource;
        return this;
    }

    public int getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(int streamSource) {
        this.streamSource = streamSource;
    }

    public int getTailLength() {
        return this.tailLength;
    }

    public AudioParams setTailLength(int tailLength) {
        this.tailLength = tailLength;
        return this;
    }

    public float getRxLevel() {
        return this.rxLevel;
    }

    public AudioParams setRxLevel(float rxLevel) {
        this.rxLevel = rxLevel;
        return this;
    }

    public float getTxLevel() {
        return this.txLevel;
    }

    public AudioParams setTxLevel(float txLevel) {
        this.txLevel = txLevel;
        return this;
    }

    public boolean isNoVad() {
        return noVad;
    }

    public void setNoVad(boolean noVad) {
        this.noVad = noVad;
    }

    public int getCodecId() {
        return codecId;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public boolean isAudRecordEnable() {
        return audRecordEnable;
    }

    public void setAudRecordEnable(boolean audRecordEnable) {
        this.audRecordEnable = audRecordEnable;
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean vibration) {
        isVibration = vibration;
    }

    public int getJbInit() {
        return jbInit;
    }

    public void setJbInit(int jbInit) {
        this.jbInit = jbInit;
    }

    public int getJbMinPre() {
        return jbMinPre;
    }

    public void setJbMinPre(int jbMinPre) {
        this.jbMinPre = jbMinPre;
    }

    public int getJbMaxPre() {
        return jbMaxPre;
    }

    public void setJbMaxPre(int jbMaxPre) {
        this.jbMaxPre = jbMaxPre;
    }

    public int getJbMax() {
        return jbMax;
    }

    public void setJbMax(int jbMax) {
        this.jbMax = jbMax;
    }

    public boolean getAudFecEnable() {
        return audFecEnable;
    }

    public void setAudFecEnable(boolean audFecEnable) {
        this.audFecEnable = audFecEnable;
    }

    public int getAudFecProtectRTPNum() {
        return audFecProtectRTPNum;
    }

    public void setAudFecProtectRTPNum(int audFecProtectRTPNum) {
        this.audFecProtectRTPNum = audFecProtectRTPNum;
    }

    public int getAudFecRTPNum() {
        return audFecRTPNum;
    }

    public void setAudFecRTPNum(int audFecRTPNum) {
        this.audFecRTPNum = audFecRTPNum;
    }

    public boolean getAudFecLogEnable() {
        return audFecLogEnable;
    }

    public void setAudFecLogEnable(boolean audFecLogEnable) {
        this.audFecLogEnable = audFecLogEnable;
    }

    public void setAudQualityEnable(boolean audQualityEnable) {
        this.audQualityEnable = audQualityEnable;
    }

    public boolean getAudQualityEnable() {
        return this.audQualityEnable;
    }

    public void setAudRecNoDataTimeOut(int timeOut) {
        this.audRecNoDataTimeOut = timeOut;
    }

    public int getAudRecNoDataTimeOut() {
        return this.audRecNoDataTimeOut;
    }

    /**
     * Maps codecId to a string of encoding name, clock rate and channel count. Example: OPUS (4)
     * gives "opus/48000/2" and G722 (6) gives "G722/16000/1". G711 shares the default branch, so
     * G711 and any id without its own case, including negative ids or ids above 6, give
     * "PCMA/8000/1".
     */
    public String getCodecDec() {
        Logger.e("codecId", "----" + codecId);
        switch (codecId) {
            case CODEC_TYPE.iLBC:
                return "iLBC/8000/1";
            case CODEC_TYPE.SILK:
                return "SILK/8000/1";
            case CODEC_TYPE.AMR_NB:
                return "AMR/8000/1";
            case CODEC_TYPE.OPUS:
                return "opus/48000/2";
            case CODEC_TYPE.LPCM16M:
                return "L16/16000/1";
            case CODEC_TYPE.G722:
                return "G722/16000/1";
            case CODEC_TYPE.G711:
            default:
                return "PCMA/8000/1";
        }
    }

    /**
     * Int ids stored in codecId and switched on by getCodecDec. A new id with no matching case
     * there falls back to the G711 string.
     */
    public static class CODEC_TYPE {
        public static final int G711 = 0;
        public static final int iLBC = 1;
        public static final int SILK = 2;
        public static final int AMR_NB = 3;
        public static final int OPUS = 4;
        public static final int LPCM16M = 5;
        public static final int G722 = 6;
    }
}
