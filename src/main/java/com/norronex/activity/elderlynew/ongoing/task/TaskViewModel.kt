/*
 * Starts or resumes the task, or task package, held in taskBean on the server. The call is guarded
 * by a null check on taskBean and by the loading dialog, which serves as a busy flag. It then
 * waits for a location fix, builds a POST body for a forwarded request whose endpoint depends on
 * forResume and isPacketTask, and sends it through HttpCall. On success the ongoing task list is
 * reloaded through ElderlyTaskManager, and onCleared cancels any pending image uploads of the held
 * task.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.norronex.AppInstance
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.programme.utils.DateUtils
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import es.dmoral.toasty.Toasty

class TaskViewModel : ViewModel() {

    // 标记 当前数据
    var taskBean: ElderlyTaskBean? = null

    /**
     * Callers must set taskBean first; otherwise only a toast is shown. frontCheckBean is optional
     * and only supplies task ids to suspend.
     */
    @SuppressLint("CheckResult")
    fun startOrResumeWork(
        activity: BaseActivity,
        taskFragment: TaskFragment,
        forResume: Boolean,
        frontCheckBean: TaskFrontCheckBean?
    ) {
        // 异常情况
        if (taskBean == null) {
            Toasty.normal(activity, "请刷新任务后重试").show()
            return
        }

        // 正在进行其它操作
        if (activity.loadingDialog.isShowing) {
            // A visible loading dialog means a request is already in flight, so repeated taps send
            // nothing.
            return
        }

        activity.loadingDialog.show()
        // Not cancelable, so the dialog can only be closed by the cancel() calls in the request
        // callbacks.
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setCanceledOnTouchOutside(false)

        // The request is built inside the location callback, so it is sent only after
        // initLocations delivers coordinates. The callback must be set before initLocations is
        // called.
        LocationUtils.getInstance().setLocationCallBack { latitude, longitude, _ ->
            // ui界面不存在了
            if (activity.isDestroyed) {
                return@setLocationCallBack
            }

            val params: MutableMap<String, Any> = HashMap()

            val link = ForwardBean()

            // Chooses among four endpoints. A package is keyed by taskPackageId (unsuspend or
            // group start), while a single task is keyed by taskId (holdBackActive or start).
            if (forResume) {
                if (taskBean != null && taskBean!!.isPacketTask) {
                    // 恢复任务组
                    params["taskPackageId"] = taskBean!!.taskId
                    link.url = "/ftc/api/v1/zyt/task/group/unsuspend"
                } else {
                    // 恢复任务
                    params["taskId"] = taskBean!!.taskId
                    link.url = "/ftc/api/v1/zyt/task/holdBackActive"
                }

            } else {
                if (taskBean != null && taskBean!!.isPacketTask) {
                    // 开始任务组
                    params["taskPackageId"] = taskBean!!.taskId
                    link.url = "/ftc/api/v1/zyt/task/group/start"
                } else {
                    // 开始任务
                    params["taskId"] = taskBean!!.taskId
                    link.url = "/ftc/api/v1/zyt/task/start"
                }
            }


            link.method = "POST"

            // Stays an empty string when no staff record is stored. Otherwise it becomes the
            // stored staff id converted to text.
            var sid = ""
            val staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
            if (staffMe != null) {
                sid += staffMe.id
            }

            params["staffId"] = sid
            params["lat"] = latitude
            params["lng"] = longitude

            // The suspend list is sent only when it is present and has at least one id.
            if (frontCheckBean != null && frontCheckBean.needSuspendTaskIds != null) {
                val needSuspendTaskIds = frontCheckBean.needSuspendTaskIds
                // 暂停本地正在进行中的任务列表
                if (needSuspendTaskIds.isNotEmpty()) {
                    params["needSuspendTaskIds"] = needSuspendTaskIds
                }

            }


            // Only a start sends startTime. A resume omits it.
            if (!forResume) {
                params["startTime"] = DateUtils.getCurrentDate()
            }

            link.body =  params


            HttpCall.getGalaxyApiService()
                .flyingPigeonForward(link)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(result: Any?) {
                        // ui界面不存在了
                        if (activity.isDestroyed ||taskFragment.isDetached) {
                            return
                        }

                        // 开始成功 重新刷新列表
                        activity.loadingDialog.cancel()

                        // Reloading the list makes the screen reflect the task's new server-side
                        // state. Only a resume shows a success toast.
                        ElderlyTaskManager.reloadOnGoingTaskList()

                        if (forResume) {
                            // toast 任务恢复成功
                            Toasty.normal(activity, "恢复成功").show()
                        }

                    }

                    override fun onFailure(code: Int, message: String) {

                        // ui界面不存在了
                        if (activity.isDestroyed||taskFragment.isDetached) {
                            return
                        }

                        // 开始失败 toast
                        activity.loadingDialog.cancel()
                        // The base observer's failure handling runs first, and then the server
                        // message is shown as a toast.
                        super.onFailure(code, message)
                        Toasty.normal(activity, message).show()
                    }
                })


        }.initLocations(activity)

    }

    /**
     * Cancels the upload job of every image attached to the held task. A null image list or a null
     * job is skipped.
     */
    override fun onCleared() {
        super.onCleared()
        // 取消上传任务 防止退出该界面后，内存驻留
        taskBean?.taskImageBeanList?.forEach {
            it.uploadJob?.cancel()
        }
    }
}
