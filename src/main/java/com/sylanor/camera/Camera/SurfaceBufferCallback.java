/*
 * Callback that receives a preview frame's bytes together with its preview size.
 */
package com.sylanor.camera.Camera;

import com.sylanor.opengl.util.Size;

import java.nio.ByteBuffer;

public interface SurfaceBufferCallback {

    void callback(Size previewSize, ByteBuffer byteBuffer);

}
