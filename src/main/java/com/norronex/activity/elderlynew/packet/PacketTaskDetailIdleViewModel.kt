/*
 * Loads the task groups of one task package once the device location is known, and hands the
 * result back to the activity. requestPacketChildTask registers a location callback, then starts
 * location. Inside the callback it shows a loading dialog the user cannot dismiss, builds a
 * forward GET request from the stored staff id, the package id and the coordinates, and sends it.
 * On success the untyped reply is parsed into TaskStatusListBean. Title beans are built from the
 * named groups, and then onTaskTitleUpdate and onIdlTaskUpdate are called on the activity, in that
 * order. detailEntity is filled by the activity and exposed to the layout through data binding.
 */
package com.norronex.activity.elderlynew.packet

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils

class PacketTaskDetailIdleViewModel : ViewModel() {
    val detailEntity = TaskDetailEntity()
    fun requestPacketChildTask(activity: PacketTaskDetailIdleActivity, taskPackageId: String?) {
        // A null or empty id returns before location is requested, so no dialog appears and
        // nothing is loaded.
        if (TextUtils.isEmpty(taskPackageId)) return
        // The request is built only inside this callback. If no location is delivered, nothing is
        // fetched.
        LocationUtils.getInstance().setLocationCallBack{ latitude, longitude, location ->
            activity.loadingDialog.show()
            // The dialog cannot be cancelled by the user. It closes only in onSuccess or
            // onFailure.
            activity.loadingDialog.setCancelable(false)
            activity.loadingDialog.setCanceledOnTouchOutside(false)
            val staff = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
            // When no staff record is stored, staffId is sent as an empty string.
            var staffId = ""
            if (staff != null) {
                staffId = staff.id.toString()
            }
            val bean = ForwardBean()
            bean.url = "/ftc/api/v1/zyt/task/package/list"
            bean.method = "GET"
            val map = HashMap<String, Any>()
            map["minimalFlag"] = true
            map["staffId"] = "$staffId"
            // The id was already checked as non-empty, so this never throws. It only narrows the
            // type to a non-null String for the map.
            checkNotNull(taskPackageId)
            map["taskPackageId"] = taskPackageId
            // Coordinates are sent as text, e.g. a latitude of 31.2 becomes "31.2".
            map["lat"] = "$latitude"
            map["lng"] = "$longitude"
            bean.query = map
            HttpCall.getGalaxyApiService()
                .flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(obj: Any?) {
                        activity.loadingDialog.cancel()
                        val gson = Gson()
                        // The forward call returns an untyped object, so it is serialized back to
                        // JSON and parsed again into the typed bean.
                        val json = gson.toJson(obj)
                        val bean =
                            gson.fromJson<TaskStatusListBean>(
                                json,
                                object : TypeToken<TaskStatusListBean?>() {}.type
                            )
                        val titleList = bean.taskGroupRspList
                        // With no group list, neither activity callback runs and the screen keeps
                        // its earlier rows. The dialog has already been closed.
                        if (null != titleList) {
                            val taskTitleList = ArrayList<ElderlyTaskBean>()
                            for (taskGroupRsp in titleList) {
                                // Groups without a name get no title bean, but they still reach
                                // onIdlTaskUpdate. The title list can therefore be shorter than
                                // the shown list.
                                if (!TextUtils.isEmpty(taskGroupRsp.taskName)) {
                                    val title = ElderlyTaskBean()
                                    title.title = taskGroupRsp.taskName
                                    // standardTime comes from the first content entry named
                                    // WORKORDER_WORKTIME, ignoring case, so "workorder_worktime"
                                    // also matches. If no entry matches, standardTime stays unset.
                                    taskGroupRsp.content?.filter { "WORKORDER_WORKTIME".equals(it.name,true) }?.firstOrNull()?.let {
                                        title.standardTime = it.value
                                    }
                                    taskTitleList.add(title)
                                }
                            }
                            activity.onTaskTitleUpdate(taskTitleList)
                            activity.onIdlTaskUpdate(bean)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        // The dialog is closed before the base observer's own failure handling
                        // runs.
                        activity.loadingDialog.cancel()
                        super.onFailure(code, message)
                    }
                })
        }.initLocations(activity)
    }
}
