/*
 * Holds shared state for the elderly task screens and sends three kinds of task requests through
 * one forwarding endpoint. Each request builds a ForwardBean with a path, POST and a body map that
 * carries the staff id read from SharedPreferenceDao, then subscribes through
 * RxObservableUtils.applySchedulers2(). Results go back to screens either through the LiveData
 * fields here (removal, timeout, reload), which they observe, or through a CheckCallback.
 * finishTask waits for a location fix before sending, so its request is built only inside the
 * location callback.
 */
package com.norronex.activity.elderlynew

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity

import androidx.lifecycle.MutableLiveData

import com.norronex.AppInstance
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.elderly.utils.LiveDataInstant
import com.norronex.activity.elderlynew.base.CheckCallback
import com.norronex.activity.elderlynew.ongoing.OnGoingFragment
import com.norronex.activity.elderlynew.ongoing.task.TaskFragment
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpUiTips
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.widget.CommonDialog

import es.dmoral.toasty.Toasty

import java.util.concurrent.CopyOnWriteArrayList

object ElderlyTaskManager {

    var elderlyActivity: ElderlyActivity? = null
    val refreshBean = ElderlyTaskBean()
    /**
     * Index into onGoingTaskList that reloadOnGoingTaskList reads; a negative value makes that
     * method do nothing.
     */
    var currentOnGoingIndex = 0
    var currentTaskFragment: TaskFragment? = null
    var onGoingFragment: OnGoingFragment? = null
    val removeTaskLiveData = MutableLiveData<Long>()
    val timeoutTaskLiveData = MutableLiveData<Long>()
    val reloadOnGoingLiveData = MutableLiveData<Long>()
    val logoutLiveData = LiveDataInstant<String>()
    /**
     * A copy-on-write list lets index reads and iteration run while another thread changes the
     * list, without ConcurrentModificationException.
     */
    val onGoingTaskList = CopyOnWriteArrayList<ElderlyTaskBean>()
    var currentGrabTask: ElderlyTaskBean? = null
    var needRefreshTaskList = true
    var grabTaskId = -1L

    /**
     * Posts the taskId at currentOnGoingIndex to reloadOnGoingLiveData. It posts nothing when the
     * index is negative or past the end: with 2 tasks, index 2 posts nothing. postValue can be
     * called from any thread.
     */
    fun reloadOnGoingTaskList() {
        if (currentOnGoingIndex < 0) {
            return
        }
        if (currentOnGoingIndex < onGoingTaskList.size) {
            reloadOnGoingLiveData.postValue(onGoingTaskList[currentOnGoingIndex].taskId)
        }
    }

