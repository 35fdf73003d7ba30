/*
 * Callbacks for image load progress and outcome; on completion they deliver the loaded image of
 * type T along with its placeholder.
 */
package com.aldemex.libvanke.imageloader;

import android.graphics.drawable.Drawable;

public interface IImageLoadListener<T> {

    void onProgress(int percent, String tag);

    void onLoadCompleted(T drawable, Drawable placeholder, String tag);

    void onError(Drawable errorHolder);

    void onDownloadStart(Drawable placeholder, String tag);

    void onDownloadFinish();
}
