/*
 * Process-wide holder that forwards display calls to the one IImageLoader that ImageLoaderFactory
 * gives.
 */
package com.aldemex.baseui.utils.ImageLoader;

import android.widget.ImageView;

import com.aldemex.libvanke.imageloader.IImageLoader;

/**
 * One shared image loader, the one ImageLoaderFactory makes.
 */
public class ImageLoaderProxy {
    /**
     * Built eagerly when the class is first used, so getInstance needs no locking.
     */
    private static final ImageLoaderProxy sInstance = new ImageLoaderProxy();
    /**
     * Asked for once per process, when the singleton is built.
     */
    private final IImageLoader mImageLoader = ImageLoaderFactory.createImageLoader();

    public static ImageLoaderProxy getInstance() {
        return sInstance;
    }

    public void display(String url, ImageView imageView) {
        mImageLoader.display(url, imageView);
    }
}
