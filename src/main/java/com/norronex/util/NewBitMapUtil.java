/*
 * Loads image files at reduced resolution and crops them to squares. Each loader decodes twice:
 * first only the bounds, then the pixels, using an inSampleSize computed from those bounds by one
 * of the two power-of-two helpers. bitmapCropByScale chains the up-line loader with the top-left
 * square crop.
 */
package com.norronex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 不用了，别用了
 */
@Deprecated
public class NewBitMapUtil {
    public static final String TAG = "BitMapUtil";

    /**
     * 通过压缩获取边界高于maxWidth 的图片
     *
     * @param maxWidth     可接受的最大宽
     * @param maxHighWidth 可接受的最大高
     */
    public static Bitmap getSimpleByUpLine(String path, float maxWidth, float maxHighWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //设置inJustDecodeBounds = true, 先获取图片信息，不加载到内存
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        float outHeight = options.outHeight;
        // If the bounds pass fails, outWidth and outHeight are -1, the size stays 1 and the second
        // decode returns null.
        int scaleSize = getSimpleSizeByUpLine(options.outWidth, options.outHeight, maxWidth, maxHighWidth);
        //设置inJustDecodeBounds = false,获取图片数据,加载到内存
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        LogUtil.d(TAG, outHeight + "->" + (bitmap == null ? "null" : bitmap.getWidth()) + " target:w=" + maxHighWidth);
        return bitmap;
    }

    /**
     * 通过压缩获取边界低于maxWidth 的图片
     *
     * @param maxLowWidth     可接受的最大宽
     * @param maxLowHighWidth 可接受的最大高
     */
    public static Bitmap getSimpleByBelowLine(String path, float maxLowWidth, float maxLowHighWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //设置inJustDecodeBounds = true, 先获取图片信息，不加载到内存
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        float outHeight = options.outHeight;
        //inSampleSize 只能处理2的倍数，其他数值会处理成2的倍数
        int scaleSize = getSimpleSizeByBelowLine(options.outWidth, options.outHeight, maxLowWidth, maxLowHighWidth);
        //设置inJustDecodeBounds = false,获取图片数据,加载到内存
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        LogUtil.d(TAG, outHeight + "->" + (bitmap == null ? "null" : bitmap.getWidth()) + " target:w=" + maxLowHighWidth);
        return bitmap;
    }


    /**
     * 图片裁剪
     */
    public static Bitmap bitmapCrop(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The side is the shorter edge, so a 400x300 bitmap yields the 300x300 square at its left
        // edge.
        int newline = 0;
        if (width > height) {
            newline = height;
        } else {
            newline = width;
        }
        // 取bitmap左上角的正方形区域 方法的前两个参数是坐标点 第三四个参数的图片的宽和高（注意：不能超过图片的宽高，否则会出现异常 ）
        return Bitmap.createBitmap(bm, 0, 0, newline, newline);
    }

    /**
     * 图片裁剪
     */
    public static Bitmap bitmapCrop(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        return bitmapCrop(bm);
    }

    /**
     * 加载原始图片压缩后（边缘不大于maxWidth）裁剪成正方形
     */
    public static Bitmap bitmapCropByScale(String path, float maxWidth) {
        Bitmap bitmap = NewBitMapUtil.getSimpleByUpLine(path, maxWidth, maxWidth);
        return NewBitMapUtil.bitmapCrop(bitmap);
    }

    /**
     * Doubles the limits until both edges fit, doubling the sample size on each round after the
     * first. Example: 4000x3000 with limits of 1000 tests 2000 and then 4000, giving 2, so the
     * decoded 2000x1500 image can be up to twice the limits.
     */
    public static int getSimpleSizeByBelowLine(float bitmapWidth, float bitmapHeight, float maxWidth, float maxHighWidth) {
        int scaleSize = 1;
        maxWidth = maxWidth * 2;
        maxHighWidth = maxHighWidth * 2;
        while (bitmapWidth > maxWidth || bitmapHeight > maxHighWidth) {
            maxWidth = maxWidth * 2;
            maxHighWidth = maxHighWidth * 2;
            scaleSize = scaleSize * 2;
        }
        return scaleSize;
    }

    /**
     * Halves the edges until both fit, doubling the size on each round after the first. Example:
     * 4000x3000 with a limit of 1000 halves to 2000x1500 and then to 1000x750, giving 2, the same
     * as the below-line helper; any image no larger than twice the limits gets 1.
     */
    public static int getSimpleSizeByUpLine(float bitmapWidth, float bitmapHeight, float maxWidth, float maxHighLine) {
        int scaleSize = 1;
        bitmapWidth = bitmapWidth / 2;
        bitmapHeight = bitmapHeight / 2;
        while (bitmapWidth > maxWidth || bitmapHeight > maxHighLine) {
            bitmapWidth = bitmapWidth / 2;
            bitmapHeight = bitmapHeight / 2;
            scaleSize = scaleSize * 2;
        }
        return scaleSize;
    }
}
