/*
 * Callback that is handed the file path of a captured photo.
 */
package com.sylanor.camera.Camera;

public interface TakePhotoFileCallback {

    void takePhoto(String path);

}
