/*
 * Fetches a remote theme description and caches its images as local files, recording each file's
 * path in the shared `happyNewYearKeyValue` holder. `getHappyNewYear` starts the request. A reply
 * with no `iosbody` goes to `clearTheme`, which blanks every path and deletes every cached file. A
 * reply whose `startTime` has passed goes to `saveTheme`, which starts one independent Glide
 * download per image and writes each result under `CacheConfig.CACHE_THEME_UI`. The downloads
 * finish in no fixed order, so the holder's fields fill in one by one, and a field keeps its
 * previous value until its own callback runs.
 */
package com.norronex.activity.happynewyear

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.norronex.cache.CacheConfig
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.BitMapUtil
import com.norronex.util.FileUtils
import com.norronex.util.Installation
import com.norronex.util.LogUtil
import java.io.File

/**
 * Singleton, so every caller reads and writes the same `happyNewYearKeyValue` instance and the
 * same set of cached files.
 */
object HappyNewYearManager {

    /**
     * Shared theme state written by every download callback and by `clearTheme`; an empty string
     * in a path field means no usable cached file for that image.
     */
    var happyNewYearKeyValue = HappyNewYearKeyValue()

    /**
     * Each name is appended directly to `CacheConfig.CACHE_THEME_UI` to build the path used both
     * for saving and for deleting. Renaming one here changes both `saveTheme` and `clearTheme`,
     * and a file already written under the old name is then no longer deleted by either.
     */
    var WORKBENCHHEAD = "workbenchhead.png"//工作台顶部icon
    var WORKBENCH = "workbench.png"//工作台背景
    var WORKBENCHONELINE = "workbenchOneLine.png"//工作台背景上三分之二
    var MAPLOCATION = "mapLocation.png"//地图显示用户位置
    var RECORDLOCATION = "recordLocation.png"//查看轨迹
    var NODE = "node.png"//全球展示条目背景
    var BACKGROUND = "background.png"//全球展示新增背景图
    var NOMALBUTTON = "nomalButton.png"//全球展示掉头回到居中
    var PHOTOBUTTON = "photoButton.png"//记录现场按钮
    var BANBUTTON = "banButton.png"//发起权益电话按钮
    var GIF = "gif.gif"

    /**
     * Only entry point that reacts to the server. `applyScheduler_io2io` decides which thread the
     * request and the callbacks below run on, and the `saveTheme` or `clearTheme` work happens on
     * that thread.
     */
    fun getHappyNewYear(context: Context) {
        HttpCall.getGalaxyApiService().getThemeUi()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(object : ThirdObserver<ThemeUIBean>(null) {
                    override fun onSuccess(themeUIBean: ThemeUIBean?) {
                        // Only `iosbody` decides whether a theme exists. If another URL is empty,
                        // only that image's download is affected, and a null or blank reply
                        // removes the whole theme.
                        if (themeUIBean == null || TextUtils.isEmpty(themeUIBean.iosbody)) {
                            clearTheme()
                            return
                        }
                        // A theme whose start is still ahead is ignored without clearing. For
                        // example, with `startTime` = 1000 and the clock at 999, nothing changes
                        // and whatever theme was cached before stays in place.
                        if (System.currentTimeMillis() > themeUIBean.startTime) {
                            saveTheme(context, themeUIBean)
                        }
                    }

                    // Network errors are ignored, so the theme cached by an earlier call remains
                    // in use.
                    override fun onFailure(code: Int, message: String) {

                    }
                })
    }

