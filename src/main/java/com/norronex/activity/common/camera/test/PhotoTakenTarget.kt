package com.norronex.activity.common.camera.test

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty
import java.io.FileOutputStream

/**
 * Gets the photo the camera took, draws the watermark over it and writes it back to filePath. With
 * "back" the path goes to the caller under PHOTO_PATH_KEY and the camera closes; else the camera
 * stays for the next shot.
 */
class PhotoTakenTarget(private val activity: CameraXActivity, private val filePath: String) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            val photo = resource.copy(Bitmap.Config.ARGB_8888, true)
            val watermarkLayout = activity.findViewById<View>(R.id.watermark_layout)
            if (watermarkLayout.width > 0 && watermarkLayout.height > 0) {
                // The watermark layout covers the preview, so it is drawn over the whole photo.
                val watermark = activity.createBitmapFromView(watermarkLayout)
                Canvas(photo).drawBitmap(watermark, null, Rect(0, 0, photo.width, photo.height), null)
            }
            FileOutputStream(filePath).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            onLoadFailed(null)
            return
        }
        if (activity.cameraxParam?.isNotSavePic != true) {
            activity.scanPhoto(activity, filePath)
        }
        done()
        if (activity.isSureGoBack) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("PHOTO_PATH_KEY", filePath))
            activity.finish()
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        done()
        Toasty.normal(activity, "图片保存失败").show()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    private fun done() {
        activity.dialog?.dismiss()
        activity.whiteLoadingDialog?.dismiss()
        activity.isFinished = false
    }
}
