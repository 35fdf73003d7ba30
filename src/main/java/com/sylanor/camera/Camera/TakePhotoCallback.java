/*
 * Callback that is handed the captured photo as a Bitmap.
 */
package com.sylanor.camera.Camera;

import android.graphics.Bitmap;

public interface TakePhotoCallback {

    void takePhoto(Bitmap bitmap);

}
