package com.sylanor.camera.Camera;

import android.graphics.SurfaceTexture;

/**
 * 相机初始化回调
 */

public interface ICameraPrepare {

    /**
     * 摄像头初始化
     * @param surfaceTexture 摄像头回调的surfaceTexture
     */
    void onSurfacePrepare(SurfaceTexture surfaceTexture);

}
