package com.norronex.activity.common.camera.test

import android.content.Context
import com.google.gson.Gson
import com.norronex.AppInstance
import com.norronex.activity.common.checkin.ProjectLocation
import com.norronex.dao.SPDao
import com.norronex.retrofit.core.BaseObserver

/**
 * Replaces the cached project areas with the server's, so the watermark can name the project the
 * photo is taken in; account keys the time of this update.
 */
class CheckInLocationObserver(context: Context, private val account: String) : BaseObserver<List<ProjectLocation>>(context, false) {
    override fun onSuccess(response: List<ProjectLocation>?) {
        if (response.isNullOrEmpty()) return
        SPDao.getInstance().saveData(account + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", System.currentTimeMillis() / 1000)
        val dao = AppInstance.getInstance().daoSession.projectLocationDao
        dao.deleteAll()
        val gson = Gson()
        for (location in response) {
            // The polygon test reads the JSON strings, not the lists.
            location.wifiJsonStr = gson.toJson(location.wifi)
            location.mapPointsJsonStr = gson.toJson(location.map_points)
            dao.insertOrReplace(location)
        }
    }
}
