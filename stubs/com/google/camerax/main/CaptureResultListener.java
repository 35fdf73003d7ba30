// Stand-in for the CameraX wrapper's CaptureResultListener: the file of a photo or video taken.
package com.google.camerax.main;

public interface CaptureResultListener {
    void onPhotoTaken(String filePath);

    void onVideoRecorded(String filePath);
}
