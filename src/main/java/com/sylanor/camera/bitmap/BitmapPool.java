package com.sylanor.camera.bitmap;

import android.graphics.Bitmap;

/**
 * Pool of reusable bitmaps. Its capacity is getMaxSize, which setSizeMultiplier scales. put may
 * decline a bitmap, and the caller keeps it. getDirty differs from get only in that the returned
 * pixels may hold old content.
 */
public interface BitmapPool {

    /**
     * Returns the maximum size the pool will keep in memory.
     */
    int getMaxSize();

    /**
     * Sets a multiplier that is applied to the pool's maximum size.
     *
     * @param sizeMultiplier The multiplier to apply to the maximum size.
     */
    void setSizeMultiplier(float sizeMultiplier);

    /**
     * Offers the given {@link android.graphics.Bitmap} to the pool for reuse and returns true if
     * it was added to the pool and false otherwise.
     */
    boolean put(Bitmap bitmap);

    /**
     * Returns a {@link android.graphics.Bitmap} of the requested width, height and configuration.
     *
     * @param width  The width of the desired {@link android.graphics.Bitmap}.
     * @param height The height of the desired {@link android.graphics.Bitmap}.
     * @param config The {@link android.graphics.Bitmap.Config} of the desired
     *               {@link android.graphics.Bitmap}.
     * @return A bitmap matching the requested dimensions and config.
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Returns a {@link android.graphics.Bitmap} of the specified width, height, and
     * {@link android.graphics.Bitmap.Config} whose pixels may not have been cleared.
     * <p>See {@link #get(int, int, android.graphics.Bitmap.Config)} for more details.
     *
     * @param width  The width of the desired {@link android.graphics.Bitmap}.
     * @param height The height of the desired {@link android.graphics.Bitmap}.
     * @param config The {@link android.graphics.Bitmap.Config} of the desired
     *               {@link android.graphics.Bitmap}.
     * @return A bitmap matching the requested dimensions and config.
     */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /**
     * Trims the pool for the given memory level, as passed to onTrimMemory()
     * (see {@link android.content.ComponentCallbacks2}).
     */
    void trimMemory(int level);

    /**
     * This takes no memory level, unlike trimMemory.
     */
    void clearMemory();
}
