/*
 * Shows the child tasks of the task package stored in ElderlyTaskManager.currentGrabTask. On
 * create it binds the layout to the view model, copies the package's type and count into the view
 * model's detailEntity, and asks the view model to fetch the package's task groups. The view model
 * then calls onIdlTaskUpdate, which refills mTaskStatusList, the list the adapter reads directly.
 * Closing the screen stops speech and clears currentGrabTask.
 */
package com.norronex.activity.elderlynew.packet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.util.SystemTTS
import com.aldemex.wyguide.R
import com.aldemex.wyguide.databinding.ActElderlyPacketDetailIdleBinding

class PacketTaskDetailIdleActivity : BaseActivity() {

    private val viewModel by viewModels<PacketTaskDetailIdleViewModel>()

    private lateinit var binding: ActElderlyPacketDetailIdleBinding
    private lateinit var taskBean: ElderlyTaskBean

    private val titleList: List<ElderlyTaskBean> by lazy {
        viewModel.detailEntity.childTaskTitleList
    }

    /**
     * The adapter is built on this same list instance, so it must be changed in place with clear
     * and addAll for the rows to see new data.
     */
    private val mTaskStatusList = ArrayList<TaskStatusListBean.TaskGroupRspList>()
    private val titleAdapter by lazy { TaskDetailIdleAdapter(this,mTaskStatusList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.act_elderly_packet_detail_idle)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // taskBean is only assigned when a grabbed task exists. initView reads it, so it must run
        // only in the non-null branch, or the lateinit access would throw.
        ElderlyTaskManager.currentGrabTask?.let { taskBean = it }
        if (ElderlyTaskManager.currentGrabTask != null) {
            initView()
        } else finish()
    }

    private fun initView() {
        findViewById<View>(R.id.viewBack).setOnClickListener { finish() }
        titleAdapter.setEmptyView(R.layout.view_elderly_empty)
        val mFooterView = LayoutInflater.from(this).inflate(R.layout.view_elderly_empty, null)
        titleAdapter.setFooterView(mFooterView)
        binding.rvPacketTask.layoutManager = LinearLayoutManager(this)
        binding.rvPacketTask.adapter = titleAdapter
        // A null taskId becomes a null id here; the view model returns early on it, so no request
        // is sent and the list stays empty.
        viewModel.detailEntity.status = taskBean.taskType
        viewModel.detailEntity.taskCount = taskBean.taskPackageCount
        viewModel.requestPacketChildTask(this, taskBean.taskId?.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        SystemTTS.getInstance(this).stopSpeak()
        // Clearing the shared task means a later launch with no newly grabbed task closes at once.
        ElderlyTaskManager.currentGrabTask = null
    }

    /**
     * 空闲任务刷新
     */
    fun onIdlTaskUpdate(taskStatusListBean: TaskStatusListBean){
        mTaskStatusList.clear()
        mTaskStatusList.addAll(taskStatusListBean.taskGroupRspList)
        // The whole list is replaced, so every row is rebound, not only the changed ones.
        titleAdapter.notifyDataSetChanged()
    }

    fun onTaskTitleUpdate(list: java.util.ArrayList<ElderlyTaskBean>) {
    }
}
