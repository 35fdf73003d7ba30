package com.aldemex.libvanke.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Listener overloads differ in image type: most receive Bitmap, while displayWithOption receives
 * Drawable.
 */
public interface IImageLoader {

    void init(Context context);

    void display(String url, ImageView imageView);

    /**
     * display image
     *
     * @param holderImg drawable id
     */
    void display(String url, ImageView imageView, int holderImg);

    /**
     * display image
     *
     * @param listener image load listener
     */
    void display(String url, ImageView imageView, IImageLoadListener<Bitmap> listener);

    /**
     * @param listener image load listener
     */
    void display(String url, ImageView imageView, int holderImg, IImageLoadListener<Bitmap> listener);

    /**
     * just cache image ,don't display
     */
    void cacheOnly(String url);

    /**
     * Called when the given fragment stops, so loads bound to it can be handled.
     */
    void onStop(Fragment fragment);

    /**
     * load thumbnail image
     */
    void displayThumbnailImg(String url, ImageView imageView);

    /**
     * get thumbnail image url
     */
    String getThumbUrl(String url, View parent);

    /**
     * display image from cache first, and complete to download and cache
     */
    void displayThumbnailImgFirst(String url, ImageView imageView);

    /**
     * display gif
     */
    void displayGif(String url, ImageView imageView);

    /**
     * display gif image
     *
     * @param listener image load listener
     */
    void displayGif(String url, ImageView imageView, IImageLoadListener<Bitmap> listener);

    /**
     * load image from disk cache with callback
     *
     * @param url cache path or url
     */
    void getDiskCache(String url, ImageLoadCallback<Bitmap> imageLoadCallback);

    /**
     * Delivers the bitmap through the callback without binding it to a view.
     */
    void loadImage(String url, ImageLoadCallback<Bitmap> callback);

    void display(File file, ImageView imageView, Drawable drawable);

    /**
     * There is no url parameter here; defaultResource is the only image source passed in.
     */
    void displayWithOption(ImageView imageView, String defaultResource, boolean circle,
                                  int width, int height, ImageView.ScaleType scaleType, IImageLoadListener<Drawable> listener);

    /**
     * Width and height give the target size explicitly rather than leaving it to the view.
     */
    void displayThumbnailImg(String url, ImageView imageView, int width, int height);

    void getDiskCache(String url, int width, int height, ImageLoadCallback<Bitmap> callback);

    void displayThumbnailImgFirst(String url, ImageView imageView, int width, int height);

    /**
     * Saves the image at url under rootPath; the outcome is reported only through callback.
     */
    void saveImageAs(String url, String rootPath, ImageSaveCallback callback);

    void clearMemory(Context context);

    void downLoadImageViewWithProgress(Context context, String url, IImageLoadListener<Bitmap> listener);

    /**
     * Same as the overload above, but the download uses the given cache directory.
     */
    void downLoadImageViewWithProgress(Context context, String url, String cacheDir,
                                              IImageLoadListener<Bitmap> listener);

    interface ImageSaveCallback {

        /**
         * on success
         */
        void onSuccess();

        /**
         * on load error
         */
        void onError(Exception ex);
    }

    /**
     * onLoad carries the url when no cached copy exists, so the caller can fetch it.
     */
    interface ImageLoadCallback<T> {

        /**
         * on load successful
         */
        void onSuccess(T target);

        /**
         * on load error
         */
        void onError(Exception ex);

        /**
         * on no cache
         */
        void onLoad(String url);
    }
}
