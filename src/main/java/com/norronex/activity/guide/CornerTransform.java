/*
 * Center-crops the image to the target size, then paints it through a bitmap shader as a rounded
 * rectangle onto a pooled bitmap. For each corner switched off by setNeedCorner, a radius-sized
 * square is drawn with the same shader, which fills the rounded corner back in. The cache key,
 * equals and hashCode all use the radius and the four flags, so Glide keeps separate cached
 * results for each corner setting.
 */
package com.norronex.activity.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换（居中裁剪），可只给指定的角画圆角
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Prefix shared by the disk cache key and the hash, so they match only other instances of this
     * transform.
     */
    private static final String ID = "com.norronex.activity.guide.CornerTransform";

    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * 需要圆角的角：左上、右上、左下、右下
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // The flags are part of the cache key and of equality from the moment they are set.
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha on, so the rounded corners outside the shape stay transparent; a
        // pooled bitmap may come marked as opaque.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no matrix maps source pixels to the same coordinates, so any shape drawn with
        // this paint shows the matching part of the picture.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // All four corners are rounded first; the squares below undo the ones not wanted.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不需要圆角的角补成直角
        if (!leftTop) {
            // For example, with radius 20 on a 200 by 100 image, this fills (0,0)-(20,20); the
            // right-top square would be (180,0)-(200,20).
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 20 with all corners on gives the ID followed by
        // "20.0truetruetruetrue", encoded as UTF-8.
        messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // Must agree with updateDiskCacheKey and hashCode, or Glide could reuse a cached result
        // with other corners.
        return radius == other.radius && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        // The same string as the cache key, so equal transforms always share a hash.
        return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
    }
}