    /**
     * Marks the theme present and stores its JSON before any image has arrived, so readers can see
     * `haveThemeUi` true while path fields are still empty or point to files from a previous
     * theme. Starts ten downloads: nine as bitmaps saved as PNG and one as a GIF. For every
     * download, a save that throws deletes that file and blanks its field. A download that fails
     * to load changes nothing, because only the GIF target overrides `onLoadFailed`.
     */
    fun saveTheme(context: Context, themeUIBean: ThemeUIBean) {

        happyNewYearKeyValue.haveThemeUi = true
        happyNewYearKeyValue.themeUI = Gson().toJson(themeUIBean)
        val options: RequestOptions
        // `ARGB_8888` keeps full colour and alpha in the PNGs. `applyDefaultRequestOptions` sets
        // defaults on the `RequestManager` returned by `Glide.with(context)`, not just on the
        // single request that follows.
        options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        //工作台背景
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.iosbody).into(object : CustomTarget<Bitmap>() {

                    // The bitmap is not shown in any view, so there is nothing to release when
                    // Glide clears the target.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // The workbench image yields two files: the full bitmap and a copy of its top
                    // two thirds.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            // Each callback creates the directory itself because the callbacks can
                            // run in any order, and any one of them may be the first to write.
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + WORKBENCH)
                            happyNewYearKeyValue.workbench = CacheConfig.CACHE_THEME_UI + WORKBENCH
                            val wokenchOrigin: Bitmap?
                            wokenchOrigin = Bitmap.createBitmap(resource, 0, 0, resource.width, (resource.height * 2.0 / 3).toInt())
                            BitMapUtil.saveBmpToSDPNG(wokenchOrigin, CacheConfig.CACHE_THEME_UI + WORKBENCHONELINE)
                            happyNewYearKeyValue.workbenchOneLine = CacheConfig.CACHE_THEME_UI + WORKBENCHONELINE
                        } catch (e: Exception) {
                            // A failure here also deletes the head icon file and blanks
                            // `workbenchhead`, even when the head icon's own callback saved it
                            // successfully.
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCH)
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCHHEAD)
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCHONELINE)
                            happyNewYearKeyValue.workbench = ""
                            happyNewYearKeyValue.workbenchhead = ""
                            happyNewYearKeyValue.workbenchOneLine = ""
                        }
                    }


                })

        //工作台顶部icon
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.ioshead).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Head icon callback. A failure here only clears the head icon; it does not
                    // touch the workbench files.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + WORKBENCHHEAD)
                            happyNewYearKeyValue.workbenchhead = CacheConfig.CACHE_THEME_UI + WORKBENCHHEAD
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCHHEAD)
                            happyNewYearKeyValue.workbenchhead = ""
                        }

                    }


                })
        //地图显示用户位置
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.mapLocation).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Same save-then-record pattern as the other bitmap callbacks: the path is
                    // stored only after the PNG write returns without throwing.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + MAPLOCATION)
                            happyNewYearKeyValue.mapLocation = CacheConfig.CACHE_THEME_UI + MAPLOCATION
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + MAPLOCATION)
                            happyNewYearKeyValue.mapLocation = ""
                        }

                    }


                })
        //查看轨迹
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.recordLocation).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // On success the field gets the full path; on an exception the partial file is
                    // deleted and the field is set to "" so no reader opens it.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + RECORDLOCATION)
                            happyNewYearKeyValue.recordLocation = CacheConfig.CACHE_THEME_UI + RECORDLOCATION
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + RECORDLOCATION)
                            happyNewYearKeyValue.recordLocation = ""
                        }

                    }


                })
        //全球展示条目背景
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.node).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Each target writes only its own file and field, so these callbacks do not
                    // depend on one another apart from sharing the directory.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + NODE)
                            happyNewYearKeyValue.node = CacheConfig.CACHE_THEME_UI + NODE
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + NODE)
                            happyNewYearKeyValue.node = ""
                        }

                    }


                })
        //全球展示弹窗上字体颜色
        happyNewYearKeyValue.font = themeUIBean.font.toString()
        //全球展示新增背景图
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.background).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Same pattern as the other bitmap callbacks; the directory is created again
                    // here because this callback may run before any other.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + BACKGROUND)
                            happyNewYearKeyValue.background = CacheConfig.CACHE_THEME_UI + BACKGROUND
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + BACKGROUND)
                            happyNewYearKeyValue.background = ""
                        }

                    }


                })
        //全球展示掉头回到居中
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.nomalButton).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Same pattern; an existing file with this name is written over when a new
                    // theme is saved.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + NOMALBUTTON)
                            happyNewYearKeyValue.nomalButton = CacheConfig.CACHE_THEME_UI + NOMALBUTTON
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + NOMALBUTTON)
                            happyNewYearKeyValue.nomalButton = ""
                        }

                    }


                })
        //记录现场按钮
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.photoButton).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Same pattern as the other bitmap callbacks.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + PHOTOBUTTON)
                            happyNewYearKeyValue.photoButton = CacheConfig.CACHE_THEME_UI + PHOTOBUTTON
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + PHOTOBUTTON)
                            happyNewYearKeyValue.photoButton = ""
                        }

                    }


                })
        //发起权益电话按钮
        Glide.with(context).applyDefaultRequestOptions(options)
                .asBitmap().load(themeUIBean.banButton).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // Last bitmap callback in source order, though not necessarily the last to
                    // run.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                            BitMapUtil.saveBmpToSDPNG(resource, CacheConfig.CACHE_THEME_UI + BANBUTTON)
                            happyNewYearKeyValue.banButton = CacheConfig.CACHE_THEME_UI + BANBUTTON
                        } catch (e: Exception) {
                            FileUtils.delete(CacheConfig.CACHE_THEME_UI + BANBUTTON)
                            happyNewYearKeyValue.banButton = ""
                        }

                    }


                })

        // Logs the GIF URL so the GIF download, whose outcome is logged below, can be followed.
        LogUtil.e("wft gif " + themeUIBean.gif)
        // The GIF is loaded without `applyDefaultRequestOptions` and without `asBitmap`, so it
        // arrives as an animated `GifDrawable` and is saved as-is through `GifUtils` rather than
        // as a PNG.
        Glide.with(context).asGif().load(themeUIBean.gif).into(object : CustomTarget<GifDrawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                try {
                    LogUtil.e("wft gif succ ")
                    Installation.createDirs(CacheConfig.CACHE_THEME_UI)
                    GifUtils.gifDrawableToFile(resource, File(CacheConfig.CACHE_THEME_UI + GIF))
                    happyNewYearKeyValue.gif = CacheConfig.CACHE_THEME_UI + GIF
                } catch (e: Exception) {
                    FileUtils.delete(CacheConfig.CACHE_THEME_UI + GIF)
                    happyNewYearKeyValue.gif = ""
                }
            }

            // Only this target reacts to a load failure, and it only logs. The `gif` field keeps
            // whatever value it had before.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                LogUtil.e("wft gif onLoadFailed ")
            }
        })
    }

    /**
     * Resets every field, including `font` and the stored JSON, then deletes each cached file.
     * Every name declared above appears in the deletions, so adding a new image means adding it
     * here as well.
     */
    private fun clearTheme() {
        happyNewYearKeyValue.haveThemeUi = false
        happyNewYearKeyValue.workbench = ""
        happyNewYearKeyValue.workbenchOneLine = ""
        happyNewYearKeyValue.workbenchhead = ""
        happyNewYearKeyValue.mapLocation = ""
        happyNewYearKeyValue.recordLocation = ""
        happyNewYearKeyValue.node = ""
        happyNewYearKeyValue.font = ""
        happyNewYearKeyValue.background = ""
        happyNewYearKeyValue.nomalButton = ""
        happyNewYearKeyValue.photoButton = ""
        happyNewYearKeyValue.banButton = ""
        happyNewYearKeyValue.gif = ""
        happyNewYearKeyValue.themeUI = ""
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCH)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCHHEAD)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + WORKBENCHONELINE)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + MAPLOCATION)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + RECORDLOCATION)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + NODE)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + BACKGROUND)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + NOMALBUTTON)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + PHOTOBUTTON)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + BANBUTTON)
        FileUtils.delete(CacheConfig.CACHE_THEME_UI + GIF)
    }
}
