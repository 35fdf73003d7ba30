/*
 * Adapts the library's image-loader interface to Glide, with most calls forwarded to GlideUtil and
 * the class's default placeholder and error drawables filled in where the caller gives none. Calls
 * that have no view to bind to, such as disk-cache lookups, pre-caching, bitmap loading and
 * saving, use the application context from LibApplication. saveImageAs checks both paths first,
 * then either decodes a network image and writes it out or copies a local file. getThumbUrl
 * rewrites URLs from one image host so they request a server-side resized copy.
 */
package com.aldemex.baseui.utils.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.aldemex.baseui.R;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.imageloader.IImageLoadListener;
import com.aldemex.libvanke.imageloader.IImageLoader;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.util.FileUtils;
import com.aldemex.libvanke.util.StrUtil;

import java.io.File;

public class GlideImageLoader implements IImageLoader {

    /**
     * Both defaults point at the same drawable, so the loading placeholder and the error image
     * look alike unless a caller passes its own. They are static and not final, so every instance
     * shares any change to them.
     */
    private static int DEFAULT_PLACE_HOLDER_RES_ID = R.drawable.bg_place_holder;
    private static int DEFAULT_ERROR_RES_ID = R.drawable.bg_place_holder;

    @Override
    public void init(Context context) {
        // Calling Glide.get builds Glide's process-wide instance now, so the first real load does
        // not pay the setup cost.
        Glide.get(context);
    }

    @Override
    public void displayGif(String url, ImageView imageView) {
        GlideUtil.displayGif(url, imageView);
    }

    @Override
    public void displayGif(String url, ImageView imageView, final IImageLoadListener listener) {
        GlideUtil.displayGif(url, imageView, DEFAULT_PLACE_HOLDER_RES_ID,
                DEFAULT_ERROR_RES_ID, listener);
    }

    @Override
    public void display(String url, ImageView imageView) {
        GlideUtil.displayImg(url, imageView, DEFAULT_PLACE_HOLDER_RES_ID,
                DEFAULT_ERROR_RES_ID);
    }

    @Override
    public void display(String url, ImageView imageView, IImageLoadListener listener) {
        GlideUtil.displayImg(url, imageView, DEFAULT_PLACE_HOLDER_RES_ID,
                DEFAULT_ERROR_RES_ID, listener);
    }

    @Override
    public void display(String url, ImageView imageView, int placeHolder) {
        GlideUtil.displayImg(url, imageView, DEFAULT_PLACE_HOLDER_RES_ID, placeHolder);
    }

    @Override
    public void display(String url, ImageView imageView, int placeHolder, IImageLoadListener listener) {
        GlideUtil.displayImg(url, imageView, DEFAULT_PLACE_HOLDER_RES_ID, placeHolder, listener);
    }

    @Override
    public void display(File file, ImageView imageView, Drawable drawable) {
        // The drawable is passed straight through, with 0 as the last argument.
        GlideUtil.displayFile(file, imageView, drawable, 0);
    }

    @Override
    public void displayWithOption(ImageView iv, String url, boolean cacheDisk, int maxWidth, int maxHeight
            , ImageView.ScaleType scaleType, final IImageLoadListener listener) {
        GlideUtil.displayWithOption(iv, url, maxWidth, maxHeight, cacheDisk, scaleType, listener);
    }

    @Override
    public String getThumbUrl(String originUrl, View targetView) {
        // The view only decides whether a rewrite happens at all. The width always comes from the
        // screen, not from the view's own size.
        if (targetView == null)
            return originUrl;
        int width = DisplayUtil.getScreenWidth();
        // A screen width of 0 or less, for example before display metrics are ready, leaves the
        // URL untouched.
        return width > 0 ? getThumbUrl(originUrl, width) : originUrl;
    }

    @Override
    public void displayThumbnailImgFirst(String url, ImageView target, int placeholderIfNull, int placeHolderError) {
        GlideUtil.displayThumbnailImgFirst(url, target, placeholderIfNull, placeHolderError);
    }

    @Override
    public void displayThumbnailImgFirst(String url, ImageView target) {
        GlideUtil.displayThumbnailImgFirst(url, target, DEFAULT_PLACE_HOLDER_RES_ID, DEFAULT_ERROR_RES_ID);
    }

    @Override
    public void displayThumbnailImg(String url, ImageView target, int placeholderIfNull, int placeHolderError) {
        GlideUtil.displayThumbnailImg(url, target, placeholderIfNull, placeHolderError);
    }

    @Override
    public void displayThumbnailImg(String url, ImageView target) {
        GlideUtil.displayThumbnailImg(url, target, DEFAULT_PLACE_HOLDER_RES_ID, DEFAULT_ERROR_RES_ID);
    }

