/*
 * Decides at startup whether the staff member should use the elderly edition, and then requests
 * the location configuration. checkIfForNewElderly stores a flag that chooses between two
 * ElderlyActivity variants and then calls checkElderlyEditionIfNeed. That method either skips the
 * server check when a mode is cached, or asks the server and then launches the elderly screen,
 * offers a switch dialog or does nothing. Every branch, including failures, ends in getLocInfo,
 * which caches the location config, sends the action_location broadcast and posts to
 * ReportManager.reportLiveData. State is shared through KeyValue.elderlyVersionSetting and
 * ElderlyHelper.elderlyActivityStarted.
 */
package com.norronex.activity.elderly

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ActivityUtils
import com.norronex.AppInstance
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.mainPage.MainPageActivity
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.permission.ElderlyEditionDialog
import com.norronex.dao.SPDao
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.EventTrackingMap
import com.norronex.eventtracking.TrackingEvent
import com.norronex.http.response.LocationResult
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.service.report.ReportManager
import com.norronex.util.LogUtil

object ElderlyEditionChecker {

    val organizationLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * The activity is used only as the Context for the follow-up check, which runs whether the
     * flag request succeeds or fails.
     */
    fun checkIfForNewElderly(activity: MainPageActivity) {
        val mySelf = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        val myStaffId = mySelf?.id ?: ""
        val forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/confirm/minimalFlag"
        forwardBean.method = "GET"
        val query: MutableMap<String, Any> = HashMap()
        query["staffId"] = "$myStaffId"
        forwardBean.query = query
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(bo: Any?) {
                    // Only an actual Boolean true enables the new variant; null, false or a
                    // non-Boolean response stores false, and on failure the stored value is left
                    // as it was.
                    KeyValue.elderlyVersionSetting.isFeigeElderlyNew = bo as? Boolean == true
                    checkElderlyEditionIfNeed(activity)
                }

                override fun onFailure(code: Int, message: String) {
                    checkElderlyEditionIfNeed(activity)
                }
            })
    }

    fun checkElderlyEditionIfNeed(context: Context) {
        //已经缓存的情况下bo不会走
        if (KeyValue.elderlyVersionSetting.currentMode != -1 && KeyValue.elderlyVersionSetting.currentMode != 0) {
            getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
            return
        }
        // The try block catches exceptions thrown while the call is being set up; errors delivered
        // by the stream arrive in onFailure instead.
        try {
            HttpCall.getGalaxyApiService()
                .checkElderlyEdition(
                    SharedPreferenceDao.getInstance(context).staffMe.id
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : com.norronex.retrofit.core.ThirdObserver<Int>() {
                    override fun onSuccess(result: Int?) {
                        // Only a result of exactly 1 marks the user as eligible; null or any other
                        // value clears isFeigeElderly.
                        if (result == null || result != 1) {
                            KeyValue.elderlyVersionSetting.isFeigeElderly = false
                            getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
                            return
                        }
                        KeyValue.elderlyVersionSetting.isFeigeElderly = true
                        // When the app is already in old mode the elderly screen is opened
                        // directly and the switch dialog is never offered.
                        if (AppInstance.getInstance().isOldMode) {
                            // The started flag and the stack check together stop repeated checks
                            // from opening a second elderly screen; the flag is set before
                            // startActivity and is not reset here.
                            if (!ElderlyHelper.elderlyActivityStarted && !ActivityUtils.isActivityExistsInStack(
                                    ElderlyActivity::class.java
                                )
                            ) {
                                ElderlyHelper.elderlyActivityStarted = true
                                // isFeigeElderlyNew, stored earlier by checkIfForNewElderly,
                                // selects the ElderlyActivity in the elderlynew package; otherwise
                                // the one in this package is started.
                                if (KeyValue.elderlyVersionSetting.isFeigeElderlyNew) {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            com.norronex.activity.elderlynew.ElderlyActivity::class.java
                                        )
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ElderlyActivity::class.java
                                        )
                                    )
                                }
                            }
                            getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
                            return
                        }
                        // Once the counter reaches 3 the dialog is no longer offered.
                        if (KeyValue.elderlyVersionSetting.elderlyDenyTime >= 3) {
                            getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
                            return
                        }
                        showSwitchElderlyDialog(context)
                        getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
                    }

                    override fun onFailure(code: Int, message: String) {
                        LogUtil.e(message)
                        getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
                    }
                })
        } catch (e: Exception) {
            LogUtil.e(e)
            getLocInfo(SharedPreferenceDao.getInstance(context).staffMe.id)
        }
    }

    private fun showSwitchElderlyDialog(context: Context) {
        // The counter rises each time the dialog is shown, whichever button is chosen afterwards,
        // so counts of 0, 1 and 2 allow at most three showings in total.
        if (!AppInstance.getInstance().isOldMode && KeyValue.elderlyVersionSetting.elderlyDenyTime < 3) {
            KeyValue.elderlyVersionSetting.elderlyDenyTime += 1
            val permissionCallBack: ElderlyEditionDialog.PermissionCallBack =
                object : ElderlyEditionDialog.PermissionCallBack {
                    override fun onContinue() {
                        //确定
                        changeToElderlyEdition()
                    }

                    override fun onCancel() {
                        val eventTrackingMap = EventTrackingMap()
                        eventTrackingMap.put(
                            TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID,
                            TrackingEvent.TrackingEventKey.EVENTKEY_ELDERLY_OFF
                        )
                        // Declining only records a tracking event and leaves the local settings as
                        // they were.
                        EventTracking.eventTrackingMoke(eventTrackingMap)
                    }
                }
            ElderlyEditionDialog(context, permissionCallBack).show()
        }
    }

    private fun changeToElderlyEdition() {
        // Asks the server to turn care mode on; the local settings change only after the call
        // succeeds.
        val observable = HttpCall.getGalaxyApiService().changeCaremodel(true)
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : com.norronex.retrofit.core.ThirdObserver<Any?>() {
                override fun onSuccess(bo: Any?) {
                    SPDao.getInstance().saveUserData("KEY_IS_OLD", true)
                    // Mode 2 is neither -1 nor 0, so after this the next checkElderlyEditionIfNeed
                    // takes the cached path and skips the server check.
                    KeyValue.elderlyVersionSetting.currentMode = 2
                    val eventTrackingMap = EventTrackingMap()
                    eventTrackingMap.put(
                        TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID,
                        TrackingEvent.TrackingEventKey.EVENTKEY_ELDERLY_ON
                    )
                    EventTracking.eventTrackingMoke(eventTrackingMap, true)
                }

                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                }
            })
    }


    fun getLocInfo(id: Int) {
        // The saved current_orga value is sent, or an empty string when none is stored, along with
        // the staff id and the device model.
        var orgaToken = SharedPreferenceDao.getInstance().getSafe("current_orga")
        orgaToken = if (TextUtils.isEmpty(orgaToken)) {
            ""
        } else {
            orgaToken
        }
        HttpCall.getGalaxyApiService()
            .getLocInfo(id, orgaToken, Build.MODEL)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : com.norronex.retrofit.core.ThirdObserver<LocationResult?>() {
                override fun onSuccess(result: LocationResult?) {
                    // A null result stores a default LocationResult, so the cached config is
                    // replaced in both cases.
                    if (result == null) {
                        KeyValue.reportSetting.sLocationConfig(LocationResult())
                    } else {
                        KeyValue.reportSetting.sLocationConfig(result)
                    }
                    // Receivers of action_location are told the config changed before reporting is
                    // triggered.
                    LocalBroadcastManager.getInstance(AppInstance.getInstance())
                        .sendBroadcast(
                            Intent(
                                "action_location"
                            )
                        )
                    // 触发服务定位及上报
                    ReportManager.reportLiveData.postValue("")
                }

                override fun onFailure(code: Int, message: String) {
                    // Reporting is triggered even when the request fails, and it then relies on
                    // whatever config was cached before.
                    ReportManager.reportLiveData.postValue("")
                }
            })
    }
}
