/*
 * Holds one eagerly built set of Universal Image Loader display options per kind of image, shared
 * through getInstance. Each set fixes what shows while loading, for an empty URI and on failure,
 * and which caches are used. All sets cache on disk and honour EXIF orientation. Getters return
 * the same shared objects, so changing a builder here affects every caller of that getter.
 */
package com.norronex.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.aldemex.wyguide.R;

/**
 * 显示图片的模式
 */
public class MyDisplayImageOptions {

    /**
     * This is created at class load, so the constructor runs once and each getter returns the same
     * object afterwards.
     */
    private static MyDisplayImageOptions instance = new MyDisplayImageOptions();
    private DisplayImageOptions avatarDisplayImageOptions;
    private DisplayImageOptions avatarCustomerDisplayImageOptions;
    private DisplayImageOptions taskPhotosDisplayImageOptions;
    private DisplayImageOptions moduleIconDisplayImageOptions;
    private DisplayImageOptions moduleIconDisableDisplayImageOptions;
    private DisplayImageOptions bannerOptions;
    /**
     * 不显示占位图的options
     */
    private DisplayImageOptions noTipsDisplayImageOptions;

    public static MyDisplayImageOptions getInstance() {
        return instance;
    }

    private MyDisplayImageOptions() {
        // Both avatar sets use a single placeholder for loading, empty URI and failure. Unlike the
        // other sets, they set no cacheInMemory flag, so only disk caching is requested.
        avatarDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_default)
                .showImageOnLoading(R.drawable.head_default)
                .showImageOnFail(R.drawable.head_default)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        avatarCustomerDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.def_icon)
                .showImageOnLoading(R.drawable.def_icon)
                .showImageOnFail(R.drawable.def_icon)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory for
        // task photos but dropping alpha. The 300 ms fade runs only for images fetched from the
        // network, not for those from disk or memory.
        taskPhotosDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_bg_default)
                .showImageForEmptyUri(R.drawable.shape_bg_default)
                .showImageOnFail(R.drawable.shape_bg_default)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();

        // The enabled and disabled module icon sets differ only in their placeholder drawable.
        // Both keep icons in memory and on disk.
        moduleIconDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.menu_default)
                .showImageOnLoading(R.drawable.menu_default)
                .showImageOnFail(R.drawable.menu_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

        moduleIconDisableDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.menu_default_disable)
                .showImageOnLoading(R.drawable.menu_default_disable)
                .showImageOnFail(R.drawable.menu_default_disable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

        // The banner drawable stands in while loading, for an empty URI and on failure.
        bannerOptions = new  DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_banner)
                .showImageOnLoading(R.drawable.bg_banner)
                .showImageOnFail(R.drawable.bg_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

        // Nothing is substituted for an empty URI or on failure either. RGB_565 keeps the decoded
        // bitmaps at 2 bytes per pixel.
        noTipsDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true).build();

    }

    /**
     * 不显示占位图的options
     */
    public DisplayImageOptions getNoTipsOptions() {
        return noTipsDisplayImageOptions;
    }

    public DisplayImageOptions getAvatarOptions() {
        return avatarDisplayImageOptions;
    }

    public DisplayImageOptions getAvatarCustomerOptions() {
        return avatarCustomerDisplayImageOptions;
    }

    public DisplayImageOptions getBannerOptions() {
        return bannerOptions;
    }

    public DisplayImageOptions getTaskPhotosOptions() {
        return taskPhotosDisplayImageOptions;
    }

    public DisplayImageOptions getModuleIconOptions() {
        return moduleIconDisplayImageOptions;
    }

    public DisplayImageOptions getModuleIconDisableOptions() {
        return moduleIconDisableDisplayImageOptions;
    }

}
