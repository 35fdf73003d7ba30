package com.aldemex.baseui.utils.ImageLoader;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.aldemex.libvanke.imageloader.IImageLoadListener;

import java.io.File;

/**
 * Receives a downloadOnly request's file and reports the download to IImageLoadListener: start
 * with the placeholder, finish with the file, error with the error drawable.
 */
public abstract class ImageDownloadTarget<T> extends SimpleTarget<File> implements IImageLoadListener<T> {
    protected final String mUrl;

    public ImageDownloadTarget(String url) {
        mUrl = url;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        onDownloadStart(placeholder, mUrl);
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        onDownloadFinish();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        onError(errorDrawable);
    }
}
