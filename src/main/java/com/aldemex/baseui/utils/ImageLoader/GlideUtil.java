/*
 * Wraps Glide behind static helpers that either load images into an ImageView, fetch files into
 * Glide's disk cache, or decode bitmaps for callbacks. Display helpers build one request chain per
 * call and give the view or a custom target to Glide, which reports back through RequestListener
 * hooks to an optional IImageLoadListener. Background helpers run a blocking fetch or a
 * DiskLruCache lookup inside an RxJava Observable on a new thread, then deliver the Bitmap or
 * error on the Android main thread. Every decode of a cached file goes through transformBitmap,
 * which reads the EXIF orientation before decoding and rotates the result using Glide's bitmap
 * pool.
 */
package com.aldemex.baseui.utils.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.aldemex.baseui.utils.ImageLoader.CacheKey.EngineKey;
import com.aldemex.baseui.utils.ImageLoader.CacheKey.OriginalKey;
import com.aldemex.baseui.utils.ImageLoader.CacheKey.SafeKeyGenerator;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.imageloader.IImageLoadListener;
import com.aldemex.libvanke.imageloader.IImageLoader;
import com.aldemex.libvanke.util.FileUtils;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.StrUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class GlideUtil {

    /**
     * The private constructor blocks instances, so every member is used statically.
     */
    private GlideUtil() {
    }

    /**
     * Loads path as an animated GIF with Glide's default options, bound to the view's context.
     */
    static void displayGif(String path, final ImageView image) {
        Glide.with(image.getContext()).asGif().load(path).into(image);
    }

    /**
     * Three cases: a string accepted by FileUtils.isResourceFile is parsed to an int and set
     * directly as a resource id, an empty url shows errorImg without Glide, and anything else goes
     * through Glide with a centre crop.
     */
    static void displayImg(final String imgUrl, final ImageView img, final int defaultImg, final int errorImg) {
        if (FileUtils.isResourceFile(img.getContext(), imgUrl)) {
            img.setImageResource(StrUtil.toInt(imgUrl));
        } else {
            if (StrUtil.isEmpty(imgUrl)) {
                img.setImageResource(errorImg);
            } else {
                // Using the drawable already in the view as placeholder keeps the old image
                // visible until the new one arrives; defaultImg is looked up only when the view is
                // empty.
                Drawable drawable = img.getDrawable();
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(img.getContext(), defaultImg);
                }
                Glide.with(img.getContext())
                        .load(imgUrl)
                        .placeholder(drawable)
                        .error(errorImg)
                        .centerCrop()
                        .into(img);
            }
        }
    }

    /**
     * 图片真实加载所使用的url
     *
     * @param imgUrl
     * @param img
     * @param defaultImg
     * @param errorImg
     */
    static void displayThumbnailImg(final String imgUrl, final ImageView img, final int defaultImg, final int errorImg) {
        // Sets RegionBitmapDecoder.DECODE_REGION to true on this request's options; Glide carries
        // the option with the request for any decoder that reads it.
        RequestOptions options = new RequestOptions();
        options.set(RegionBitmapDecoder.DECODE_REGION, true);
        Glide.with(img.getContext())
                .load(imgUrl)
                .apply(options)
                .placeholder(defaultImg)
                .error(errorImg)
                .into(img);
    }

    /**
     * 先优先从内存\磁盘中获取图片信息并显示，
     * 再从网络获取显示图片
     * 网络加载失败拿不到新的图片时用内存图片，若内存为空用默认错误图片显示
     *
     * @param imgUrl
     * @param img
     * @param defaultImg
     * @param errorImg
     */
    static void displayThumbnailImgFirst(final String imgUrl, final ImageView img, final int defaultImg, final int errorImg) {
        // The thumbnail request uses the same url and region option but only reads memory or disk
        // cache, so a cached copy shows at once while the main request fetches normally; with
        // nothing cached the thumbnail simply fails and the placeholder stays until the main load
        // ends.
        RequestOptions thumbnailOptions = new RequestOptions();
        thumbnailOptions.set(RegionBitmapDecoder.DECODE_REGION, true);
        Glide.with(img.getContext())
                .load(imgUrl)
                .thumbnail(
                        Glide.with(img.getContext())
                                .load(imgUrl).apply(thumbnailOptions)
                                .onlyRetrieveFromCache(true)//只从内存/磁盘加载图片
                )
                .placeholder(defaultImg)
                .error(errorImg)
                .into(img);
    }

    static void displayGif(String path, final ImageView image,
                           final int defaultIcon, final int errorIcon,
                           final IImageLoadListener listener) {
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(image.getContext(), defaultIcon);
        }
        // DiskCacheStrategy.DATA keeps only the downloaded source bytes in the disk cache, so
        // later loads of the same GIF decode again from the original file.
        Glide.with(image.getContext())
                .asGif()
                .load(path)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .placeholder(drawable)
                .error(errorIcon)
                .dontAnimate()
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            // The listener gets the errorIcon drawable; returning false below lets
                            // Glide still put its own error drawable into the view.
                            listener.onError(image.getContext().getResources().getDrawable(errorIcon));
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            GifDrawable resource, Object model,

                            Target<GifDrawable> target, DataSource dataSource,
                            boolean isFirstResource) {
                        if (listener != null) {
                            // Only the model's url reaches the listener; bitmap and placeholder
                            // are null, and a model that is not a String also gives null.
                            listener.onLoadCompleted(null, null, model instanceof String ? (String) model : null);
                        }
                        // false lets Glide go on to set the GIF on the view itself.
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Same three-way branch as the listener-less displayImg, but the two early branches call
     * onDownloadFinish and then onLoadCompleted at once with all-null arguments, and the Glide
     * branch caches both source and result (DiskCacheStrategy.ALL) without a centre crop.
     */
    static void displayImg(final String imgUrl, final ImageView img, int defaultImg, int errorImg,
                           final IImageLoadListener listener) {
        if (FileUtils.isResourceFile(img.getContext(), imgUrl)) {
            img.setImageResource(StrUtil.toInt(imgUrl));
            if (listener != null) {
                listener.onDownloadFinish();
                listener.onLoadCompleted(null, null, null);
            }
        } else {
            if (StrUtil.isEmpty(imgUrl)) {
                img.setImageResource(errorImg);
                if (listener != null) {
                    listener.onDownloadFinish();
                    listener.onLoadCompleted(null, null, null);
                }
            } else {
                Drawable drawable = img.getDrawable();
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(img.getContext(), defaultImg);
                }
                Glide.with(img.getContext())
                        .load(imgUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (listener != null) {
                                    // Reports failure with errorImg's drawable; returning false
                                    // still lets Glide show the error image.
                                    listener.onError(img.getContext().getResources().getDrawable(errorImg));
                                }

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (listener != null) {
                                    // The listener hears only the url string; returning false lets
                                    // Glide set the drawable on the view.
                                    listener.onLoadCompleted(null, null, model instanceof String ? (String) model : null);
                                }

                                return false;
                            }
                        })
                        .placeholder(defaultImg)
                        .error(errorImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);
            }
        }
    }

    /**
     * Builds RequestOptions from scaleType and the two ids, then loads into a SimpleTarget that
     * sets the drawable by hand, so the listener also hears onDownloadStart from the target.
     */
    static void displayWithOption(final ImageView image, final String url, final int resErrorId, final int resLoadingId,
                                  final boolean isGif, final ImageView.ScaleType scaleType, final IImageLoadListener listener) {
        final ViewGroup parentContainer = ((ViewGroup) image.getParent());
        RequestOptions op = new RequestOptions();
        RequestManager manager = Glide.with(image.getContext());
        // Scale types other than CENTER_CROP and FIT_CENTER add no scale transform here.
        switch (scaleType) {
            case CENTER_CROP:
                op.centerCrop();
                break;
            case FIT_CENTER:
                op.fitCenter();
                break;
        }
        // resErrorId serves as the placeholder here: when positive, the current drawable or else
        // resErrorId's drawable; when zero or less, the current drawable (possibly null) is kept
        // and dontTransform drops any scale transform chosen above.
        if (resErrorId > 0) {
            Drawable drawable = image.getDrawable();
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(image.getContext(), resErrorId);
            }
            op.placeholder(drawable);
        } else {
            op.placeholder(image.getDrawable());
            op.dontTransform();
        }
        // A positive resLoadingId becomes the drawable Glide shows on failure.
        if (resLoadingId > 0) {
            op.error(resLoadingId);
        }

        if (isGif) {
            manager.asGif();
        } else {
            manager.asBitmap();
        }
        manager
                .load(url)
                .apply(op)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            // With resLoadingId zero the listener gets null instead of a drawable.
                            listener.onError(resLoadingId == 0 ?
                                    null : image.getContext().getResources().getDrawable(resLoadingId));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            // The listener gets the loaded drawable, resErrorId's drawable (null
                            // when the id is zero), and no id.
                            listener.onLoadCompleted(resource,
                                    resErrorId == 0 ? null : image.getContext().getResources().getDrawable(resErrorId),
                                    null);
                        }
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The target is a SimpleTarget, not the view, so the view must be updated
                        // here; SimpleTarget asks for the original size, so the image is not
                        // scaled down to the view's bounds.
                        image.setImageDrawable(resource);

                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The super call keeps SimpleTarget's default start handling before the
                        // listener sees the placeholder.
                        super.onLoadStarted(placeholder);
                        if (listener != null) {
                            listener.onDownloadStart(placeholder, url);
                        }
                    }
                });
    }

    /**
     * Loads a local file with Glide's default options.
     */
    static void displayFile(File file, final ImageView image, Drawable errorImg, int animaId) {
        Glide.with(image.getContext()).load(file)
                .into(image);
    }

    /**
     * Glide.get initialises the Glide singleton for this context before a request manager is taken
     * from it.
     */
    static void downLoadImageViewWithProgress(final Context context, final String path,
                                              final int defaultImg, final int errorImg, final IImageLoadListener listener) {
        Glide.get(context);
        GlideUtil.loadImageView(context, Glide.with(context), path, defaultImg, errorImg, listener);
    }

    static void downLoadImageViewWithProgress(final Context context, final String path,
                                              final int defaultImg, final int errorImg, final String imgId, final IImageLoadListener listener) {
        Glide.get(context);
        GlideUtil.loadImageView(context, Glide.with(context), path, defaultImg, errorImg, listener);
    }

    /**
     * Downloads url into Glide's cache as a File through an ImageDownloadTarget, decodes it off
     * the main thread and relays start, progress, finish and error events to callback on the main
     * thread.
     */
    private static void loadImageView(final Context context, RequestManager with, final String url,
                                      final int placeHolder, int errorHolder, final IImageLoadListener<Bitmap> callback) {
        // Bound to the main looper so events raised on worker threads reach callback on the UI
        // thread.
        Handler handler = new Handler(LibApplication.getApp().getMainLooper());
        ImageDownloadTarget target = new ImageDownloadTarget<Bitmap>(url) {

            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                // ImageDownloadTarget's own onResourceReady runs before the file is decoded.
                super.onResourceReady(resource, transition);
                try {
                    // Decode off the main thread, deliver on it
                    Observable.just(resource).subscribeOn(Schedulers.newThread()).map(new Function<File, Bitmap>() {
                        @Override
                        public Bitmap apply(File s) {
                            // Decodes resource rather than s; both are the same File here.
                            return transformBitmap(context, resource);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            // callback gets the decoded bitmap and the cache file's absolute path
                            // as its id; a null from transformBitmap is not a legal RxJava 2 item,
                            // so that case arrives in onError instead.
                            callback.onLoadCompleted(bitmap, null, resource.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure reaches callback as errorHolder's drawable, not the
                            // Throwable.
                            callback.onError(LibApplication.getApp().getResources().getDrawable(errorHolder));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The incoming drawable is swapped for errorHolder's before it goes up to
                // ImageDownloadTarget.
                super.onLoadFailed(LibApplication.getApp().getResources().getDrawable(errorHolder));
            }

            @Override
            public void onError(Drawable errorResId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so callback runs on the main thread whatever thread raised the
                        // error.
                        callback.onError(LibApplication.getApp().getResources().getDrawable(errorHolder));
                    }
                });
            }

            @Override
            public void onDownloadStart(Drawable placeholder, String url) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The target's placeholder and url are dropped; callback gets
                        // placeHolder's drawable and a null url.
                        callback.onDownloadStart(
                                LibApplication.getApp().getResources().getDrawable(placeHolder), null);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String url) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // progress and url are passed through unchanged, only moved onto the main
                        // thread.
                        callback.onProgress(progress, url);
                    }
                });
            }

            // Left empty: completion reaches callback from the decode observer in onResourceReady.
            @Override
            public void onLoadCompleted(Bitmap bitmap, Drawable placeHolder, String id) {
            }

            @Override
            public void onDownloadFinish() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFinish();
                    }
                });
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {

            }
        };
        // downloadOnly fetches the source into Glide's disk cache and hands the File to target
        // without Glide decoding it.
        with.load(url)
                .downloadOnly(target);
    }


    /**
     * Fetches url into the disk cache at width by height with a blocking FutureTarget on a new
     * thread, decodes the file with transformBitmap and delivers the bitmap on the main thread.
     */
    static void getCacheFile(final Context context, final String url, final int width, final int height, final IImageLoader.ImageLoadCallback<Bitmap> callback) {
        Observable.just(url).subscribeOn(Schedulers.newThread()).map(new Function<String, Bitmap>() {

            @Override
            public Bitmap apply(String s) {

                FutureTarget<File> future = Glide.with(LibApplication.getApp())
                        .load(url)
                        .downloadOnly(width, height);
                try {
                    // get blocks until the download ends, which is why this runs under
                    // subscribeOn(Schedulers.newThread()).
                    File cacheFile = future.get();
                    // A null returned from an RxJava 2 map fails the stream with a
                    // NullPointerException, so a missing file, an interruption or a failed fetch
                    // reaches callback.onError, never onSuccess(null).
                    if (cacheFile != null && cacheFile.exists()) {
                        return transformBitmap(context, cacheFile);
                    } else {
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // Only the message is passed on; the original exception type and stack trace
                    // are lost.
                    callback.onError(new Exception(e.getMessage()));
                }
            }

            @Override
            public void onNext(Bitmap value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Looks up url in Glide's disk cache without a Glide request: it rebuilds the cache keys,
     * opens the DiskLruCache in the app cache dir, reports the path of a cached 288 by 288 result
     * through onLoad, and decodes the cached source entry, if any, into the bitmap delivered on
     * the main thread.
     */
    static void getCacheFile(final Context context, final String url, final IImageLoader.ImageLoadCallback callback) {
        Logger.e("getCache", url);
        Observable.just(url).subscribeOn(Schedulers.newThread()).map(new Function<String, Bitmap>() {

            @Override
            public Bitmap apply(String s) {

                try {
                    // OriginalKey is built from url and the empty signature only; EngineKey adds a
                    // fixed 288 by 288 size, so the second lookup only matches an entry keyed with
                    // exactly those dimensions.
                    OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
                    EngineKey resultKey = new EngineKey(url, EmptySignature.obtain(),
                            288, 288);

                    // SafeKeyGenerator turns each key into the string name under which
                    // DiskLruCache files the entry.
                    SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
                    String requestKey = safeKeyGenerator.getSafeKey(originalKey);
                    String resultRequestKey = safeKeyGenerator.getSafeKey(resultKey);

                    try {
                        // Opens the folder with app version 1, one value per entry and a size
                        // limit of 250 * 1024 * 1024 = 262,144,000 bytes.
                        DiskLruCache diskLruCache = DiskLruCache.open(new File(LibApplication.getApp().getCacheDir(), "image_manager_disk_cache"), 1, 1, 250 * 1024 * 1024);
                        DiskLruCache.Value value = diskLruCache.get(requestKey);
                        DiskLruCache.Value resultValue = diskLruCache.get(resultRequestKey);
                        // Both lookups are done before close; later steps only use the File
                        // handles taken from the two Values.
                        diskLruCache.close();

                        Log.e("key", resultRequestKey + " " + resultRequestKey.equals("c8311f329fa408c46238863699ceb77609b1248fab7a9b1aeeaa2dfb1ab4838b"));

                        File cacheFile = null;
                        if (resultValue != null && resultValue.getFile(0) != null && resultValue.getFile(0).exists()) {
                            cacheFile = resultValue.getFile(0);

                            Log.e("DiskLruCache result", "exist");
                            // onLoad runs here on the worker thread, before any bitmap is
                            // delivered on the main thread.
                            callback.onLoad(cacheFile != null ? cacheFile.getAbsolutePath() : null);
                        } else {
                            Log.e("DiskLruCache result", "not exist");

                        }

                        // The bitmap comes from the source entry, not from the 288 by 288 result
                        // found above.
                        if (value != null && value.getFile(0) != null && value.getFile(0).exists()) {
                            cacheFile = value.getFile(0);
                            return transformBitmap(context, cacheFile);
                        } else {
                            return null;
                        }
                    } catch (IOException io) {
                        io.printStackTrace();
                        // A null result ends the stream through onError, as RxJava 2 rejects null
                        // items.
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Bitmap>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(new Exception(e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(Bitmap value) {
                        if (callback != null) {
                            callback.onSuccess(value);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Read-ahead limit for mark, 5 * 1024 * 1024 = 5,242,880 bytes; the header parser must read no
     * further than this before reset, or reset throws.
     */
    private static final int MARK_POSITION = 5 * 1024 * 1024;


    /**
     * Reads the EXIF orientation, decodes the file at full pixel size and returns a bitmap turned
     * upright, or null when the file cannot be read or decoded.
     */
    @Nullable
    public static Bitmap transformBitmap(@NonNull Context context, @NonNull File bitmapFile) {

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(bitmapFile);
            BufferedInputStream is = new BufferedInputStream(inputStream);
            is.mark(MARK_POSITION);
            int orientation = new DefaultImageHeaderParser().getOrientation(is, Glide.get(context).getArrayPool());
            // Rewinds to the marked start so decodeStream sees the whole file after the header
            // parser consumed part of it.
            is.reset();

            BitmapPool pool = Glide.get(LibApplication.getApp()).getBitmapPool();
            // Default options mean no sampling, so the bitmap keeps the image's full width and
            // height.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap result  = BitmapFactory.decodeStream(is, null, options);
            if (result != null) {
                // Apply the EXIF orientation
                Bitmap toReuse = TransformationUtils.rotateImageExif(pool, result, orientation);
                // rotateImageExif can return the same bitmap when no turn is needed; only when a
                // new one is made is the unrotated source recycled, e.g. orientation 6 yields a
                // new bitmap turned 90 degrees and result is freed.
                if (!result.equals(toReuse)) {
                    result.recycle();
                }
                return toReuse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the underlying FileInputStream runs on every path, including decode
            // failures.
            FileUtils.closeInputStream(inputStream);
        }
        return null;
    }

    /**
     * Starts a full-size download into the disk cache and drops the returned FutureTarget, so the
     * caller does not wait.
     */
    static void cacheOnly(Context context, String url) {
        Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Decodes url into a full-size Bitmap with a blocking Glide request on a new thread and
     * delivers it on the main thread.
     */
    static void loadBitmap(Context context, String url, IImageLoader.ImageLoadCallback callback) {

        Observable.just(url).subscribeOn(Schedulers.newThread()).map(new Function<String, Bitmap>() {

            @Override
            public Bitmap apply(String s) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap().load(url);



                Bitmap bitmap = null;
                try {
                    // into(width, height) returns a FutureTarget whose get blocks until decoding
                    // ends; on failure bitmap stays null, which the map turns into onError.
                    bitmap = requestBuilder.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(new Exception(e.getMessage()));
                }
            }

            @Override
            public void onNext(Bitmap value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
