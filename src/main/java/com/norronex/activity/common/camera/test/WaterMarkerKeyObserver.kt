package com.norronex.activity.common.camera.test

import com.norronex.activity.common.camera.WaterMarkKey
import com.norronex.dao.SPDao
import com.norronex.retrofit.core.BaseObserver

/**
 * Keeps the watermark key and its version, which encrypt the QR payload of the next photos.
 */
class WaterMarkerKeyObserver : BaseObserver<WaterMarkKey>() {
    override fun onSuccess(response: WaterMarkKey?) {
        if (response == null) return
        SPDao.getInstance().saveData("KEY_WATER_MARK_KEY", response.key)
        SPDao.getInstance().saveData("KEY_WATER_MARK_KEY_VERSION", response.version)
    }
}
