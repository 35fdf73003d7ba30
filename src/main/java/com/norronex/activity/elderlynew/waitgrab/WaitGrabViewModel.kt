/*
 * Fetches wait-grab task groups through the forward endpoint, turns them into ElderlyTaskBeans for
 * WaitGrabFragment, and runs the confirm-then-grab flow. requestTaskList pages the list: it drives
 * the adapter's load-more state and advances fragment.currentPage only when a page returns
 * records. showGrabDialog leads to realGrabTask, which waits for a location fix and then POSTs to
 * the bean's grabUrl. After a successful grab inside ElderlyActivity, it records the grabbed task
 * id, flags the task list for refresh and switches the pager to index 1.
 */
package com.norronex.activity.elderlynew.waitgrab

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyActivity
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.ongoing.parseElderlyBean
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpUiTips
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.LogUtil
import com.norronex.widget.CommonDialog
import es.dmoral.toasty.Toasty

class WaitGrabViewModel : ViewModel() {


    /**
     * The caller's loading dialog is cancelled on failure or after results are delivered, but only
     * while the activity is alive.
     */
    fun requestTaskList(dialog: Dialog, fragment: WaitGrabFragment, lat: Double, lng: Double, page: Int) {
        val mFlyingPigeonForwardBean = ForwardBean()
        mFlyingPigeonForwardBean.url = "/ftc/api/v1/zyt/task/group/list"
        mFlyingPigeonForwardBean.method = "GET"
        val paramMap = HashMap<String, Any>()
        paramMap["orderBy"] = "BJ-JJ"
        paramMap["showDuty"] = false
        paramMap["taskStatus"] = "waiting_grab"
        // Paging values are sent as strings, with up to 100 groups per page.
        paramMap["size"] = "100"
        paramMap["current"] = page.toString()
        val staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        // Without a stored staff record, staffId is sent as an empty string.
        paramMap["staffId"] = staffMe?.let { it.id.toString() } ?: ""
        paramMap["lat"] = lat.toString()
        paramMap["lng"] = lng.toString()

        paramMap["minimalFlag"] = true
        paramMap["taskTypeCodes"] = "BJ_ZQ,BJ_LS"
        mFlyingPigeonForwardBean.query = paramMap


        // If the fragment is detached, no request is made and the dialog is left open.
        fragment.activity?.let { activity ->
            HttpCall.getGalaxyApiService().flyingPigeonForward(mFlyingPigeonForwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any>(activity, false) {
                    override fun onSuccess(response: Any?) {
                        // The load-more spinner is released before parsing, whatever the response
                        // holds.
                        fragment.taskAdapter.loadMoreModule.loadMoreComplete()
                        var feigeTaskListResult: FeigeTaskListResult? = null
                        // The untyped response is serialized back to JSON and read as a
                        // FeigeTaskListResult. A parse error is only logged, leaving the result
                        // null.
                        val json = KeyValue.gson.toJson(response)
                        try {
                            feigeTaskListResult =
                                KeyValue.gson.fromJson(json, object : TypeToken<FeigeTaskListResult>() {}.type)
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }
                        val resultList = ArrayList<ElderlyTaskBean>()
                        // A null or empty result, including a failed parse, takes the else branch,
                        // which ends load-more, and an empty list is still passed to the fragment.
                        if (feigeTaskListResult?.records != null && feigeTaskListResult.records.isNotEmpty()) {
                            // The page counter moves forward only on a non-empty page, so a retry
                            // after an empty page asks for the same page again.
                            fragment.currentPage++
                            for (recordsBean in feigeTaskListResult.records) {
                                if (recordsBean?.taskList != null && recordsBean.taskList.isNotEmpty()) {
                                    // Only the first task of each group becomes a row, and groups
                                    // without tasks are skipped.
                                    val taskListBean = recordsBean.taskList[0]

                                    val elderTaskBean = ElderlyTaskBean()

                                    elderTaskBean.isPacketTask = recordsBean.isTaskPackage

                                    taskListBean.parseElderlyBean(elderTaskBean)

                                    // Task packages are grabbed through button 10, single tasks through button 1
                                    recordsBean.buttons?.let { buttons ->
                                        for (buttonsBean in buttons) {
                                            // The first matching button wins. If none matches,
                                            // grabUrl stays unset.
                                            if (elderTaskBean.isPacketTask) {
                                                if (buttonsBean.buttonId == 10) {
                                                    elderTaskBean.grabUrl = buttonsBean.actionId
                                                    break
                                                }
                                            } else {
                                                if (buttonsBean.buttonId == 1) {
                                                    elderTaskBean.grabUrl = buttonsBean.actionId;
                                                    break
                                                }
                                            }
                                        }
                                    }

                                    // Beans without a taskId are dropped, so every bean from this
                                    // path carries the id that realGrabTask unwraps with !!.
                                    if (elderTaskBean.taskId != null) resultList.add(elderTaskBean)
                                }
                            }
                        } else {
                            fragment.taskAdapter.loadMoreModule.loadMoreEnd(true)
                        }
                        // Once the activity is destroyed, results are discarded and the dialog is
                        // not cancelled.
                        if (activity.isDestroyed) return
                        fragment.onTaskResult(resultList)
                        dialog.cancel()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        fragment.taskAdapter.loadMoreModule.loadMoreFail()
                        if (!activity.isDestroyed) {
                            dialog.cancel()
                            super.onFailure(code, msg)
                            Toasty.normal(activity, msg).show()
                        }
                        // The refresh placeholder is shown only when the fragment has no tasks
                        // yet. Otherwise the existing list stays visible after the failure.
                        if (fragment.taskList.isNotEmpty()) {
                            fragment.viewRefresh.visibility = View.GONE
                        } else {
                            fragment.viewRefresh.visibility = View.VISIBLE
                        }
                    }
                })
        }
    }


