/*
 * Creates a new GlideImageLoader as the IImageLoader on each call.
 */
package com.aldemex.baseui.utils.ImageLoader;

import com.aldemex.libvanke.imageloader.IImageLoader;

public class ImageLoaderFactory {
    public static IImageLoader createImageLoader() {
        return new GlideImageLoader();
    }
}
