/*
 * Shows one ongoing task, picked by index from ElderlyTaskManager.onGoingTaskList, with its
 * numbered title, finish time, time-limit tip, navigation arrows, a photo grid and one action
 * button. The button's label, background and click behaviour follow the task's taskType.
 * onCreateView binds the views, wires the listeners, reads the index from the arguments and then
 * calls initTask. initTask selects the task, builds the ImageAdapter once over the task's image
 * list and ends with refreshTaskStatus. The fragment and the adapter share elderlyImageBeanList;
 * onImageResult adds uploaded photos to it and redraws the grid. Starting, resuming and finishing
 * a task each pass through ElderlyTaskManager checks or confirmation dialogs first.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.adapt.DimensManager
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.elderly.utils.DisplayUtils
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderly.view.MoreTextView
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.base.BaseElderlyFragment
import com.norronex.activity.elderlynew.base.CheckCallback
import com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleActivity
import com.norronex.activity.elderlynew.widget.SuspendDialog
import com.norronex.activity.elderlynew.widget.image.ImageAdapter
import com.norronex.activity.elderlynew.widget.image.ImageCallback
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.util.SystemTTS
import com.norronex.widget.CommonDialog
import com.aldemex.wyguide.R

import es.dmoral.toasty.Toasty

/**
 * 任务主页
 */
class TaskFragment : BaseElderlyFragment(), ImageCallback {

    /**
     * Position in ElderlyTaskManager.onGoingTaskList. It comes from the KEY_INDEX argument
     * (default 0) or from initTask's parameter, and is shown 1-based in the title.
     */
    private var currentIndex = 0
    private var elderlyImageAdapter: ImageAdapter? = null
    /**
     * This is the same list object as taskBean.taskImageBeanList, which is also handed to
     * ImageAdapter, so changes made here reach the grid after notifyDataSetChanged. It stays null
     * until initTask first runs with a task.
     */
    private var elderlyImageBeanList: MutableList<ElderlyImageBean>? = null
    /**
     * Null whenever currentIndex is outside onGoingTaskList. initTask copies it into
     * viewModel.taskBean.
     */
    var taskBean: ElderlyTaskBean? = null
    /**
     * Stays non-null while the finish dialog is open, so repeated clicks do not stack dialogs.
     * Either dialog button clears it.
     */
    private var finishTaskDialog: CommonDialog? = null

    val viewModel by viewModels<TaskViewModel>()

    private lateinit var mtvTitle: MoreTextView
    private lateinit var rvTaskImage: RecyclerView
    private lateinit var tvTips: TextView

    private lateinit var ivMore: ImageView
    private lateinit var btnTask: View
    private lateinit var tvTask: TextView
    private lateinit var viewRefresh: View
    private lateinit var ivArrowLeft: View
    private lateinit var ivArrowRight: View
    private lateinit var viewBg: View
    private lateinit var ivCameraAdd: View
    private lateinit var ivSpeak: ImageView
    private lateinit var tvFinishTime: TextView