    /**
     * Confirming runs realGrabTask without suspend ids. Cancelling does nothing.
     */
    fun showGrabDialog(activity: Activity, item: ElderlyTaskBean) {
        CommonDialog(activity, true)
            .setTitle("提示")
            .setMessage("是否确认抢当前任务？")
            .setNegtive("取消")
            .setPositive("确定")
            .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onPositiveClick() = realGrabTask(activity, item)
                override fun onNegtiveClick() {}
            })
            .show()
    }
    /**
     * needSuspendTaskIds is optional and is sent only when it is non-empty. The progress dialog
     * shown here is closed in both observer callbacks.
     */
    private fun realGrabTask(activity: Activity, item: ElderlyTaskBean, needSuspendTaskIds: List<Long>? = null) {
        HttpUiTips.showDialog(activity, "")
        // The grab request is built inside the location callback, which is set before
        // initLocations starts locating. So the POST goes out only once a location arrives.
        LocationUtils.getInstance().setLocationCallBack { latitude, longitude, bdLocation ->
            val mFlyingPigeonForwardBean = ForwardBean()
            mFlyingPigeonForwardBean.url = item.grabUrl
            mFlyingPigeonForwardBean.method = "POST"
            val paramMap = HashMap<String, Any>()
            val staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
            val staffId = staffMe?.let { it.id.toString() } ?: ""
            // A 0.0/0.0 fix is treated as no location, and both coordinates are sent as empty
            // strings.
            if (latitude == 0.0 && longitude == 0.0) {
                paramMap["lat"] = ""
                paramMap["lng"] = ""
            } else {
                paramMap["lat"] = latitude.toString() + ""
                paramMap["lng"] = longitude.toString() + ""
            }
            paramMap["staffId"] = staffId
            // A package is grabbed by taskPackageId and a single task by taskId, using the same
            // bean id.
            if (item.isPacketTask) {
                paramMap["taskPackageId"] = item.taskId
            } else {
                paramMap["taskId"] = item.taskId
            }
            if (!needSuspendTaskIds.isNullOrEmpty()) {
                paramMap["needSuspendTaskIds"] = needSuspendTaskIds.toTypedArray()
            }
            // Unlike the list query, the grab parameters go in the request body.
            mFlyingPigeonForwardBean.body = paramMap

            HttpCall.getGalaxyApiService().flyingPigeonForward(mFlyingPigeonForwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>(activity, false) {
                    override fun onSuccess(response: Any?) {
                        HttpUiTips.dismissDialog(activity)
                        Toasty.normal(activity, "操作成功").show()
                        ElderlyTaskManager.grabTaskId = item.taskId!!

                        (activity as? ElderlyActivity)?.let {
                            // The refresh flag and the switch to pager index 1 happen only when
                            // the host is ElderlyActivity. Other hosts get the toast and
                            // grabTaskId only.
                            ElderlyTaskManager.needRefreshTaskList = true;
                            it.viewPager.setCurrentItem(1);
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        // The base observer's failure handling runs before the progress dialog is
                        // dismissed.
                        super.onFailure(code, msg)
                        HttpUiTips.dismissDialog(activity)
                    }
                })
        }.initLocations(activity)
    }
}
