/*
 * Shows the groups of one ongoing task package, lets the worker add and delete photos for each
 * group, and then finish the package or resume it from suspension. onCreate sets the status from
 * the current ongoing task in ElderlyTaskManager, asks for fine location, and loads the package
 * list through the view model with the coordinates it gets. Two observers then fill the header,
 * the list and the bottom button. The submit button takes a fresh location and runs either the
 * resume path or the finish path. Photos come back through onActivityResult. setPosition must be
 * called before that, because uploadImages indexes the list with mItemPosition.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.norronex.activity.elderly.base.BaseElderlyActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.elderly.utils.DisplayUtils
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.activity.mainPage.permission.easy.PermissionResult
import com.norronex.statusbar.StatusBarUtil
import com.norronex.widget.CommonDialog
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty

class TaskOnGoingDetailActivity: BaseElderlyActivity() {

    private val sumCount: TextView by lazy {
        findViewById(R.id.sumCount)
    }

    private val tvTaskStatus: TextView by lazy {
        findViewById(R.id.tvTaskStatus)
    }

    private val tvFinishTimes: TextView by lazy {
        findViewById(R.id.tvFinishTimes)
    }

    private val back: ImageView by lazy {
        findViewById(io.rong.imkit.R.id.back)
    }

    val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }

    private val submit: TextView by lazy {
        findViewById(R.id.submit)
    }

    private val bottomView: LinearLayout by lazy {
        findViewById(R.id.bottomView)
    }

    val mViewModel: TaskOnGoingDetailViewModel by viewModels()

    /**
     * Defaults to 0 when the launching intent carries no "taskPackageId" extra.
     */
    var taskPackageId: Long = 0

    var mAdapter: TaskOnGoingDetailAdapter? = null

    /**
     * Holds the same group objects that the adapter shows, so changes to a group's urlList made
     * here appear in the adapter after notifyItemChanged.
     */
    private val mTaskStatusList: ArrayList<TaskStatusListBean.TaskGroupRspList> = ArrayList()

    /**
     * Both are -1 until setPosition is called, and uploadImages indexes mTaskStatusList with
     * mItemPosition.
     */
    private var mItemPosition = -1
    private var mImagePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_task_ongoing_detail)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)

        taskPackageId = intent.getLongExtra("taskPackageId", 0)

        mAdapter = TaskOnGoingDetailAdapter(this, mTaskStatusList)

        recyclerView.adapter = mAdapter

        // Expects currentOnGoingIndex to be a valid index into onGoingTaskList, and this value
        // selects the initial status.
        val elderlyTaskBean = ElderlyTaskManager.onGoingTaskList[ElderlyTaskManager.currentOnGoingIndex]
        if (elderlyTaskBean.taskType == ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
            // postValue works even though the observer is registered further down, because
            // LiveData delivers its latest value to an observer once it becomes active.
            mViewModel.mTaskStatus.postValue("SUSPENDED")
        }else{
            mViewModel.mTaskStatus.postValue("HANDLING")
        }
        // The package list loads only after permission is granted and a location callback fires;
        // if permission is denied, a toast appears and the list stays empty.
        requestPermissionsForResult(object : PermissionResult {
            override fun onGrant() {

                LocationUtils.getInstance().setLocationCallBack { latitude, longitude, bdLocation ->
                    mViewModel.getPackageList(this@TaskOnGoingDetailActivity, taskPackageId, latitude, longitude)

                }.initLocations(this@TaskOnGoingDetailActivity)
            }

            override fun onDeny(neverAskAgain: Boolean, detailMap: MutableMap<String, Boolean>) {
                Toasty.normal(this@TaskOnGoingDetailActivity, "请授予定位权限后重试").show()
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION)

        // Builds the header from the limits, for example 30 and 60 give "限30~60分钟内完成", and the
        // count from the number of groups.
        mViewModel.mTaskStatusListBean.observe(this, Observer {
            tvFinishTimes.text = "限${DisplayUtils.formatKeepInteger(it.lowerLimitMinutes)}~${DisplayUtils.formatKeepInteger(it.upperLimitMinutes)}分钟内完成"

            sumCount.text = "${it.taskGroupRspList.size}个"

            // Copies the groups into mTaskStatusList while the adapter takes the bean's own list,
            // so both lists share the same elements.
            mTaskStatusList.clear()
            mTaskStatusList.addAll(it.taskGroupRspList)

            mAdapter!!.data = it.taskGroupRspList
            mAdapter!!.notifyDataSetChanged()
            // Passes true to end paging, because the whole package arrives in one response and the
            // load-more listener below is empty.
            mAdapter!!.loadMoreModule.loadMoreEnd(true)
        })

        // A null or empty status hides the status label and the button. "SUSPENDED" shows a resume
        // button, and any other value, such as "HANDLING", shows the finish button.
        mViewModel.mTaskStatus.observe(this, Observer {
            if (it.isNullOrEmpty()){
                tvTaskStatus.visibility = View.GONE
                bottomView.visibility = View.GONE
            }else{
                if ("SUSPENDED" == it) {
                    tvTaskStatus.visibility = View.VISIBLE
                    tvTaskStatus.text = "已挂起"
                    tvTaskStatus.setTextColor(resources.getColor(R.color.color_666666))

                    bottomView.visibility = View.VISIBLE
                    submit.text = "恢复工作"
                } else {
                    tvTaskStatus.visibility = View.VISIBLE
                    tvTaskStatus.text = "处理中"
                    tvTaskStatus.setTextColor(resources.getColor(R.color.elderly_green))

                    bottomView.visibility = View.VISIBLE
                    submit.text = "完工"
                }

            }

        })

        mAdapter!!.loadMoreModule.setOnLoadMoreListener {

        }

        mAdapter!!.addFooterView(layoutInflater.inflate(R.layout.download_footer,null))

        back.setOnClickListener {
            finish()
        }

        submit.setOnClickListener {
            location()
        }

    }

    /**
     * Asks for a new location on each press, so resume and finish both send the worker's current
     * coordinates.
     */
    private fun location() {
        LocationUtils.getInstance().setLocationCallBack { latitude, longitude, bdLocation ->
            if ("SUSPENDED" == mViewModel.mTaskStatus.value) {
                //恢复工作
                mViewModel.checkBeforeStartOrResume(this@TaskOnGoingDetailActivity, taskPackageId, object : OngoingCheckCallback{
                    override fun onCheckPass(activity: Activity?, taskFrontCheckBean: TaskFrontCheckBean) {
                        // A non-empty warnMessage means other handling tasks will be suspended, so
                        // the worker must confirm before groupUnsuspend runs; otherwise it runs
                        // right away.
                        val warnMessage = taskFrontCheckBean.warnMessage
                        if (!warnMessage.isNullOrEmpty()) {
                            CommonDialog(this@TaskOnGoingDetailActivity, true).setTitle("提示").setMessage("恢复当前任务，其他正在处理中的任务会被挂起，是否确认开工？").setNegtive("取消").setPositive("确定").setOnClickBottomListener(object : CommonDialog.OnClickBottomListener{
                                override fun onPositiveClick() {
                                    mViewModel.groupUnsuspend(activity, taskPackageId, latitude, longitude, taskFrontCheckBean)
                                }

                                override fun onNegtiveClick() {
                                }
                            }).show()
                        }else{
                            mViewModel.groupUnsuspend(this@TaskOnGoingDetailActivity, taskPackageId, latitude, longitude, taskFrontCheckBean)
                        }
                    }
                })
            } else {
                // Finishing is blocked until judgeImageLoaded reports that all images are
                // uploaded. The labelled return leaves only the location callback.
                if (!mViewModel.judgeImageLoaded()) {
                    Toasty.normal(this@TaskOnGoingDetailActivity, "请先上传所有任务图片").show()
                    return@setLocationCallBack
                }
                CommonDialog(this@TaskOnGoingDetailActivity,true)
                        .setTitle(this@TaskOnGoingDetailActivity.resources.getString(R.string.warn_title_hint))
                        .setMessage("是否确认完工？完工后不能编辑此任务")
                        .setNegtive("取消")
                        .setPositive("确定")
                        .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener{
                            override fun onPositiveClick() {
                                mViewModel.finishTask(this@TaskOnGoingDetailActivity, taskPackageId, latitude, longitude)
                            }

                            override fun onNegtiveClick() {
                            }
                        }).show()
            }
        }.initLocations(this@TaskOnGoingDetailActivity)


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and results without data.
        if (RESULT_OK != resultCode || data == null ) {
            return
        }
        // With request code 200001, a camera shot arrives as one path under "PHOTO_PATH_KEY".
        // Otherwise the paths are read from ElderlyHelper.selectedImageList, each is uploaded, and
        // the list is cleared so the next pick does not upload them again.
        if (200001 == requestCode) {
            val stringExtra = data.getStringExtra("PHOTO_PATH_KEY")
            if (!TextUtils.isEmpty(stringExtra)) {
                uploadImages(stringExtra!!)
            } else {
                val selectedImageList = ElderlyHelper.selectedImageList
                for (index in selectedImageList) {
                    uploadImages(index!!)
                }
                selectedImageList.clear()
            }
        }

    }

    /**
     * Inserts the new image just before the last entry, which is the ADD placeholder. For example,
     * [a, ADD] becomes [a, new, ADD]. All three branches below do the same insert.
     */
    private fun uploadImages(pickPath: String) {
        val urlList = mTaskStatusList[mItemPosition].urlList ?: ArrayList()
        val elderlyImageBean = ElderlyImageBean()
        elderlyImageBean?.imageStatus = ElderlyImageBean.Status.UPLOADING
        elderlyImageBean?.localUrl = pickPath

        var hasAdd = false
        urlList.forEach {
            if (it.imageStatus == ElderlyImageBean.Status.ADD){
                hasAdd = true
            }
        }
        if (hasAdd){
            if (urlList.size < 3){
                urlList.add(urlList.size -1,elderlyImageBean)
            }else{
                urlList.add(urlList.size -1,elderlyImageBean)
            }
        }else{
            urlList.add(urlList.size -1,elderlyImageBean)
        }

        // Keeps at most three images. [a, b, ADD] becomes [a, b, new, ADD] after the insert, with
        // size 4, and the ADD slot at index 3 is then dropped.
        if (urlList.size == 4){
            urlList.removeAt(3)
        }

        mAdapter?.notifyItemChanged(mItemPosition)

        // The view model gets the whole list and the group position and uploads that group's
        // UPLOADING entries through the adapter.
        mAdapter?.let { mViewModel.startUploadImage( mItemPosition, mTaskStatusList, taskPackageId, it!!) }
    }

    /**
     * Retries a group's upload with the same view model call that uploadImages uses.
     */
    fun reStartUploadImage(itemPosition: Int, imagePosition: Int) {
        mAdapter?.let{ mViewModel.startUploadImage( itemPosition, mTaskStatusList, taskPackageId, it!!) }

    }

    /**
     * Records which group, and which image slot in it, the next picker result belongs to.
     */
    fun setPosition(itemPosition: Int, imagePosition: Int){
        mItemPosition = itemPosition
        mImagePosition = imagePosition
    }

    /**
     * Removes the image and saves only the entries that already have a netUrl to ElderlyCache for
     * this task, so local or still-uploading images are not cached.
     */
    fun delete(itemPosition: Int, imagePosition: Int) {
        val urlList = mTaskStatusList[itemPosition]
        urlList.urlList?.removeAt(imagePosition)

        val netUrlList = urlList.urlList!!.filter {
            !it.netUrl.isNullOrEmpty()
        }

        val list: ArrayList<String> = ArrayList()
        netUrlList.forEach {
            list.add(it.netUrl!!)
        }
        ElderlyCache.cacheTaskImageUrlList(urlList.taskId, list, taskPackageId)
        var hasAdd = false
        // Outside suspension, a group with fewer than three entries and no ADD entry gets one
        // appended. For example, deleting b from [a, b, c] gives [a, c], and then [a, c, ADD]. A
        // suspended task does not get the add slot back.
        if (!("SUSPENDED" == mViewModel.mTaskStatus.value)) {
            //还可以增加图片
            if (urlList!!.urlList!!.size < 3){
                urlList.urlList!!.forEach {
                    if (it.imageStatus == ElderlyImageBean.Status.ADD){
                        hasAdd = true
                    }
                }
                if (!hasAdd){
                    val elderlyImageBean = ElderlyImageBean()
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.ADD
                    urlList.urlList!!.add(elderlyImageBean)
                }
            }

        }

        // Redraws only the changed group.
        mAdapter?.notifyItemChanged(itemPosition)

    }
}
