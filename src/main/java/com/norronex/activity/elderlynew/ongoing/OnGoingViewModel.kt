/*
 * Fetches the signed-in staff member's ongoing elderly-care tasks through a generic forwarding
 * endpoint, converts them to ElderlyTaskBean objects and delivers the list to the fragment.
 * requestTaskList builds a GET query with a status filter, a first page of 100, the staff id and
 * the device location. It sends the query through flyingPigeonForward and parses the untyped reply
 * into FeigeTaskListResult. Each record contributes one bean, filled by the parseElderlyBean
 * extension, which maps status strings to TaskType and takes times and the title from name/value
 * content entries. The same list then drives the image cache cleanup and the ongoing-task count on
 * the elderly activity.
 */
package com.norronex.activity.elderlynew.ongoing

import android.app.Dialog

import androidx.lifecycle.ViewModel

import com.google.gson.reflect.TypeToken
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.LogUtil

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.HashMap

class OnGoingViewModel : ViewModel() {
    /**
     * The dialog is cancelled on success or failure, but only while the host activity is not
     * destroyed. lat and lng are sent as Double.toString text, for example 31.2 becomes "31.2".
     */
    fun requestTaskList(dialog: Dialog, fragment: OnGoingFragment, lat: Double, lng: Double) {
        val params = ForwardBean()
        params.url = "/ftc/api/v1/zyt/task/group/list"
        params.method = "GET"
        val query = HashMap<String, Any>()
        query["orderBy"] = "BJ-JJ"
        query["showDuty"] = true
        query["taskStatus"] = "waiting_start,processing,waiting_suspended"
        query["size"] = "100"
        query["current"] = "1"
        val me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        val staffId = if (me != null) String.format("%s", me.id) else ""
        query["staffId"] = staffId
        query["lat"] = lat.toString()
        query["lng"] = lng.toString()
        query["minimalFlag"] = true
        query["taskTypeCodes"] = "BJ_ZQ,BJ_LS"
        params.query = query
        // When the fragment is detached no request is sent, so neither callback runs and the
        // dialog is left as it is.
        val context = fragment.activity
        if (context != null) {
            HttpCall.getGalaxyApiService()
                .flyingPigeonForward(params)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any>(context, false) {
                    override fun onSuccess(o: Any) {
                        // The reply arrives as Any, so it is serialized back to JSON and read with
                        // a TypeToken. A parse error is logged and treated as no records, so an
                        // empty list is delivered.
                        val json = KeyValue.gson.toJson(o)
                        val result: FeigeTaskListResult? = try {
                            KeyValue.gson.fromJson(
                                json,
                                object : TypeToken<FeigeTaskListResult>() {}.type
                            )
                        } catch (e: Exception) {
                            LogUtil.e(e)
                            null
                        }
                        val tasks = ArrayList<ElderlyTaskBean>()
                        if (result != null && result.records != null && result.records.size > 0) {
                            for (record in result.records) {
                                if (record != null
                                    && record.taskList != null
                                    && record.taskList.isNotEmpty()
                                ) {
                                    // isPacketTask must be set before parseElderlyBean, because
                                    // that flag decides whether PACK_TIME or WORKORDER_WORKTIME
                                    // becomes standardTime.
                                    val elderlyTaskBean = ElderlyTaskBean()
                                    elderlyTaskBean.isPacketTask = record.isTaskPackage
                                    // Only the first task in each record's taskList is used; the
                                    // rest of the group is ignored.
                                    val bean = record.taskList[0]
                                    bean.parseElderlyBean(elderlyTaskBean)
                                    tasks.add(elderlyTaskBean)
                                }
                            }
                        }
                        // The guard covers only the fragment callback and the dialog. The cache
                        // cleanup and count refresh below run even after the activity is
                        // destroyed, with the same list.
                        if (!context.isDestroyed) {
                            fragment.onTaskResult(tasks)
                            dialog.cancel()
                        }
                        ElderlyCache.removeTaskImageIfNotInOngoing(tasks)
                        ElderlyTaskManager.elderlyActivity?.refreshOnGoingTaskCount(tasks.size)

                    }

                    // When the activity is already destroyed, the failure is ignored completely,
                    // including the base observer's handling.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        if (!context.isDestroyed) {
                            dialog.cancel()
                            super.onFailure(errCode, errMsg)
                            Toasty.normal(context, errMsg).show()
                        }
                    }
                })
        }
    }

}

/**
 * Copies one task's fields onto a bean the caller has already created; the caller must set
 * isPacketTask first. Status mapping: RECEIVED gives IDLE, HANDLING gives WORKING_STARTED,
 * SUSPENDED gives WORKING_SUSPEND, and any other value, null included, also gives WORKING_STARTED.
 */
fun FeigeTaskListResult.RecordsBean.TaskListBean.parseElderlyBean(elderlyTaskBean: ElderlyTaskBean) {
    elderlyTaskBean.packageUrl = packageUrl
    elderlyTaskBean.detailUrl = detailUrl
    elderlyTaskBean.taskPackageCount = taskPackageCount
    elderlyTaskBean.taskType = when (taskStatus) {
        "RECEIVED" -> ElderlyTaskBean.TaskType.IDLE
        "HANDLING" -> ElderlyTaskBean.TaskType.WORKING_STARTED
        "SUSPENDED" -> ElderlyTaskBean.TaskType.WORKING_SUSPEND
        else -> ElderlyTaskBean.TaskType.WORKING_STARTED
    }
    elderlyTaskBean.taskId = taskId
    elderlyTaskBean.minMinute = lowerLimitMinutes
    elderlyTaskBean.maxMinute = upperLimitMinutes
    // When content is null, planStartTime, standardTime, finishTime and title stay unset, because
    // all four are only assigned inside this loop. Names are compared case-insensitively, so
    // "pack_time" matches. If a name repeats, the later entry wins.
    content?.let {
        for (element in it) {
            if ("WORKORDER_PLAN_STARTTIME".equals(element.name, true)) {
                elderlyTaskBean.planStartTime = element.value
            }
            if (elderlyTaskBean.isPacketTask) {
                if ("PACK_TIME".equals(element.name, true)) {
                    elderlyTaskBean.standardTime = element.value
                }
            } else {
                if ("WORKORDER_WORKTIME".equals(element.name, true)) {
                    elderlyTaskBean.standardTime = element.value
                }
            }
            // Uses tempTaskDesc when woType is "TEMP" in any case, otherwise taskName. The value
            // is the same on every iteration.
            elderlyTaskBean.title =
                if ("TEMP".equals(woType, true)) tempTaskDesc else taskName
            if ("WORKORDER_PLAN_ENDTIME".equals(element.name, true)) {
                elderlyTaskBean.finishTime = element.value
            }
        }
    }
}
