/*
 * Computes the app's cache directory paths once, when the class first loads, and offers a
 * deprecated setup for the Universal Image Loader singleton. CACHE_HOME sits under external
 * storage, and the image, watermark and Installation paths are built from it through getCacheHome,
 * while CACHE_THEME_UI sits beside the app's private files directory. init reuses CACHE_IMAGE as
 * the disk cache and names its files with MyFileNameGenerator.
 */
package com.norronex.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.norronex.AppInstance;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * app 的缓存配置类
 */
public class CacheConfig {

    public static final String NORRONEX_HOME = "/norronex/";
    /**
     * app 的主目录
     */
    public static final String CACHE_HOME;
    /**
     * 图片缓存目录
     */
    public static final String CACHE_IMAGE;
    /**
     * 水印图缓存目录
     */
    public static final String CACHE_WATER_IMAGE;
    /**
     * 人脸水印图缓存目录
     */
    public static final String CACHE_FACE_WATER_IMAGE;
    /**
     * 数据缓存目录
     */
    public static final String CACHE_DATA;
    /**
     * 音频缓存目录
     */
    public static final String CACHE_AUDIO;
    /**
     * apk 缓存目录
     */
    public static final String CACHE_APK;
    /**
     * 主题缓存目录
     */
    public static final String CACHE_THEME_UI;
    /**
     * Installation 目录, 存放在SD卡目录
     */
    public static final String INSTALLATION;
    /**
     * 图片目录
     */
    public static final String CACHE_IMAGE_RAW = "norronex/downloadimage/";
    /**
     * apk 目录
     */
    public static final String CACHE_APK_RAW = "norronex/apk/";
    /**
     * 文件目录
     */
    public static final String CACHE_FILE_RAW = "norronex/downloadfile/";


    static {
        // This must stay first because getCacheHome returns CACHE_HOME. If it ran later, the lines
        // that call getCacheHome would concatenate null and build paths like "nullimages/".
        CACHE_HOME = Environment.getExternalStorageDirectory() + NORRONEX_HOME;
        CACHE_IMAGE = getCacheHome(AppInstance.getInstance()) + "images/";
        CACHE_WATER_IMAGE = getCacheHome(AppInstance.getInstance()) + "waterImages/";
        CACHE_FACE_WATER_IMAGE = getCacheHome(AppInstance.getInstance()) + "faceWaterImages/";
        CACHE_DATA = CACHE_HOME + "data/";
        CACHE_AUDIO = CACHE_HOME + "audio/";
        CACHE_APK = CACHE_HOME + "apk/";
        // AppInstance.getInstance() must return non-null when the class loads. An exception here
        // fails class initialization, and every later use of CacheConfig fails with it.
        CACHE_THEME_UI = AppInstance.getInstance().getFilesDir().getParent() + "/theme/";
        INSTALLATION = getCacheHome(AppInstance.getInstance()) + "Installation/";
    }

    /**
     * The context is ignored, so every caller gets CACHE_HOME.
     */
    public static String getCacheHome(Context context) {
        return CACHE_HOME;
    }

    /**
     * 初始化imageloader
     */
    @Deprecated
    public static boolean init(Context context) throws Exception {
        boolean sdCardOk = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File dir;
        if (sdCardOk) {
            dir = new File(CACHE_IMAGE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            // Without mounted external storage, init returns false before ImageLoader is
            // configured.
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory cache gets an eighth of the heap class, which getMemoryClass reports in
        // megabytes. A class of 64 gives 8 MB, while 256 gives 32 MB, which the next line cuts to
        // 16 MB.
        int m = 1024 * 1024;
        m = m * manager.getMemoryClass();
        m = m / 8;
        // 最大16M
        m = m < 16 * 1024 * 1024 ? m : 16 * 1024 * 1024;
        LRULimitedMemoryCache memoryCache = new LRULimitedMemoryCache(m);

        // This uses three worker threads below normal priority and a 10 MB disk cache in
        // CACHE_IMAGE.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).diskCache(new LruDiskCache(dir, new MyFileNameGenerator(), 10 * 1024 * 1024)).memoryCache(memoryCache).build();
        ImageLoader.getInstance().init(config);

        return true;
    }

}
