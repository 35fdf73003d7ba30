/*
 * Fetches the current staff member's open task groups through a forwarding endpoint and turns each
 * group into an ElderlyTaskBean built from its first task. requestTaskList builds the query. Its
 * BaseObserver success path parses the response by round-tripping it through Gson, then filters
 * and maps the records using the private TaskListBean extensions. It then updates AssistManager
 * with the new list, and passes the results to ElderlyActivity and closes the dialog only while
 * the activity is still alive.
 */
package com.norronex.activity.elderly

import android.app.Dialog
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.norronex.AppInstance
import com.norronex.activity.elderly.utils.AssistManager
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.LogUtil
import es.dmoral.toasty.Toasty

class ElderlyActivityViewModel : ViewModel() {

    companion object {
        // 绿化周期
        const val TASK_CODE_LV_HUA_ZQ: String = "LH_ZQ"

        // 绿化临时
        const val TASK_CODE_LV_HUA_LS: String = "LH_LS"
    }

    val refreshBean = ElderlyTaskBean()

    fun requestTaskList(
        dialog: Dialog,
        activity: ElderlyActivity,
        lat: Double,
        lng: Double
    ) {
        // The request goes out as a ForwardBean that carries the target path, method and query, so
        // the same service call can reach different endpoints.
        var forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/group/list"
        forwardBean.method = "GET"
        var map = HashMap<String, Any>()
        map["orderBy"] = "BJ-JJ"
        map["showDuty"] = true
        //未开始，处理中
        map["taskStatus"] = "waiting_start,processing"
        // Only the first page of up to 100 groups is requested; size and current are sent as
        // strings while showDuty stays a Boolean, which is why the map holds Any.
        map["size"] = 100.toString()
        map["current"] = 1.toString()
        val mySelf = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        // With no cached staff record the id becomes an empty string rather than the text null.
        map["staffId"] = "${mySelf?.id ?: ""}"
        map["lat"] = "${lat}"
        map["lng"] = "${lng}"
        // The type codes include the two LH codes also held in the companion constants, plus BJ_ZQ
        // and BJ_LS.
        map["taskTypeCodes"] = "BJ_ZQ,BJ_LS,LH_ZQ,LH_LS"
        forwardBean.query = map
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any>(activity, false) {
                override fun onSuccess(bo: Any?) {
                    // The observer hands over an untyped object, so it is written back to JSON and
                    // parsed again as FeigeTaskListResult; a parse failure is logged and handled
                    // as if there were no records.
                    val json = KeyValue.gson.toJson(bo)
                    val taskListResult = try {
                        KeyValue.gson.fromJson<FeigeTaskListResult>(
                            json,
                            object :
                                TypeToken<FeigeTaskListResult>() {}.type
                        )
                    } catch (e: Exception) {
                        LogUtil.e(e)
                        null
                    }
                    // 只保留首个任务有原始任务 id 的记录
                    val resultList =
                        if (taskListResult?.records == null) {
                            ArrayList()
                        } else {
                            val list =
                                taskListResult.records.filter { b: FeigeTaskListResult.RecordsBean? -> b?.taskList != null && !b.taskList.isNullOrEmpty() && b.taskList[0].rawTaskId != null }
                                    .map {
                                        val bean = ElderlyTaskBean()
                                        bean.taskId = it!!.taskList[0].taskId
                                        bean.title = it.taskList[0].getTitle()
                                        bean.taskType = it.taskList[0].getTaskType()
                                        bean.finishTime = it.taskList[0].getFinishTime()
                                        bean.taskTypeCode = it.taskList[0].taskTypeCode
                                        bean.noticeMsg = it.taskList[0].noticeMsg
                                        return@map bean
                                    }
                            list
                        }
                    // AssistManager is updated before the lifecycle check, so it gets the new list
                    // even when the activity is already destroyed.
                    AssistManager.removeByLatestTaskList(resultList)
                    // Once the activity is destroyed, neither the result nor the dialog is
                    // touched.
                    if (activity.isDestroyed) {
                    } else {
                        activity.onTaskResult(resultList)
                        dialog.cancel()
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    if (activity.isDestroyed) {
                    } else {
                        dialog.cancel()
                        // The base failure handling runs first, then a toast shows the server
                        // message.
                        super.onFailure(code, message)
                        Toasty.normal(activity, message).show()
                    }
                }
            })
    }

    /**
     * Work orders whose woType is TEMP, in any case, take tempTaskDesc as title and all others
     * take taskName; a null or empty title falls back to a fixed placeholder, so the !! never
     * throws.
     */
    private fun FeigeTaskListResult.RecordsBean.TaskListBean.getTitle(): String {
        var title =
            if ("TEMP".equals(woType, true)) tempTaskDesc else taskName
        title = if (!TextUtils.isEmpty(title)) title else "未知任务"
        return title!!
    }

    private fun FeigeTaskListResult.RecordsBean.TaskListBean.getTaskType(): Int {
        // A priority name equal to the fixed label, compared without case, gives IDLE; any other
        // name, including a null priority, gives WORKING_STARTED.
        return if ("未开始".equals(priority?.name, true)) ElderlyTaskBean.TaskType.IDLE else ElderlyTaskBean.TaskType.WORKING_STARTED
    }

    private fun FeigeTaskListResult.RecordsBean.TaskListBean.getFinishTime(): String {
        var deadline = "未知时间"
        // Returns the value of the first content item named WORKORDER_PLAN_ENDTIME, in any case;
        // if no item matches, the fixed placeholder is kept.
        for (contentItem in content) {
            if ("WORKORDER_PLAN_ENDTIME".equals(contentItem.name, true)) {
                deadline = contentItem.value
                break
            }
        }
        return deadline
    }
}
