/*
 * Adds an album button to the camera screen it extends, opening the Matisse image picker limited
 * to the count passed under KEY_SIZE. When the picker returns, the chosen paths are copied into
 * ElderlyHelper.selectedImageList and the picker's intent is handed back to this screen's caller.
 */
package com.norronex.activity.elderly.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norronex.activity.common.camera.test.CameraXActivity
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.util.LogUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.aldemex.wyguide.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

class TakePickPhotoActivity : CameraXActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 3 when the caller passes no KEY_SIZE, and caps how many images the picker
        // lets the user select.
        val size = intent.getIntExtra(KEY_SIZE, 3)
        val act = this
        findViewById<QMUIAlphaImageButton>(R.id.album_iv).setOnClickListener {
            Matisse.from(act).choose(MimeType.ofOnlyImage(), false)
                    .theme(R.style.Matisse_Dracula)
                    .showSingleMediaType(true)
                    .maxSelectable(size)
                    .isOnlyWater(true)
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .imageEngine(GlideEngine())
                    .forResult(REQUEST_CODE_ELDERLY_PICK_WATER)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ELDERLY_PICK_WATER) {
            // Cleared first so the list holds only this pick; if reading the paths throws, the
            // list stays empty and the error is only logged, while the caller still receives
            // RESULT_OK with the raw data.
            ElderlyHelper.selectedImageList.clear()
            setResult(Activity.RESULT_OK, data)
            try {
                ElderlyHelper.selectedImageList.addAll(Matisse.obtainPathResult(data))
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        // Runs for every request code, so any result that comes back closes this screen.
        finish()
    }

    companion object {
        const val REQUEST_CODE_ELDERLY_TAKE_PHOTO = 200001
        const val REQUEST_CODE_ELDERLY_PICK_WATER = 200002
        const val KEY_SIZE = "key_size"

    }

}
