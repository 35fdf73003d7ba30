package com.norronex.activity.common.web;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 图片转为 RGB 字节数组（每像素 3 字节，去掉透明通道）
 */
public class BitmapRGB {

    public static byte[] bitmap2RGB(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgba = buffer.array();
        byte[] pixels = new byte[(rgba.length / 4) * 3];
        int count = rgba.length / 4;
        for (int i = 0; i < count; i++) {
            pixels[i * 3] = rgba[i * 4];
            pixels[i * 3 + 1] = rgba[i * 4 + 1];
            pixels[i * 3 + 2] = rgba[i * 4 + 2];
        }
        return pixels;
    }
}
