// Stand-in for the GL camera library's camera fragment: the stand-in camera of CameraFragmentBuilder.
package com.sylanor.camera.UI;

import com.sylanor.camera.Camera.TakePhotoFileCallback;
import com.sylanor.camera.Filter.WaterFilter;

public interface ICameraFragment {
    void addFilter(WaterFilter filter);

    void removeFilter(WaterFilter filter);

    void setFlash(int flash);

    void setFacing(int facing);

    /** Runs the event on the camera's thread. */
    void postEvent(Runnable event);

    void stopCamera();

    /** Takes a photo with the filters on it and reports the path of the file named name. */
    void takePhoto(String name, TakePhotoFileCallback callback);

    void release(WaterFilter filter);
}
