/*
 * Parcelable holder for three audio settings, a channel count, lockRate and bits per sample, which
 * default to 1, 16000 and 16. Each setter returns the same object so calls can be chained. The
 * three values cross a Parcel as plain ints, so writeToParcel and the Parcel constructor must use
 * the same order.
 */
package com.valletra.media;

import android.os.Parcel;
import android.os.Parcelable;

class MediaAudioParams implements Parcelable{

    private int channelCnt = 1;
    private int lockRate = 16000;
    private int bitsPerSample = 16;
    private static final String TAG = "MediaVideoParams.java";

    protected MediaAudioParams(){
    }

    protected MediaAudioParams(int channelCnt, int lockRate, int bitsPerSample) {
        this.channelCnt = channelCnt;
        this.lockRate = lockRate;
        this.bitsPerSample = bitsPerSample;
    }

    /**
     * Reads channelCnt, lockRate, bitsPerSample in exactly the order writeToParcel writes them;
     * reordering either side silently swaps values.
     */
    protected MediaAudioParams(Parcel in) {
        this.channelCnt = in.readInt();
        this.lockRate = in.readInt();
        this.bitsPerSample = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MediaAudioParams> CREATOR = new Creator<MediaAudioParams>() {
        @Override
        public MediaAudioParams createFromParcel(Parcel in) {
            return new MediaAudioParams(in);
        }

        @Override
        public MediaAudioParams[] newArray(int size) {
            return new MediaAudioParams[size];
        }
    };

    public int getChannelCnt() {
        return channelCnt;
    }

    public MediaAudioParams setChannelCnt(int channelCnt) {
        this.channelCnt = channelCnt;
        return this;
    }

    public int getLockRate() {
        return lockRate;
    }

    public MediaAudioParams setLockRate(int lockRate) {
        this.lockRate = lockRate;
        return this;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public MediaAudioParams setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
        return this;
    }

    @Override
    public int describeContents() {
        // Only ints are written, no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelCnt);
        dest.writeInt(lockRate);
        dest.writeInt(bitsPerSample);
    }


}