    /**
     * 完成任务接口
     */
    fun finishTask(activity: BaseActivity, taskBean: ElderlyTaskBean) {
        // Returning while the loading dialog shows stops a double tap from sending a second finish
        // request before the first one ends.
        if (activity.loadingDialog.isShowing) return
        activity.loadingDialog.show()
        // The dialog can't be dismissed by the user, so it stays up through both the location wait
        // and the request. Only onSuccess or onFailure cancels it.
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setCanceledOnTouchOutside(false)

        val locationUtils = LocationUtils.getInstance()
        // The request is built only once a location arrives. The callback is registered first, and
        // initLocations, chained at the end, then starts locating with this activity.
        locationUtils.setLocationCallBack { lat, lng, location ->
            if (activity.isDestroyed) return@setLocationCallBack
            val bean = ForwardBean()
            bean.url = "/ftc/api/v1/zyt/task/finish"
            bean.method = "POST"
            val map: MutableMap<String, Any> = HashMap()
            val meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance())
                .staffMe
            // Sent as a string, so id 42 becomes "42". It is empty when no staff record is stored.
            map["staffId"] = "" + (if (meResult != null) "" + meResult.id else "")
            map["taskId"] = taskBean.taskId
            map["lat"] = lat
            map["lng"] = lng
            map["remark"] = "任务已完工"

            val list: MutableList<Any> =
                ArrayList()

            // finishInfoList always gets exactly two entries: this fixed text remark, then the
            // image list.
            list.add(com.norronex.activity.elderly.task.FinishInfoBean("FINISH_REMARK", "完工描述", "任务已完工", "TEXT"))

            val netUrlList: MutableList<String> = ArrayList()
            // Only images whose upload succeeded and that have a non-empty netUrl are sent.
            // Uploading or failed ones are left out, so the list may be empty.
            for (imgBean in taskBean.taskImageBeanList) {
                if (imgBean.imageStatus == ElderlyImageBean.Status.SUCCESS && !TextUtils.isEmpty(imgBean.netUrl)) {
                    netUrlList.add(imgBean.netUrl)
                }
            }
            list.add(com.norronex.activity.elderly.task.FinishInfoBean("IMAGES", "完工照片", netUrlList, "IMAGE"))

            map["finishInfoList"] = list
            bean.body = map

            HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(o: Any?) {
                        if (activity.isDestroyed) return
                        activity.loadingDialog.cancel()
                        Toasty.normal(activity, "任务已完成").show()
                        // Observers of removeTaskLiveData receive the taskId of the finished task.
                        removeTaskLiveData.postValue(taskBean.taskId)
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (activity.isDestroyed) return
                        activity.loadingDialog.cancel()
                        // Code 50034 opens a one-button dialog. The taskId reaches
                        // timeoutTaskLiveData only from its positive button.
                        if (50034 == code) {
                            CommonDialog(
                                activity,
                                true
                            )
                                .setTitle("提示")
                                .setMessage("当前任务因超时已关闭！", Gravity.CENTER)
                                .setSingle(true)
                                .setPositive("知道了")
                                .setOnClickBottomListener(object :
                                    CommonDialog.OnClickBottomListener {
                                    override fun onPositiveClick() {
                                        timeoutTaskLiveData.postValue(taskBean.taskId)
                                    }

                                    override fun onNegtiveClick() {

                                    }
                                })
                                .show()
                        } else {
                            // Any other code gets BaseObserver's default handling, followed by a
                            // toast of the server message.
                            super.onFailure(code, message)
                            Toasty.normal(activity, message).show()
                        }
                    }
                })
        }.initLocations(activity as Activity)
    }

    /**
     * True only when no image is UPLOADING or FAILED and at least one is SUCCESS. For example,
     * [SUCCESS, SUCCESS] gives true and [SUCCESS, FAILED] gives false. An empty list, or one with
     * no SUCCESS entry, also gives false.
     */
    fun isReallyReady(elderlyImageBeanList: List<ElderlyImageBean>): Boolean {
        var isAllReady = true
        var someReady = 0
        for (bean in elderlyImageBeanList) {
            if (bean.imageStatus == ElderlyImageBean.Status.UPLOADING || bean.imageStatus == ElderlyImageBean.Status.FAILED) {
                isAllReady = false
                // Stops at the first blocking image, because the result is false whatever follows.
                break
            }
            if (bean.imageStatus == ElderlyImageBean.Status.SUCCESS) {
                someReady++
            }
        }
        return isAllReady && someReady != 0
    }

    /**
     * Posts the hours check for a task. On success it calls onCheckPass with a null third
     * argument. A null activity returns at once, and the callback never runs.
     */
    fun checkBeforeGrab(
        activity: Activity?,
        elderlyTaskBean: ElderlyTaskBean,
        callback: CheckCallback
    ) {
        if (activity == null) {
            return
        }
        val bean = ForwardBean()
        bean.url = "/ftc/api/v1/zyt/task/hours/check"
        bean.method = "POST"

        val map: MutableMap<String, Any> = HashMap()
        val meResult =
            SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        map["staffId"] = meResult?.let { "${it.id}" } ?: ""
        map["minimalFlag"] = true
        // Package tasks send their taskId under taskPackageId, and single tasks under taskId.
        // checkBeforeStartOrResume follows the same rule.
        if (elderlyTaskBean.isPacketTask) {
            map["taskPackageId"] = elderlyTaskBean.taskId
        } else {
            map["taskId"] = elderlyTaskBean.taskId
        }

        bean.body = map
        // This progress dialog is dismissed first thing in both onSuccess and onFailure.
        HttpUiTips.showDialog(activity, "")

        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any?>(activity, false) {
                override fun onSuccess(obj: Any?) {
                    HttpUiTips.dismissDialog(activity)
                    callback.onCheckPass(activity, elderlyTaskBean, null)
                }

                override fun onFailure(code: Int, message: String) {
                    HttpUiTips.dismissDialog(activity)
                    // Code 50026 shows the server message in a dialog whose buttons do nothing.
                    // Neither this branch nor the default handling below calls the callback, so a
                    // failed check never proceeds.
                    if (code == 50026) {
                        CommonDialog(
                            activity,
                            true
                        )
                            .setTitle("提示")
                            .setMessage(message, Gravity.START)
                            .setSingle(true)
                            .setPositive("知道了")
                            .setOnClickBottomListener(object :
                                CommonDialog.OnClickBottomListener {
                                override fun onPositiveClick() {

                                }

                                override fun onNegtiveClick() {

                                }

                            })
                            .show()
                    } else {
                        super.onFailure(code, message)
                    }
                }

            })
    }

    /**
     * Posts the front check for a task before it starts or resumes. On success it parses the
     * response into a TaskFrontCheckBean and hands it to onCheckPass. A null activity returns
     * without a request.
     */
    fun checkBeforeStartOrResume(
        activity: Activity?,
        elderlyTaskBean: ElderlyTaskBean,
        callback: CheckCallback
    ) {
        if (activity == null) {
            return
        }
        val bean = ForwardBean()
        bean.url = "/ftc/api/v1/zyt/task/front/check"
        bean.method = "POST"

        val map: MutableMap<String, Any> = HashMap()
        val meResult =
            SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        map["staffId"] = meResult?.let { "${it.id}" } ?: ""
        map["minimalFlag"] = true
        if (elderlyTaskBean.isPacketTask) {
            map["taskPackageId"] = elderlyTaskBean.taskId
        } else {
            map["taskId"] = elderlyTaskBean.taskId
        }

        bean.body = map
        HttpUiTips.showDialog(activity, "")

        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any?>(activity, false) {
                override fun onSuccess(obj: Any?) {
                    HttpUiTips.dismissDialog(activity)
                    // The response arrives as Any?, so Gson turns it into JSON and parses it back
                    // as TaskFrontCheckBean. A null response becomes "null", which parses back to
                    // a null bean.
                    val bean =
                        KeyValue.gson.fromJson(
                            KeyValue.gson.toJson(obj), TaskFrontCheckBean::class.java
                        )
                    callback.onCheckPass(activity, elderlyTaskBean, bean)
                }

                // Unlike checkBeforeGrab, every failure code here shows the server message in a
                // do-nothing dialog. The callback is not called.
                override fun onFailure(code: Int, message: String) {
                    HttpUiTips.dismissDialog(activity)
                    CommonDialog(activity, true)
                        .setTitle("提示")
                        .setMessage(message, Gravity.START)
                        .setSingle(true)
                        .setPositive("知道了")
                        .setOnClickBottomListener(object :
                            CommonDialog.OnClickBottomListener {
                            override fun onPositiveClick() {

                            }

                            override fun onNegtiveClick() {

                            }

                        })
                        .show()
                }

            })
    }
}
