/*
 * Turns CameraX YUV_420_888 frames into Bitmaps. yuv2NV21 packs the Y, U and V planes into one
 * NV21 byte array, and NV21Data2Bmp encodes it as a quality-100 JPEG, either of the whole frame or
 * of a centred square from getRect, then decodes it. rotateBitmap then applies the frame's
 * rotation and a horizontal flip. bitmapToRgb works separately, dropping the fourth byte of every
 * pixel from a bitmap's buffer.
 */
package com.evvemex.facematchlib.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Log;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ConvertUtils {

    /**
     * Converts a YUV_420_888 frame to a mirrored, rotated bitmap, cropped when cropSize is positive.
     *
     * @param imageProxy ImageProxy
     * @param cropSize   cropSize
     * @return Bitmap
     */
    public static Bitmap imageProxy2Bitmap(ImageProxy imageProxy, int cropSize) {
        // With no backing Image the result is null, so callers must handle a null Bitmap.
        if (imageProxy.getImage() == null) {
            return null;
        }
        // Width and height are the unrotated frame size; the rotation is only applied after
        // decoding.
        return NV21Data2Bmp(yuv2NV21(imageProxy.getImage().getPlanes(),
                imageProxy.getWidth(), imageProxy.getHeight()),imageProxy.getWidth(),
                imageProxy.getHeight(), imageProxy.getImageInfo().getRotationDegrees(), cropSize);

    }

    /**
     * Assumes four bytes per pixel in R,G,B,A order, as ARGB_8888 is copied; keeping bytes 0 to 2
     * of each group turns a 2x2 bitmap's 16 bytes into 12.
     */
    public static byte[] bitmapToRgb(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgbaArr = buffer.array();

        byte[] rgbArr = new byte[(rgbaArr.length / 4 * 3)];

        for (int i = 0; i < rgbArr.length / 3; i++) {

            rgbArr[i * 3] = rgbaArr[i * 4];
            rgbArr[i * 3 + 1] = rgbaArr[i * 4 + 1];
            rgbArr[i * 3 + 2] = rgbaArr[i * 4 + 2];
        }
        return rgbArr;
    }

    private static Bitmap NV21Data2Bmp(ByteBuffer data, int width, int height, int rotation, int cropSize) {
        ((Buffer) data).rewind();
        // The rewind makes the copy start at index 0; for a buffer from yuv2NV21 the limit is
        // width*height*3/2, e.g. 460800 bytes for 640x480.
        byte[] output = new byte[data.limit()];
        data.get(output, 0, output.length);
        try {
            YuvImage image = new YuvImage(
                    output,
                    ImageFormat.NV21,
                    width,
                    height,
                    null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // A positive cropSize encodes only the centred square from getRect; the JPEG round
            // trip is how the NV21 data becomes a Bitmap.
            if (cropSize > 0) {
                Rect rect = getRect(width, height, cropSize);
                image.compressToJpeg(rect, 100, stream);
            } else {
                image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            }
            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
            // Rotates by the frame's rotation degrees and mirrors horizontally (applyFlip true,
            // isMirror false).
            return rotateBitmap(bmp, rotation, true, false);
        } catch (Exception e) {
            Log.e("VisionProcessorBase", "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Rotation is applied before the -1 scale, and createBitmap moves the result back into view,
     * so 640x480 rotated by 90 becomes 480x640. The source is recycled when a new bitmap is made,
     * so callers must not use it afterwards.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation, boolean applyFlip, boolean isMirror) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(applyFlip ? -1 : 1, isMirror ? -1 : 1);
        final Bitmap rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }


    private static ByteBuffer yuv2NV21(Image.Plane[] planes, int width, int height) {
        // Y takes width*height bytes, followed by interleaved V,U pairs for the quarter-size
        // chroma, e.g. 307200 plus 153600 bytes for 640x480.
        byte[] nv21 = new byte[width * height + (width * height / 4) * 2];
        if (areUVisNV21(planes, width, height)) {
            // 大多数情况下，只需从U和V平面复制即可添加全部VU字节缓冲区。
            // 注意，获取V缓冲区可能不包括U缓冲区的第一个字节，因此我们删除此缓冲区并添加它。
            planes[0].getBuffer().get(nv21, 0, width * height);
            // In the fast path V's first byte goes first, then the U buffer supplies the rest;
            // because the planes overlap, those bytes already alternate U,V.
            planes[2].getBuffer().get(nv21, width * height, 1);
            planes[1].getBuffer().get(nv21, width * height + 1, (width * height * 2 / 4) - 1);
        } else {
            // Otherwise each plane is copied alone: Y with step 1, U into odd slots and V into
            // even slots after Y, giving NV21's V,U order.
            getOriginData(planes[0], width, height, nv21, 0, 1);
            getOriginData(planes[1], width, height, nv21, width * height + 1, 2);
            getOriginData(planes[2], width, height, nv21, width * height, 2);
        }
        return ByteBuffer.wrap(nv21);
    }

    /**
     * Same packing as yuv2NV21, but returns the bare array.
     */
    @Deprecated
    public static byte[] yuv2Byte(Image.Plane[] planes, int width, int height) {
        byte[] nv21 = new byte[width * height + (width * height / 4) * 2];
        if (areUVisNV21(planes, width, height)) {
            // 大多数情况下，只需从U和V平面复制即可添加全部VU字节缓冲区。
            // 注意，获取V缓冲区可能不包括U缓冲区的第一个字节，因此我们删除此缓冲区并添加它。
            planes[0].getBuffer().get(nv21, 0, width * height);
            planes[2].getBuffer().get(nv21, width * height, 1);
            planes[1].getBuffer().get(nv21, width * height + 1, (width * height * 2 / 4) - 1);
        } else {
            getOriginData(planes[0], width, height, nv21, 0, 1);
            getOriginData(planes[1], width, height, nv21, width * height + 1, 2);
            getOriginData(planes[2], width, height, nv21, width * height, 2);
        }
        return nv21;
    }


    /**
     * Detects V and U being views of one interleaved block offset by a byte: after skipping V's
     * first byte and U's last, both must hold the same width*height/2-2 bytes. The position and
     * limit are restored afterwards so later reads see whole planes.
     */
    private static boolean areUVisNV21(Image.Plane[] planes, int width, int height) {
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();

        int vPos = v.position();
        int uLimit = u.limit();
        ((Buffer) v).position(vPos + 1);
        ((Buffer) u).limit(uLimit - 1);
        final boolean isSameBuffer = (v.remaining() == ((width * height * 2 / 4) - 2) && v.compareTo(u) == 0);
        ((Buffer) v).position(vPos);
        ((Buffer) u).limit(uLimit);
        return isSameBuffer;
    }

    /**
     * Copies one plane row by row, taking every pixelStride-th byte and skipping row padding, and
     * writes to every step-th slot of nv21 from offset.
     */
    private static void getOriginData(Image.Plane plane, int width, int height, byte[] nv21, int offset, int step) {
        int rowSize = plane.getRowStride();
        ByteBuffer byteBuffer = plane.getBuffer();
        ((Buffer) byteBuffer).rewind();

        int w = width;
        int h = height;
        // 从原始缓冲区中取出实际的字节，而不是冗余的填充字节。
        int size = byteBuffer.limit();
        int pixelStride = plane.getPixelStride();
        int shift = rowSize - 1;
        // This is the ceiling of size over rowStride, since the last row may lack padding; a Y
        // plane of 307200 bytes with stride 640 gives 480 rows.
        int row = (size + shift) / rowSize;
        if (row == 0) {
            return;
        }
        // h/row is 1 for Y and 2 for chroma, so a 640x480 chroma plane of 240 rows gives 320
        // samples per row.
        int col = w / (h / row);
        int offsetSrc = 0;
        int offsetDst = offset;
        for (int i = 0; i < row; i++) {
            int tmpOffset = offsetSrc;
            for (int j = 0; j < col; j++) {
                nv21[offsetDst] = byteBuffer.get(tmpOffset);
                offsetDst += step;
                tmpOffset += pixelStride;
            }
            offsetSrc += rowSize;
        }
        return;
    }



    /**
     * The square's side is the shorter dimension minus 2*size; for 640x480 with size 40 it is left
     * 120, top 40, right 520, bottom 440.
     */
    private static Rect getRect(int w, int h, int size) {
        int left, top, right, buttom;
        if (w > h) {
            top = size;
            left = w / 2 - (h / 2 - size);
            right = w / 2 + (h / 2 - size);
            buttom = h / 2 + (h / 2 - size);
        } else {
            left = size;
            top = h / 2 - (w / 2 - size);
            right = w / 2 + (w / 2 - size);
            buttom = h / 2 + (w / 2 - size);
        }

        return new Rect(left, top, right, buttom);
    }
}
