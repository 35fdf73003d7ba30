/*
 * Starts and finishes elderly-care tasks and manages the upload of task photos. Each task call
 * locks the UI with the activity's loading dialog, waits for a location fix, and then posts a
 * forwarded request carrying the staff id, task id, coordinates and extra fields. On success, the
 * fragment's task is marked as started or the activity removes the task. Photo uploads go through
 * CosUploadHelper, and each image's status drives the adapter and the readiness checks. onCleared
 * cancels the pending uploads of taskBean's images.
 */
package com.norronex.activity.elderly.task

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.programme.utils.DateUtils
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.upload.cos.CosUploadHelper
import es.dmoral.toasty.Toasty

class ElderlyFragmentViewModel : ViewModel() {
    /**
     * Must be set before startTask, which refuses to run while it is null; onCleared also uses it
     * to find uploads to cancel.
     */
    var taskBean: ElderlyTaskBean? = null

    //开始任务
    fun startTask(
        activity: ElderlyActivity,
        fragment: ElderlyFragment,
    ) {
        if (taskBean == null) {
            Toasty.normal(activity, "请刷新任务后重试").show()
            return
        }

        // The showing dialog doubles as an in-flight guard: a second tap during a request returns
        // here, and the dialog is made non-cancellable so the user cannot dismiss it and send
        // again.
        if (activity.loadingDialog.isShowing) return
        activity.loadingDialog.show()
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setCanceledOnTouchOutside(false)
        // The request is built inside the location callback, so nothing is sent until coordinates
        // arrive; the callback is set on the shared LocationUtils instance before initLocations is
        // called.
        LocationUtils.getInstance().setLocationCallBack { lat, lng, _ ->
            if (activity.isDestroyed) return@setLocationCallBack
            val forwardBean = ForwardBean()
            forwardBean.url = "/ftc/api/v1/zyt/task/start"
            forwardBean.method = "POST"
            val map: MutableMap<String, Any> = HashMap()
            val me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
            // Without a stored staff record the id is sent as an empty string; otherwise the
            // numeric id is turned into text, so 42 becomes "42".
            val staffId = if (me != null) "" + me.id else ""
            map["staffId"] = staffId
            // taskBean is read when the location arrives, not when the tap happened.
            val taskId = taskBean!!.taskId
            map["taskId"] = taskId
            map["lat"] = lat
            map["lng"] = lng
            val currentDate = DateUtils.getCurrentDate()
            map["startTime"] = currentDate
            forwardBean.body = map
            HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(any: Any?) {
                        // Both callbacks return early once the screen is gone, so the dialog and
                        // fragment are touched only while they still exist.
                        if (activity.isDestroyed || fragment.isDetached) return
                        activity.loadingDialog.cancel()
                        // Marks the fragment's own task as started locally and redraws it; no task
                        // data is reloaded from the server.
                        fragment.taskBean.taskType = ElderlyTaskBean.TaskType.WORKING_STARTED
                        fragment.refreshTaskStatus()
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (activity.isDestroyed || fragment.isDetached) return
                        activity.loadingDialog.cancel()
                        super.onFailure(code, message)
                        Toasty.normal(activity, message).show()
                    }
                })
        }.initLocations(activity)
    }

    @JvmOverloads
    fun finishTask(
        activity: ElderlyActivity,
        fragment: ElderlyFragment,
        taskBean: ElderlyTaskBean,
        submitText: String = "任务已完工",
    ) {
        if (activity.loadingDialog.isShowing) return
        activity.loadingDialog.show()
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setCanceledOnTouchOutside(false)
        // Unlike startTask, this works on the task passed in and does not check the ViewModel's
        // taskBean.
        LocationUtils.getInstance().setLocationCallBack { lat, lng, location ->
            if (activity.isDestroyed) return@setLocationCallBack
            val forwardBean = ForwardBean()
            forwardBean.url = "/ftc/api/v1/zyt/task/finish"
            forwardBean.method = "POST"
            val map: MutableMap<String, Any> = HashMap()
            val me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
            val staffId = if (me != null) "" + me.id else ""
            map["staffId"] = staffId
            val taskId = taskBean.taskId
            map["taskId"] = taskId
            map["lat"]= lat
            map["lng"]= lng
            // remark is always the fixed default text; the caller's submitText goes only into the
            // FINISH_REMARK entry below.
            map["remark"]= "任务已完工"
            val infoList = ArrayList<FinishInfoBean>()
            infoList.add(FinishInfoBean(
                "FINISH_REMARK",
                "完工描述",
                submitText,
                "TEXT"
            ))
            val imageUrlList = ArrayList<String>()
            // Only uploaded images with a non-empty net URL are sent; images still uploading,
            // failed ones and the ADD placeholder are dropped, so the IMAGES entry can be an empty
            // list.
            taskBean.taskImageBeanList.forEach {
                if (it.imageStatus == ElderlyImageBean.Status.SUCCESS && !TextUtils.isEmpty(it.netUrl)) {
                    imageUrlList.add(it.netUrl)
                }
            }
            infoList.add(FinishInfoBean(
                "IMAGES",
                "完工照片",
                imageUrlList,
                "IMAGE"
            ))
            map["finishInfoList"] = infoList
            forwardBean.body = map
            HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(any: Any?) {
                        if (activity.isDestroyed || fragment.isDetached) return
                        activity.loadingDialog.cancel()
                        Toasty.normal(activity, "任务已完成").show()
                        // Removal uses the fragment's currentIndex, so the activity drops the page
                        // that started this call.
                        activity.removeTask(fragment.currentIndex)
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (activity.isDestroyed || fragment.isDetached) return
                        activity.loadingDialog.cancel()
                        super.onFailure(code, message)
                        Toasty.normal(activity, message).show()
                    }
                })
        }.initLocations(activity)
    }

    /**
     * Status moves from UPLOADING to SUCCESS or FAILED, and the adapter is refreshed at each step
     * so the grid shows the change. The returned job is stored on the bean so onCleared can cancel
     * it. Progress callbacks are ignored.
     */
    fun startUploadImage(
        elderlyImageBean: ElderlyImageBean,
        elderlyImageAdapter: ElderlyImageAdapter,
    ) {
        elderlyImageBean.imageStatus = ElderlyImageBean.Status.UPLOADING
        elderlyImageAdapter.notifyDataSetChanged()
        elderlyImageBean.uploadJob = CosUploadHelper.getInstance()
            .uploadFile(elderlyImageBean.localUrl, object : CosUploadHelper.CosCallBack {
                override fun onSuccess(url: String?, metaData: String?) {
                    elderlyImageBean.netUrl = url
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.SUCCESS
                    elderlyImageAdapter.notifyDataSetChanged()
                }

                override fun onError(clientException: Exception?, serviceException: Exception?) {
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.FAILED
                    elderlyImageAdapter.notifyDataSetChanged()
                }

                override fun process(currentSize: Long, totalSize: Long) {

                }
            })
    }


    //有失败或者正在上传的图片时返回false，至少有一张上传成功才返回true
    fun isReallyReady(elderlyImageBeanList: List<ElderlyImageBean>): Boolean {
        var suc = 0
        elderlyImageBeanList.forEach {
            // Any uploading or failed image fails the check at once, and ADD entries are skipped.
            // For example, [SUCCESS, ADD] gives true, [ADD] gives false, and [SUCCESS, FAILED]
            // gives false.
            if (it.imageStatus == ElderlyImageBean.Status.UPLOADING) return false
            if (it.imageStatus == ElderlyImageBean.Status.FAILED) return false
            if (it.imageStatus == ElderlyImageBean.Status.SUCCESS) suc++
        }
        return suc != 0
    }

    fun getSelectedImageNum(elderlyImageBeanList: List<ElderlyImageBean>): Int {
        var num = 0
        elderlyImageBeanList.forEach {
            // Counts every entry except the ADD placeholder, including images still uploading and
            // failed ones.
            if (it.imageStatus != ElderlyImageBean.Status.ADD) num++
        }
        return num
    }

    override fun onCleared() {
        super.onCleared()
        // Only images of the ViewModel's taskBean are cancelled; a task passed to finishTask is
        // covered only if it is the same object.
        taskBean?.taskImageBeanList?.forEach {
            it.uploadJob?.cancel()
        }
    }
}
