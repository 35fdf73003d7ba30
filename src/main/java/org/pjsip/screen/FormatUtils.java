/*
 * Converts ARGB pixels into 4:2:0 YUV byte arrays in three layouts: YV12 (Y, then a V plane, then
 * a U plane), NV21 (Y, then interleaved V/U pairs) and I420 (Y, then a U plane, then a V plane).
 * Each converter walks the pixels row by row and writes one clamped luma byte per pixel. Chroma is
 * taken only from pixels on even rows at an even running pixel index, one sample per 2x2 block
 * with no averaging. Each output array is width*height*3/2 bytes. The two bitmap entry points
 * recycle the bitmap after reading it.
 */
package org.pjsip.screen;

import android.graphics.Bitmap;

public final class FormatUtils {

    private FormatUtils() {

    }

    /**
     * Reads the top-left width x height pixels and then recycles the bitmap, so the caller must
     * not use it afterwards.
     */
    public static byte[] getYV12(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        encodeYV12(yuv, argb, width, height);
        bitmap.recycle();
        return yuv;
    }

    private static void encodeYV12(byte[] yuv420p, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int U, V;
        int voff = frameSize;
        // Each chroma plane holds frameSize/4 bytes. For example, 4x2 pixels puts Y at 0..7, V at
        // 8..9 and U at 10..11, for 12 bytes in all.
        int uoff = voff + (frameSize / 4);
        int Y = 0;
        int yIndex = 0;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = (argb[index] & 0xff0000) >> 16;
                int g = (argb[index] & 0xff00) >> 8;
                int b = (argb[index] & 0xff) >> 0;
                // well known RGB to YUV algorithm
                Y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                U = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                V = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                yuv420p[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && index % 2 == 0) {
                    V = ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420p[voff++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    U = ((U < 0) ? 0 : ((U <= 255) ? U : 255));
                    yuv420p[uoff++] = (byte) ((U < 0) ? 0 : ((U <= 255) ? U : 255));
                }
                index++;
            }
        }
    }


    /**
     * Returns null if the bitmap is null or reading its pixels throws. Otherwise it recycles the
     * bitmap, if not already recycled, and converts. Because the stride equals width, only the
     * first width columns are read, so a bitmap wider than width because of row padding is
     * cropped.
     */
    public static byte[] getNV21(int width, int height, Bitmap scaleBitmap) {

        int[] argb = new int[width * height];

        if (scaleBitmap != null) {
            try {
                scaleBitmap.getPixels(argb, 0, width, 0, 0, width, height);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                scaleBitmap.recycle();
            }
            return colorConvertRGB_YUV_NV21(argb, width, height);
        }
        return null;
    }


    private static byte[] colorConvertRGB_YUV_NV21(int[] argb, int width, int height) {

        int size = width * height;

        byte[] yuv = new byte[size * 3 / 2];

        int Y, Cb = 0, Cr = 0, index = 0;

        int R, G, B, yIndex = 0;

        int uvIndex = size;

        for (int j = 0; j < height; j++) {

            for (int i = 0; i < width; i++) {

                R = (argb[index] & 0xff0000) >> 16;

                G = (argb[index] & 0xff00) >> 8;

                B = (argb[index] & 0xff) >> 0;

                // Alpha is ignored. For white (255,255,255), Y=((220*255+128)>>8)+16=235, and both
                // chroma coefficient sums are 0, which gives 128. Black gives Y=16 with chroma
                // 128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;

                Cb = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;

                Cr = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                Y = Y < 0 ? 0 : ((Y > 255) ? 255 : Y);

                yuv[yIndex++] = (byte) Y;

                if (j % 2 == 0 && index % 2 == 0) {

                    Cr = Cr < 0 ? 0 : ((Cr > 255) ? 255 : Cr);

                    // V (Cr) is written before U (Cb) in each pair, which is the NV21 order rather
                    // than NV12.
                    yuv[uvIndex++] = (byte) Cr;

                    Cb = Cb < 0 ? 0 : ((Cb <= 255) ? Cb : 255);

                    yuv[uvIndex++] = (byte) Cb;
                }
                index++;
            }
        }
        return yuv;
    }

    public static byte[] colorConvertRGB_IYUV_I420(int[] argb, int width, int height) {

        int u_Index = width * height;

        // The U plane starts right after Y, and the V plane a quarter-frame later. For example,
        // 640x480 puts U at 307200 and V at 384000.
        int v_Index = width * height/4 + u_Index;

        byte[] yuv = new byte[width * height * 3 / 2];

        int Y, Cb, Cr;

        int R, G, B, yIndex = 0;

        int index = 0;

        int Y8, Cb8, Cr8;

        for (int j = 0; j < height; j++) {

            for (int i = 0; i < width; i++) {

                R = (argb[index] & 0xff0000) >> 16;

                G = (argb[index] & 0xff00) >> 8;

                B = (argb[index] & 0xff) >> 0;

                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;

                Cb = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;

                Cr = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                Y8 = (Y < 0) ? 0 : ((Y > 255) ? 255 : Y);

                yuv[yIndex++] = (byte) Y8;

                if (j % 2 == 0 && index % 2 == 0) {

                    Cb8 = (Cb < 0) ? 0 : ((Cb > 255) ? 255 : Cb);

                    yuv[u_Index++] = (byte) Cb8;

                    Cr8 = (Cr < 0) ? 0 : ((Cr <= 255) ? Cr : 255);

                    yuv[v_Index++] = (byte) Cr8;
                }
                index++;
            }
        }
        return yuv;
    }

}
