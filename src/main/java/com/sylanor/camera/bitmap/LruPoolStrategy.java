/*
 * Contract for holding bitmaps: store one, look one up by width, height and config, remove one,
 * and report sizes and log text.
 */
package com.sylanor.camera.bitmap;

import android.graphics.Bitmap;

public interface LruPoolStrategy {

    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
