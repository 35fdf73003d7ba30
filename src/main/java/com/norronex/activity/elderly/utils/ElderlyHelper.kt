/*
 * Holds process-wide state for the elderly mode screens and decides whether that mode should be
 * entered. checkVersion queries the update service with the user's project code, the installed
 * version code and the SDK level. It shows UpdateAppDialog when a newer version is reported. The
 * remaining fields are shared values read by whichever screens use them.
 */
package com.norronex.activity.elderly.utils

import android.app.Activity
import android.os.Build

import com.norronex.AppInstance
import com.norronex.activity.mainPage.update.UpdateAppDialog
import com.norronex.dao.SPDao
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.result.CheckVersionResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.model.HttpResult
import com.aldemex.libvanke.net.netimpl.RxSubscriber

object ElderlyHelper {

    /**
     * currentMode 2 forces the mode on and 1 forces it off; any other value needs both isOldMode
     * and isFeigeElderly.
     */
    fun shouldEnterFeigeElderly(): Boolean {
        return when {
            KeyValue.elderlyVersionSetting.currentMode == 2 -> {
                true
            }
            KeyValue.elderlyVersionSetting.currentMode == 1 -> {
                false
            }
            else -> {
                AppInstance.getInstance().isOldMode && KeyValue.elderlyVersionSetting.isFeigeElderly
            }
        }
    }

    var elderlyActivityStarted = false

    val selectedImageList = arrayListOf<String>()

    val speakingLiveData = LiveDataInstant<Boolean>()

    fun checkVersion(activity: Activity) {
        val userName = SharedPreferenceDao.getInstance().getSafe("username");
        // The project code is stored per user name, with "-" when none is saved.
        val projectCode =
            SPDao.getInstance().getData(userName + "KEY_PROJECT_CODE_STR", "-", String::class.java)
        HttpCall.getGalaxyApiService()
            .checkUpdate(projectCode, AppInstance.getInstance().versionCode, Build.VERSION.SDK_INT)
            .compose(RxObservableUtils.applySchedulers2<HttpResult<CheckVersionResult>>())
            .subscribe(object : RxSubscriber<HttpResult<CheckVersionResult>>() {
                override fun onSuccess(versionHttpResult: HttpResult<CheckVersionResult>?) {
                    val data = versionHttpResult?.data
                    if (data != null) {
                        val version = data.versionCode
                        val versionCode = AppInstance.getInstance().versionCode

                        // Example: server 105 against installed 104 shows the dialog; an equal or
                        // lower version does nothing, as does a destroyed activity.
                        if (version > versionCode && !activity.isDestroyed) {
                            UpdateAppDialog(activity, data).show()
                        }
                    }
                }

                // Failures are silently ignored, so neither a dialog nor a message appears.
                override fun onFail(e: Throwable) {
                }
            })
    }

}
