/*
 * Copies a Glide GifDrawable's raw bytes to a file on a background thread. It also shows
 * HappyNewYearGifDialog when the theme JSON and flags stored in HappyNewYearManager allow it.
 */
package com.norronex.activity.happynewyear

import android.app.Activity
import android.text.TextUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.gson.Gson
import com.norronex.widget.HappyNewYearGifDialog
import java.io.File
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer

object GifUtils {
    /**
     * 将gif保存到文件
     */
    fun gifDrawableToFile(gifDrawable: GifDrawable, gifFile: File) {
        try {
            Thread {
                try {
                val buffer: ByteBuffer = gifDrawable.buffer
                val fos = FileOutputStream(gifFile)
                // Reading through a cleared duplicate copies all capacity bytes from index zero
                // without moving the drawable buffer's own position.
                val bytes = ByteArray(buffer.capacity())
                ((buffer.duplicate() as Buffer).clear() as ByteBuffer).get(bytes)
                fos.write(bytes, 0, bytes.size)
                fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查是否开启ui
     */
    fun checkAndGoGif(activity: Activity) {
        val themeUI = HappyNewYearManager.happyNewYearKeyValue.themeUI
        val gson = Gson()
        val themeUIBean = gson.fromJson(themeUI, ThemeUIBean::class.java)
        // The dialog shows only when theme UI is enabled and both the parsed bean and the stored
        // values carry a non-empty gif. startTime must also have passed, in epoch milliseconds.
        if (themeUIBean != null &&
                HappyNewYearManager.happyNewYearKeyValue.haveThemeUi &&
                !TextUtils.isEmpty(themeUIBean.gif) &&
                System.currentTimeMillis() > themeUIBean.startTime &&
                !TextUtils.isEmpty(HappyNewYearManager.happyNewYearKeyValue.gif)) {
            // A duration of 0 becomes 2, and a null duration leaves the dialog's own duration
            // untouched.
            if (themeUIBean.duration != null && themeUIBean.duration == 0) {
                themeUIBean.duration = 2
            }
            HappyNewYearGifDialog(activity).apply {
                themeUIBean.duration?.let { duration = it }
            }.show()
        }
    }
}
