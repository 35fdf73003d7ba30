package org.pjsip.mediarecord;

import org.pjsip.multiresolve.MediaOperationListener;

/**
 * Recording of the local camera and microphone into files, done by the native media library like
 * the rest of MediaMultiResolution. The config calls return 0 on success.
 */
public class MediaOwnRecord {

    public native int configRecordStore(String dir, int fmt, long maxDurationSec, MediaOperationListener listener);

    public native int configRecordDevice(int devId, int orient, MediaOperationListener listener);

    public native int configRecordDeviceNumber(String deviceNumber, MediaOperationListener listener);

    public native int startRecord(MediaOperationListener listener);

    public native int stopRecord();
}