    /**
     * 获取指定大小的图片在磁盘缓存的文件。
     */
    @Override
    public void getDiskCache(String url, int width, int height, final ImageLoadCallback<Bitmap> callback) {
        GlideUtil.getCacheFile(LibApplication.getApp(), url, height, width, callback);
    }

    /**
     * 获取图片在磁盘缓存的文件。
     */
    @Override
    public void getDiskCache(String url, final ImageLoadCallback callback) {
        GlideUtil.getCacheFile(LibApplication.getApp(), url, callback);
    }

    @Override
    public void downLoadImageViewWithProgress(Context context, String url, IImageLoadListener callback) {
        GlideUtil.downLoadImageViewWithProgress(context, url, DEFAULT_PLACE_HOLDER_RES_ID,
                DEFAULT_PLACE_HOLDER_RES_ID, callback);
    }

    @Override
    public void downLoadImageViewWithProgress(Context context, String thumbUrl, String fullSizeUrl,
                                              IImageLoadListener callback) {
        GlideUtil.downLoadImageViewWithProgress(context, thumbUrl, DEFAULT_PLACE_HOLDER_RES_ID,
                DEFAULT_PLACE_HOLDER_RES_ID, fullSizeUrl, callback);
    }

    /**
     * 指定图片不加载到view，直接缓存到disk
     */
    @Override
    public void cacheOnly(String url) {
        GlideUtil.cacheOnly(LibApplication.getApp(), url);
    }

    @Override
    public void saveImageAs(String from, final String desUri, ImageSaveCallback callback) {
        // The source must be either an http(s)-style URL or a local path that already exists.
        // Anything else fails through the callback before any I/O starts.
        if (!StrUtil.isUrl(from) && !(FileUtils.isLocalFile(from) && FileUtils.exists(from))) {
            if (callback != null)
                callback.onError(new Exception("源文件必须是网络图片或本地已有图片"));
            return;
        }

        // The destination is checked before loading, so a bad target never triggers a download.
        if (!FileUtils.isLocalFile(desUri)) {
            if (callback != null)
                callback.onError(new Exception("另存为地址必须是本地图片"));
            return;
        }

        if (StrUtil.isUrl(from)) {
            GlideUtil.loadBitmap(LibApplication.getApp(), from, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap data) {
                    // savePhoto returning null is taken as a failed write, so the callback reports
                    // an error instead of success.
                    File file = FileUtils.savePhoto(desUri, data);
                    if (callback != null) {
                        if (file != null)
                            callback.onSuccess();
                        else
                            callback.onError(new Exception("保存图片失败"));
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null)
                        callback.onError(e);
                }

                // The caller's ImageSaveCallback has no load event, so the start notification is
                // dropped.
                @Override
                public void onLoad(String url) {

                }
            });
        } else {
            // copyFile takes the destination first and the source second. A false result is
            // reported as a save failure.
            if (!FileUtils.copyFile(desUri, from)) {
                if (callback != null)
                    callback.onError(new Exception("保存图片失败"));
            } else {
                if (callback != null)
                    callback.onSuccess();
            }
        }
    }

    @Override
    public void loadImage(String imgUrl, final ImageLoadCallback callback) {
        // The Glide callback is wrapped so that a null caller callback is tolerated. Only success
        // and error are passed on.
        GlideUtil.loadBitmap(LibApplication.getApp(), imgUrl, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if (callback != null)
                    callback.onError(e);
            }

            @Override
            public void onLoad(String url) {
            }
        });
    }

    @Override
    public void onStop(Fragment fragment) {
        // Tells the request manager bound to this fragment to pause its in-flight requests, just
        // as the fragment's own stop event would.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        // Empties Glide's memory caches only; disk cache entries remain.
        Glide.get(context).clearMemory();
    }

    public static String getThumbUrl(String originUrl, int width) {
        // A null or empty URL is returned as is, so callers get back exactly what they passed.
        if (TextUtils.isEmpty(originUrl))
            return originUrl;
        Uri uri = Uri.parse(originUrl);
        String host = uri.getHost();
        // Only URLs on this one host are rewritten. Every other host, or a URL with no host, is
        // returned unchanged.
        if (!TextUtils.equals(host, "img.imagehost.example"))
            return originUrl;

        // Any existing query is replaced, not appended to, while path and fragment are kept. For
        // example, with width 1080 the query becomes imageView2/2/w/1080, which asks the host for
        // an image scaled to that width.
        return uri.buildUpon().query("imageView2/2/w/" + width).build().toString();
    }
}
