/*
 * Backs the screen for one ongoing task package by loading its task groups, tracking their work
 * photos and sending the unsuspend, pre-check and finish requests. Every request is a ForwardBean
 * carrying a url, a method and a query or body, sent through the same forwarding service call.
 * getPackageList parses the reply, rebuilds each group's image list from ElderlyCache and
 * publishes it together with a status string. startUploadImage, judgeImageLoaded and finishTask
 * all work on that published list, so they only see groups after a successful load. staffId is
 * read once at construction and sent with every request.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.app.Activity
import android.view.Gravity
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.FinishInfoBean
import com.norronex.activity.elderlynew.FinishItemsBean
import com.norronex.activity.knowledge.event.SingleLiveData
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpUiTips
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.upload.cos.CosUploadHelper
import com.norronex.util.LogUtil
import com.norronex.widget.CommonDialog
import es.dmoral.toasty.Toasty

class TaskOnGoingDetailViewModel: ViewModel() {

    /**
     * Holds the list last published by getPackageList. finishTask and judgeImageLoaded read its
     * value, so they see null until a load has succeeded.
     */
    var mTaskStatusListBean = SingleLiveData<TaskStatusListBean>()

    /**
     * A null or empty value means the status is still undecided, and the next successful
     * getPackageList chooses it. groupUnsuspend sets "HANDLING", and a failed load resets it to
     * "".
     */
    var mTaskStatus = SingleLiveData<String>()

    /**
     * Stays "" when no staffMe is stored, and that empty value is then sent in every request.
     */
    var staffId = ""

    init {
        val staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe
        staffMe?.let {
            staffId = ""+it.id
        }
    }

    /**
     * Sends nothing at all when activity is null. A reply that cannot be parsed is only logged:
     * the status is still posted, but no list is published.
     */
    fun getPackageList(activity: Activity?, taskPackageId: Long, lat: Double, lng: Double) {

        val forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/package/list"
        forwardBean.method = "GET"
        val queryMap = HashMap<String, Any>()
        queryMap["minimalFlag"] = true
        queryMap["staffId"] = staffId
        queryMap["taskPackageId"] = taskPackageId
        // Coordinates go out as strings here, while finishTask puts the raw Double values into its
        // body.
        queryMap["lat"] = lat.toString()
        queryMap["lng"] = lng.toString()
        forwardBean.query = queryMap

        activity?.let {

            // The loading dialog opened here is dismissed in both onSuccess and onFailure.
            HttpUiTips.showDialog(it, "")
            HttpCall.getGalaxyApiService()
                .flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any>(it, false) {
                    override fun onSuccess(t: Any?) {
                        HttpUiTips.dismissDialog(it)
                        // The reply arrives as an untyped Any, so it is written back to JSON and
                        // re-read as TaskStatusListBean.
                        val json = KeyValue.gson.toJson(t)
                        var taskStatusListBean: TaskStatusListBean? = null
                        try {
                            taskStatusListBean = KeyValue.gson.fromJson<TaskStatusListBean?>(json, object : TypeToken<TaskStatusListBean?>() {}.type)
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }

                        // 挂起任务第一次打开展示
                        var currentStatus = mTaskStatus.value
                        // The first status comes from the entry at currentOnGoingIndex in
                        // onGoingTaskList, so that index must be valid when a load succeeds.
                        if (mTaskStatus.value.isNullOrEmpty()) {
                            if (ElderlyTaskManager.onGoingTaskList[ElderlyTaskManager.currentOnGoingIndex].taskType == ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
                                // The local currentStatus is what the image step below reads, so
                                // the decision applies in this same pass whenever the posted value
                                // arrives.
                                currentStatus = "SUSPENDED"
                                mTaskStatus.postValue("SUSPENDED")
                            } else {
                                currentStatus = "HANDLING"
                                mTaskStatus.postValue("HANDLING")
                            }
                        } else {
                            // Re-posting the unchanged value lets observers receive the current
                            // status again after each reload.
                            mTaskStatus.postValue(mTaskStatus.value)
                        }

                        taskStatusListBean?.taskGroupRspList?.let {
                            for (taskGroupRspList in it) {
                                val taskId = taskGroupRspList.taskId
                                // Each group's image list is rebuilt from scratch, so after a
                                // reload it holds only cached net URLs and none of the local,
                                // unuploaded images.
                                taskGroupRspList!!.urlList = arrayListOf()
                                val imageUrlList = ElderlyCache.getImageUrlListByTaskId(taskId)
                                // 拿到缓存图片
                                if (imageUrlList != null && imageUrlList.isNotEmpty()) {
                                    for (imageUrl in imageUrlList) {
                                        val elderlyImageBean = ElderlyImageBean()
                                        elderlyImageBean.netUrl = imageUrl
                                        elderlyImageBean.imageStatus = ElderlyImageBean.Status.SUCCESS
                                        taskGroupRspList.urlList.add(elderlyImageBean)
                                    }
                                }
                                // The add-image placeholder is appended only when the task is not
                                // suspended and fewer than three images are present. With two
                                // cached URLs the group gets 2 SUCCESS entries plus 1 ADD. With
                                // three it gets no ADD, and a suspended task never gets one.
                                if ("SUSPENDED" != currentStatus){
                                    if (taskGroupRspList.urlList!!.size < 3) {
                                        val elderlyImageBean = ElderlyImageBean()
                                        elderlyImageBean.imageStatus = ElderlyImageBean.Status.ADD
                                        taskGroupRspList.urlList.add(elderlyImageBean)
                                    }
                                }

                            }

                            LogUtil.e("wft ", "taskStatusListBean :" + Gson().toJson(taskStatusListBean))

                            // Only posted when the reply carried a group list, so a reply without
                            // groups leaves the previous value in place.
                            mTaskStatusListBean.postValue(taskStatusListBean)
                        }


                    }

                    override fun onFailure(code: Int, message: String) {
                        HttpUiTips.dismissDialog(it)
                        // Clearing the status makes the next successful load decide it again from
                        // the task type.
                        mTaskStatus.postValue("")
                        // Base failure handling and the toast are skipped once the activity is
                        // destroyed.
                        if (!it.isDestroyed) {
                            super.onFailure(code, message)
                            Toasty.normal(it, message).show()
                        }
                    }
                })
        }
    }

    /**
     * Sends nothing when activity is null. taskFrontCheckBean is usually the result handed over by
     * checkBeforeStartOrResume.
     */
    fun groupUnsuspend(
        activity: Activity?,
        taskPackageId: Long,
        lat: Double,
        lng: Double,
        taskFrontCheckBean: TaskFrontCheckBean
    ) {
        val forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/group/unsuspend"
        forwardBean.method = "POST"
        val mapParams = HashMap<String, Any>()
        mapParams["staffId"] = staffId
        mapParams["taskPackageId"] = taskPackageId
        mapParams["lat"] = lat.toString()
        mapParams["lng"] = lng.toString()
        // The id array is put into the body only when the check result carries it.
        if (taskFrontCheckBean.needSuspendTaskIds != null) {
            val needSuspendTaskIds: LongArray = taskFrontCheckBean.needSuspendTaskIds
            mapParams["needSuspendTaskIds"] = needSuspendTaskIds
        }

        forwardBean.body = mapParams

        activity?.let {
            HttpUiTips.showDialog(it, "")
            HttpCall.getGalaxyApiService()
                .flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<Any?>(it, false) {
                    override fun onSuccess(t: Any?) {
                        HttpUiTips.dismissDialog(it)
                        // Setting "HANDLING" before reloading means getPackageList keeps that
                        // status, so the reloaded groups get their add-image placeholders again.
                        mTaskStatus.postValue("HANDLING")
                        getPackageList(activity, taskPackageId, lat, lng)
                        ElderlyTaskManager.reloadOnGoingTaskList()
                    }

                    override fun onFailure(code: Int, message: String) {
                        HttpUiTips.dismissDialog(it)
                        super.onFailure(code, message)
                    }
                })
        }
    }


    /**
     * Unlike the other calls, this one shows no loading dialog and still sends the request when
     * activity is null.
     */
    fun finishTask(activity: Activity?, taskPackageId: Long, lat: Double, lng: Double) {
        val forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/minimal/finish"
        forwardBean.method = "POST"
        val mapParams = HashMap<String, Any>()
        mapParams["staffId"] = staffId
        mapParams["taskPackageId"] = taskPackageId
        mapParams["lat"] = lat
        mapParams["lng"] = lng
        val finishItemsBeans = ArrayList<FinishItemsBean>()
        // If no list has been published yet, finishItems is sent as an empty list.
        val taskGroupRspList = mTaskStatusListBean.value?.taskGroupRspList
        taskGroupRspList?.let {
            for (groupItem in it) {
                // Groups whose status is TIMEOUT or CANCEL are left out of finishItems.
                if ("TIMEOUT" == groupItem.taskStatus || "CANCEL" == groupItem.taskStatus) {
                    continue
                }

                val bean = FinishItemsBean()
                val itemTaskType = groupItem.taskId
                // Every remaining group must carry a taskId, otherwise the !! throws here.
                bean.taskId = itemTaskType!!
                val finishInfoList = ArrayList<FinishInfoBean>()
                // For a group with an image list, a fixed remark entry is added first and then an
                // image entry. That image entry reads its URLs from ElderlyCache, not from
                // urlList, so it only contains URLs that startUploadImage or earlier loads stored
                // there.
                if (groupItem.urlList != null) {
                    val imagesBean = FinishInfoBean("IMAGES", "完工照片", ElderlyCache.getImageUrlListByTaskId(groupItem.taskId), "IMAGE")
                    finishInfoList.add(FinishInfoBean("FINISH_REMARK", "完工描述", "任务已完工", "TEXT"))
                    finishInfoList.add(imagesBean)
                }

                bean.finishInfoList = finishInfoList
                finishItemsBeans.add(bean)
            }
        }


        mapParams["finishItems"] = finishItemsBeans

        forwardBean.body = mapParams
        HttpCall.getGalaxyApiService()
            .flyingPigeonForward(forwardBean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(t: Any?) {
                    activity?.let {
                        Toasty.normal(it, "任务已完成").show()
                    }

                    // Posting taskPackageId lets observers of removeTaskLiveData drop this package
                    // before the activity closes.
                    ElderlyTaskManager.removeTaskLiveData.postValue(taskPackageId)
                    activity?.finish()
                }

                override fun onFailure(code: Int, message: String) {
                    // Code 50034 shows a single-button dialog instead of the base handling. Only
                    // its positive button posts taskPackageId to timeoutTaskLiveData and closes
                    // the activity.
                    if(code == 50034){
                        if (activity == null) return
                        val dialog = CommonDialog(activity,true).setTitle("提示")
                            .setMessage("当前任务因超时已关闭！")
                            .setSingle(true).setPositive("知道了")
                            .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                                override fun onPositiveClick() {
                                    ElderlyTaskManager.timeoutTaskLiveData.postValue(taskPackageId)
                                    activity?.finish()
                                }

                                override fun onNegtiveClick() {

                                }
                            })
                        dialog.show()
                    }else{
                        super.onFailure(code, message)
                        activity?.let {
                            Toasty.normal(it, message).show()
                        }
                    }

                }
            })
    }

    //前置的校验
    fun checkBeforeStartOrResume(activity: Activity?, taskPackageId: Long, callback: OngoingCheckCallback) {
        // Returns without a request when activity is null. The callback runs only on success, and
        // a failure just shows the server message in a dialog.
        if (activity == null) return
        val forwardBean = ForwardBean()
        forwardBean.url = "/ftc/api/v1/zyt/task/front/check"
        forwardBean.method = "POST"
        val body = HashMap<String, Any>()
        body["staffId"] = staffId
        body["minimalFlag"] = true
        body["taskPackageId"] = taskPackageId
        forwardBean.body = body
        HttpUiTips.showDialog(activity, "")
        HttpCall.getGalaxyApiService()
            .flyingPigeonForward(forwardBean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any?>(activity, false) {
                override fun onSuccess(t: Any?) {
                    HttpUiTips.dismissDialog(activity)
                    val gson = Gson()
                    // The untyped reply is turned into TaskFrontCheckBean by a JSON round trip
                    // before it is handed to the callback.
                    var bean = gson.fromJson(gson.toJson(t), TaskFrontCheckBean::class.java)
                    callback.onCheckPass(activity, bean)
                }

                override fun onFailure(code: Int, message: String) {
                    HttpUiTips.dismissDialog(activity)

                    CommonDialog(activity).setTitle("提示").setMessage(
                        message,
                        Gravity.START
                    )
                        .setSingle(true).setPositive("知道了")
                        .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                            override fun onNegtiveClick() {}
                            override fun onPositiveClick() {}
                        }).show()
                }
            })
    }

    /**
     * Uploads every image in the group at mItemPosition that has a local path and is UPLOADING or
     * FAILED, and stores the returned job on its bean. Calling this again retries the entries left
     * FAILED by onError.
     */
    fun startUploadImage(
        mItemPosition: Int,
        taskGroupRspList: ArrayList<TaskStatusListBean.TaskGroupRspList>,
        taskPackageId: Long,
        adapter: TaskOnGoingDetailAdapter) {

        val urlList = taskGroupRspList[mItemPosition].urlList
        for (elderlyImageBean in urlList) {
            val localUrl = elderlyImageBean.localUrl
            if (!localUrl.isNullOrEmpty() && (elderlyImageBean.imageStatus == ElderlyImageBean.Status.UPLOADING || elderlyImageBean.imageStatus == ElderlyImageBean.Status.FAILED)) {
                // Redraws the row before the upload starts so it shows the current status.
                adapter.notifyItemChanged(mItemPosition)
                elderlyImageBean.uploadJob = CosUploadHelper.getInstance().uploadFile(
                    elderlyImageBean.localUrl,
                    object : CosUploadHelper.CosCallBack {
                        override fun onSuccess(url: String?, metaData: String?) {
                            elderlyImageBean.localUrl = ""
                            elderlyImageBean.netUrl = url
                            elderlyImageBean.imageStatus = ElderlyImageBean.Status.SUCCESS
                            // Collects every non-empty net URL in the group, so the cache for this
                            // taskId is replaced by the full current set. For example, [SUCCESS a,
                            // newly uploaded b, ADD] is cached as [a, b], since the ADD
                            // placeholder has no net URL.
                            val imageUrlList: MutableList<String> =
                                ArrayList()
                            for (imageBean in urlList) {
                                if (imageBean.netUrl != null && imageBean.netUrl.isNotEmpty()) {
                                    imageUrlList.add(imageBean.netUrl)
                                }
                            }
                            ElderlyCache.cacheTaskImageUrlList(
                                taskGroupRspList[mItemPosition].taskId,
                                imageUrlList, taskPackageId
                            )
                            adapter.notifyItemChanged(mItemPosition)
                        }

                        override fun onError(
                            clientException: Exception?,
                            serviceException: Exception?
                        ) {

                            // The local path is kept, so a later call can upload this image again.
                            elderlyImageBean.imageStatus = ElderlyImageBean.Status.FAILED
                            taskGroupRspList[mItemPosition].urlList = urlList
                            adapter.notifyItemChanged(mItemPosition)
                        }

                        override fun process(complete: Long, target: Long) {

                        }
                    })
            }
        }

    }

    /**
     * Returns true only when a list is loaded, it has at least one group, and every group has at
     * least one image with a net URL and no image still holding a local path. Example: [SUCCESS a,
     * ADD] passes, a group holding only ADD fails, and a pending local image fails.
     */
    fun judgeImageLoaded() : Boolean{
        var taskGroupRspList = mTaskStatusListBean.value

        taskGroupRspList?.let {
            var isImageLoadSuccess = false
            val groupList = it.taskGroupRspList
            if (groupList != null && groupList.size > 0) {
                isImageLoadSuccess = true
                for(item in groupList){
                    val urlList = item.urlList
                    if(urlList != null && urlList.size > 0){
                        var isUrlADD = false
                        for(imageBean in urlList){
                            if(imageBean == null){
                                isImageLoadSuccess = false
                            }
                            if(!imageBean?.localUrl.isNullOrEmpty()){
                                isImageLoadSuccess = false
                            }
                            if(!imageBean!!.netUrl.isNullOrEmpty()){
                                isUrlADD = true
                            }
                        }
                        // A group that has a net URL skips the reset below. Empty groups and
                        // groups without a net URL fall through to it.
                        if(isUrlADD)
                            continue
                    }
                    isImageLoadSuccess = false
                }
            }
            return isImageLoadSuccess
        }
        return false
    }

    /**
     * Counts every entry except the ADD placeholder: [SUCCESS, FAILED, ADD] gives 2, and an empty
     * list gives 0.
     */
    fun getSelectedImageNum(elderlyImageBeanList: MutableList<ElderlyImageBean>): Int {
        var selectedNum = 0
        for (elderlyImageBean in elderlyImageBeanList) {
            if (elderlyImageBean.imageStatus != ElderlyImageBean.Status.ADD) {
                selectedNum++
            }
        }
        return selectedNum
    }
}