    private lateinit var viewTaskPacket: View
    private lateinit var tvTaskPacketDescription: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_elderly_task, container, false)
        mtvTitle = view.findViewById(R.id.mtvTitle)
        ivArrowLeft = view.findViewById(R.id.ivArrowLeft)
        ivArrowRight = view.findViewById(R.id.ivArrowRight)
        btnTask = view.findViewById(R.id.btnTask)
        viewBg = view.findViewById(R.id.viewBg)
        tvFinishTime = view.findViewById(R.id.tvFinishTime)
        viewRefresh = view.findViewById(R.id.viewRefresh)
        ivCameraAdd = view.findViewById(R.id.ivCameraAdd)
        tvTips = view.findViewById(R.id.tvTips)
        tvTask = view.findViewById(R.id.tvTask)
        viewTaskPacket = view.findViewById(R.id.viewTaskPacket)
        tvTaskPacketDescription = view.findViewById(R.id.tvTaskPacketDescription)

        // Posted so that the DimensManager sizes are applied after the view is attached. On long
        // screens the label is stretched to its parent's width.
        tvTask.post {
            btnTask.minimumWidth = ConvertUtils.dp2px(DimensManager.currentDimens.dp.startTaskMinSize.toFloat())
            tvTask.textSize = DimensManager.currentDimens.sp.startTask.toFloat()
            if (DimensManager.isLongScreen()) {
                val layoutParams = tvTask.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                tvTask.layoutParams = layoutParams
            }
        }

        rvTaskImage = view.findViewById(R.id.rvTaskImage)
        // The voice dialog opens only when the title runs past three lines and the ongoing
        // fragment exists; otherwise the click does nothing.
        mtvTitle.setOnClickListener {
            if (mtvTitle.isTextMoreThan3Lines) {
                val speakDialog = ElderlyTaskManager.onGoingFragment?.speakDialog
                speakDialog?.showPlayVoiceDialog(taskBean?.title, true)
            }
        }
        // Reloads the whole ongoing task list through the ongoing fragment, not just this task.
        view.findViewById<View>(R.id.btnRefresh).setOnClickListener {
            ElderlyTaskManager.onGoingFragment?.requestTaskList()
        }
        ivSpeak = view.findViewById(R.id.ivSpeak)
        // Acts as a toggle: a tap while TTS is speaking stops it, otherwise the title is read
        // aloud. Nothing happens without an activity or a task.
        ivSpeak.setOnClickListener {
            val activity = activity
            if (activity != null && taskBean != null) {
                val systemTTS = SystemTTS.getInstance(activity)
                if (systemTTS.isSpeaking) {
                    systemTTS.stopSpeak()
                } else {
                    systemTTS.playText(
                        taskBean?.title,
                        "", 0
                    )
                }
            }
        }
        ivMore = view.findViewById(R.id.ivMore)
        // SuspendDialog is shown only when the host is a BaseActivity.
        ivMore.setOnClickListener {
            val baseActivity = activity as? BaseActivity
            baseActivity?.let {
                SuspendDialog(it).show(taskBean)
            }
        }

        // The index must be read before initTask runs. If there are no arguments, it stays 0.
        val bundle = arguments
        bundle?.let {
            currentIndex = it.getInt(KEY_INDEX, 0)
        }
        initTask()
        return view
    }

    /**
     * Synchronized on this fragment. The default of -1 keeps the current index; initTask(2)
     * switches to the third task.
     */
    @Synchronized
    fun initTask(currentIndex: Int = -1) {
        if (currentIndex != -1) this.currentIndex = currentIndex
        val onGoingTaskList = ElderlyTaskManager.onGoingTaskList
        // An out-of-range index gives null. For example, index 3 with a list of three tasks yields
        // null, and the early return below leaves the views showing whatever they held before.
        taskBean =
            if (this.currentIndex in 0 until onGoingTaskList.size) onGoingTaskList[this.currentIndex]
            else null
        viewModel.taskBean = taskBean
        val taskBean = taskBean ?: return

        // IDLE tasks get the "view all" label; every other type gets the progress label.
        tvTaskPacketDescription.text =
            if (this@TaskFragment.taskBean?.taskType == ElderlyTaskBean.TaskType.IDLE) "查看全部" else "完成进度"
        viewTaskPacket.visibility = if (taskBean.isPacketTask()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // An IDLE task is stored in currentGrabTask before PacketTaskDetailIdleActivity starts.
        // Any other type opens TaskOnGoingDetailActivity, passing taskId under the key
        // "taskPackageId".
        viewTaskPacket.setOnClickListener {
            if (this@TaskFragment.taskBean?.taskType == ElderlyTaskBean.TaskType.IDLE) {
                activity?.let {
                    ElderlyTaskManager.currentGrabTask = this@TaskFragment.taskBean
                    startActivity(Intent(it, PacketTaskDetailIdleActivity::class.java))
                }
            } else {
                val intent = Intent(activity, TaskOnGoingDetailActivity::class.java)
                intent.putExtra("taskPackageId", this@TaskFragment.taskBean!!.taskId)
                startActivity(intent)
            }
        }

        //如果是等于-1，就显示刷新
        if (taskBean.taskType == ElderlyTaskBean.TaskType.REFRESH) {
            // A REFRESH task shows only the refresh view. The title, arrows and button listener
            // are not set up for it.
            viewRefresh.visibility = View.VISIBLE
        } else {
            viewRefresh.visibility = View.GONE
            // The title is prefixed with the 1-based index, so index 0 shows "1、" before the
            // title.
            mtvTitle.setTextWithTag(
                ("${this.currentIndex + 1}、" + taskBean.title).toString(),
                ""
            )
            tvFinishTime.setText(taskBean.finishTime)

            // The arrows are hidden at the list ends, and a listener is attached only when an
            // arrow is visible. A list holding a single task hides both arrows.
            if (this.currentIndex == 0) {
                ivArrowLeft.visibility = View.INVISIBLE
            } else {
                ivArrowLeft.visibility = View.VISIBLE
                ivArrowLeft.setOnClickListener {
                    ElderlyTaskManager.onGoingFragment?.switchToLast()
                }
            }

            if (this.currentIndex == onGoingTaskList.size - 1) {
                ivArrowRight.visibility = View.INVISIBLE
            } else {
                ivArrowRight.visibility = View.VISIBLE
                ivArrowRight.setOnClickListener {
                    ElderlyTaskManager.onGoingFragment?.switchToNext()
                }
            }

            // The click behaviour is chosen from taskType at click time, using the task captured
            // when initTask ran.
            btnTask.setOnClickListener {
                when (taskBean.taskType) {
                    ElderlyTaskBean.TaskType.IDLE -> {
                        //空闲中的任务，可以开始
                        startOrResumeWork(false)
                    }
                    ElderlyTaskBean.TaskType.WORKING_STARTED -> {
                        //进行中状态，可以拍照
                        if (taskBean.isPacketTask()) {
                            // A packet task opens its detail screen here instead of the photo
                            // picker.
                            val intent = Intent(activity, TaskOnGoingDetailActivity::class.java)
                            intent.putExtra("taskPackageId", this@TaskFragment.taskBean!!.taskId)
                            startActivity(intent)
                        } else elderlyImageAdapter?.pickOrTakePhoto()
                    }
                    ElderlyTaskBean.TaskType.WORKING_READY -> {
                        val baseActivity = activity as? BaseActivity
                        baseActivity?.let {
                            //点击完工，如果图片还在上传中，给出提示
                            if (!ElderlyTaskManager.isReallyReady(elderlyImageBeanList.orEmpty())) {
                                Toasty.normal(it, "图片未上传完成，无法完工").show()
                                return@let
                            }
                            //点击完工，弹出提示
                            showFinishDialog(it)
                        }
                    }
                    ElderlyTaskBean.TaskType.WORKING_SUSPEND -> {
                        //挂起状态，可以恢复
                        startOrResumeWork(true)
                    }
                }
            }
        }

        // The adapter and the list are created only on the first call that has a task. Later
        // initTask calls with another index keep this adapter and list.
        if (elderlyImageAdapter == null) {
            elderlyImageBeanList = taskBean.taskImageBeanList
            elderlyImageAdapter = ImageAdapter(
                taskBean, rvTaskImage, this@TaskFragment, elderlyImageBeanList!!
            )
            // Cached images are loaded before the layout manager is built, so the span count
            // already includes them. The span equals the list size, or 3 when the list is empty;
            // for example, two images plus addImageBean give 3 spans.
            reloadCacheImages(taskBean)
            rvTaskImage.layoutManager = GridLayoutManager(
                context, if (elderlyImageBeanList!!.size > 0) elderlyImageBeanList!!.size
                else 3
            )
            rvTaskImage.adapter = elderlyImageAdapter
        }
        refreshTaskStatus()
    }

    /**
     * 开始或恢复任务前，先经过校验，保证正常的流程。
     * forResume = false表示正常的开始，== true 表示恢复
     */
    private fun startOrResumeWork(forResume: Boolean) {
        // ElderlyTaskManager validates first. If the check passes and no task needs suspending,
        // TaskViewModel starts or resumes the work directly; otherwise the user must confirm in a
        // dialog.
        val bean = taskBean ?: return
        ElderlyTaskManager.checkBeforeStartOrResume(activity, bean, object : CheckCallback {
            override fun onCheckPass(
                activity: Activity?,
                elderlyTaskBean: ElderlyTaskBean,
                frontCheckBean: TaskFrontCheckBean?
            ) {
                val baseActivity = activity as? BaseActivity
                // A null or empty needSuspendTaskIds skips the dialog. The work only runs when the
                // activity given to the callback is a BaseActivity.
                if (frontCheckBean?.needSuspendTaskIds == null || frontCheckBean.needSuspendTaskIds.isEmpty()) {
                    baseActivity?.let {
                        viewModel.startOrResumeWork(it, this@TaskFragment, forResume, frontCheckBean)
                    }
                } else {
                    showStartOrResumeDialog(forResume, frontCheckBean)
                }
            }
        })
    }

    private fun showStartOrResumeDialog(forResume: Boolean, frontCheckBean: TaskFrontCheckBean?) {
        // The verb in the message follows forResume. Cancel does nothing, and confirm runs the
        // same viewModel call as the no-conflict path.
        val commonDialog = CommonDialog(activity, true)
            .setTitle(resources.getString(R.string.warn_title_hint))
            .setMessage("${if (forResume) "恢复" else "开启"}当前任务，其他正在处理中的任务会被挂起，是否确认开工？")
            .setNegtive("取消").setPositive("确定")
            .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    val baseActivity = activity as? BaseActivity
                    baseActivity?.let {
                        viewModel.startOrResumeWork(
                            it,
                            this@TaskFragment,
                            forResume,
                            frontCheckBean
                        )
                    }
                }

                override fun onNegtiveClick() {}
            })
        commonDialog.show()
    }

    /**
     * Appends one SUCCESS bean per cached URL for this taskId. If the list is then non-empty,
     * holds fewer than 3 items and lacks addImageBean, that bean is appended. One cached URL gives
     * [url, add]; three give no add bean; none leave the list empty.
     */
    private fun reloadCacheImages(elderlyTaskBean: ElderlyTaskBean?) {
        if (elderlyTaskBean?.taskId == null) return
        val imageUrlList =
            ElderlyCache.getImageUrlListByTaskId(elderlyTaskBean.taskId)
        if (imageUrlList.isNotEmpty()) {
            for (netUrl in imageUrlList) {
                val elderlyImageBean = ElderlyImageBean()
                elderlyImageBean.netUrl = netUrl
                elderlyImageBean.imageStatus = ElderlyImageBean.Status.SUCCESS
                elderlyImageBeanList?.add(elderlyImageBean)
            }
        }
        elderlyImageBeanList?.let {
            if (it.isNotEmpty()) {
                // addImageBean is read from the adapter, which must already exist; initTask builds
                // it before calling this method.
                if (it.size < 3 && !it.contains(elderlyImageAdapter?.addImageBean)) {
                    elderlyImageAdapter?.addImageBean?.let {
                        elderlyImageBeanList?.add(it)
                    }
                }
            }
        }
    }

    /**
     * Photo handling happens only for a RESULT_OK result with data and requestCode 200001. The
     * add-bean adjustment and redraw below run for any RESULT_OK result that carries data.
     */
    fun onImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 200001) {
                // A non-empty PHOTO_PATH_KEY means a single new photo. An empty one means the
                // paths are taken from ElderlyHelper.selectedImageList.
                val photo = data.getStringExtra("PHOTO_PATH_KEY")
                if (!TextUtils.isEmpty(photo)) {
                    val elderlyImageBean = ElderlyImageBean()
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.UPLOADING
                    elderlyImageBean.localUrl = photo
                    elderlyImageAdapter?.startUploadImage(elderlyImageBean)

                    // When addImageBean is present, the new bean is inserted one before the end so
                    // that addImageBean stays last. For example, [a, add] has size 2, so inserting
                    // at 1 gives [a, new, add].
                    if (elderlyImageBeanList?.contains(elderlyImageAdapter?.addImageBean) == true) {
                        elderlyImageBeanList?.add(
                            elderlyImageBeanList?.size?.minus(1)
                                ?: 0, elderlyImageBean
                        )
                    } else {
                        elderlyImageBeanList?.add(elderlyImageBean)
                    }
                } else {
                    // Each selected path starts uploading and is inserted the same way. The shared
                    // list is cleared afterwards so the same paths are not added again on the next
                    // result.
                    val selectedImageList: MutableList<String> =
                        ElderlyHelper.selectedImageList
                    for (path in selectedImageList) {
                        val imageBean = ElderlyImageBean()
                        imageBean.imageStatus = ElderlyImageBean.Status.UPLOADING
                        imageBean.localUrl = path
                        elderlyImageAdapter?.startUploadImage(imageBean)

                        if (elderlyImageBeanList?.contains(elderlyImageAdapter?.addImageBean) == true) {
                            elderlyImageBeanList?.add(
                                elderlyImageBeanList?.size?.minus(1)
                                    ?: 0, imageBean
                            )
                        } else {
                            elderlyImageBeanList?.add(imageBean)
                        }
                    }
                    selectedImageList.clear()
                }
            }

            // Puts addImageBean back when there are fewer than 3 items.
            if (elderlyImageBeanList!!.size < 3 && !elderlyImageBeanList!!.contains(elderlyImageAdapter?.addImageBean)) {
                elderlyImageAdapter?.addImageBean?.let {
                    elderlyImageBeanList?.add(elderlyImageAdapter?.addImageBean!!)
                }
            }
            // Removes addImageBean when the list grows past 3. For example, [a, b, new, add] has
            // size 4, so it becomes [a, b, new].
            if (elderlyImageBeanList!!.size > 3) {
                elderlyImageBeanList!!.remove(elderlyImageAdapter?.addImageBean)
            }
            refreshTaskStatus()
            // The span count is recomputed so that every item sits in one row.
            rvTaskImage.layoutManager =
                GridLayoutManager(
                    context, if (elderlyImageBeanList!!.size > 0) elderlyImageBeanList!!.size
                    else 3
                )
            elderlyImageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新状态
     */
    fun refreshTaskStatus() {
        // Needs an attached activity. It resets the visibility of the tip, camera icon and grid,
        // then turns on only what the current taskType shows.
        val activity = activity ?: return

        tvTips.visibility = View.GONE
        // A null task or a formatting failure is caught and logged; the tip text is then left as
        // it was.
        try {
            val minTime = DisplayUtils.formatKeepInteger(taskBean!!.minMinute)
            val maxTime = DisplayUtils.formatKeepInteger(taskBean!!.maxMinute)
            tvTips.setText("限$minTime ~ $maxTime" + "分钟内完成")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ivCameraAdd.visibility = View.GONE
        rvTaskImage.visibility = View.GONE

        // A WORKING_STARTED task with any list entry, addImageBean included, is moved to
        // WORKING_READY. This changes the shared bean itself.
        if (taskBean?.taskType == ElderlyTaskBean.TaskType.WORKING_STARTED) {
            if (elderlyImageBeanList!!.size > 0)  taskBean?.taskType = ElderlyTaskBean.TaskType.WORKING_READY
        }

        // Types with no branch here, such as REFRESH, leave the button's label and background
        // unchanged.
        when (taskBean?.taskType) {
            ElderlyTaskBean.TaskType.IDLE -> {
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_idle)
                tvTask.text = "开始工作"
            }
            ElderlyTaskBean.TaskType.WORKING_STARTED -> {
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_working)
                tvTips.visibility = View.VISIBLE
                if (DimensManager.isLongScreen()) {
                    ivCameraAdd.visibility = View.VISIBLE
                }
                tvTask.text = ("上传照片")
            }
            ElderlyTaskBean.TaskType.WORKING_READY -> {
                tvTips.visibility = View.VISIBLE
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_working)
                tvTask.text = ("完工")
                rvTaskImage.visibility = View.VISIBLE
            }
            ElderlyTaskBean.TaskType.WORKING_SUSPEND -> {
                rvTaskImage.visibility = View.VISIBLE
                tvTask.text = ("恢复任务")
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_working)
            }
        }

        taskBean?.let {
            // The background colour comes from the raw taskType value.
            val bgColor: Int = getBgColor(activity, it.taskType)
            viewBg.setBackgroundColor(bgColor)
        }
        elderlyImageAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取背景色
     */
    private fun getBgColor(activity: Activity, status: Int): Int {
        // Raw values 1 and 2 give the working colour and 3 gives grey. Every other value,
        // including an unknown one, gives green.
        return when (status) {
            1, 2 -> {
                ContextCompat.getColor(activity, R.color.elderly_working)
            }
            3 -> {
                ContextCompat.getColor(activity, R.color.color_666666)
            }
            else -> {
                ContextCompat.getColor(activity, R.color.elderly_green)
            }
        }
    }

    /**
     * 完工的时候，弹出dialog
     */
    private fun showFinishDialog(activity: BaseActivity) {
        // Only one finish dialog can exist at a time, and none opens without a task.
        if (finishTaskDialog == null && taskBean != null) {
            finishTaskDialog = CommonDialog(activity, true)
                .setTitle(resources.getString(R.string.warn_title_hint))
                .setMessage("是否确认完工？完工后不能编辑此任务")
                .setNegtive("取消").setPositive("确认")
                .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        finishTaskDialog = null
                        // Clears the dialog field first, so a later click can open a new dialog.
                        ElderlyTaskManager.finishTask(activity, taskBean!!)
                    }

                    override fun onNegtiveClick() {
                        finishTaskDialog = null
                    }
                })
            finishTaskDialog?.show()
        }
    }

    /**
     * With no activity this does nothing. true loads the speaking GIF from assets through Glide;
     * false restores the static speaker icon.
     */
    fun setSpeaking(speaking: Boolean) {
        val activity = activity ?: return
        if (speaking) {
            Glide.with(activity).asGif()
                .load("file:///android_asset/gif_elderly_speak_black.gif")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivSpeak)
        } else {
            ivSpeak.setImageResource(R.mipmap.ic_elderly_speaker)
        }
    }

    companion object {
        /**
         * Argument key for the task index, read in onCreateView.
         */
        const val KEY_INDEX = "key_index"
    }

    /**
     * Sets the task to WORKING_STARTED and redraws. If the image list already has entries,
     * refreshTaskStatus moves it straight on to WORKING_READY.
     */
    override fun onWorkStatusStarted() {
        taskBean?.let {
            it.taskType = ElderlyTaskBean.TaskType.WORKING_STARTED
            refreshTaskStatus()
        }
    }
}
