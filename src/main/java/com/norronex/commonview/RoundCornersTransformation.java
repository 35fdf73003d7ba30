/*
 * Glide bitmap transformation that rounds the corners of the loaded bitmap, with a radius
 * converted from dp to pixels once, at construction.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.aldemex.libvanke.util.DisplayUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a picture by a radius given in dp.
 */
public class RoundCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.norronex.commonview.RoundCornersTransformation";
    private final int radius;

    public RoundCornersTransformation(Context context, float radiusDp) {
        this.radius = DisplayUtil.dp2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is not used; the bitmap is rounded at the size it arrives in.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hash and disk key depend only on the pixel radius, so Glide's caches treat two
        // instances with the same radius as one. For example, radius 12 hashes to ID.hashCode() +
        // 12.
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
