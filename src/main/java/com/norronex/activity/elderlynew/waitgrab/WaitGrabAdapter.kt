/*
 * Binds each ElderlyTaskBean in mList to a wait-grab row with a task-package entry, a title, the
 * standard and planned start times, a grab button and a speaker icon. Speaker taps start or stop
 * SystemTTS and flip the isPlaying flags on the beans, and lastPlayId remembers which task was
 * last started. Changes are pushed back with notifyItemChanged(position, 0), and those payload
 * rebinds only redraw the speaker icon. The constructor also watches
 * ElderlyHelper.speakingLiveData, so when speech ends on its own the flags and icons are cleared.
 */
package com.norronex.activity.elderlynew.waitgrab

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderly.view.MoreTextView
import com.norronex.activity.elderly.view.SpeakDialog
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.base.CheckCallback
import com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleActivity
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean
import com.norronex.util.LogUtil
import com.norronex.util.SystemTTS
import com.aldemex.wyguide.R

class WaitGrabAdapter(
    private val fragment: WaitGrabFragment,
    private val activity: Activity?,
    private val mList: List<ElderlyTaskBean>,
) : BaseQuickAdapter<ElderlyTaskBean, BaseViewHolder>(R.layout.item_elderly_wait_grab, mList), LoadMoreModule {

    private var speakDialog: SpeakDialog? = null

    /**
     * The observer is registered only when the host is a BaseActivity, and it is bound to that
     * activity's lifecycle.
     */
    init {
        (activity as? BaseActivity)?.let {
            ElderlyHelper.speakingLiveData.observe(it) {aBoolean->
                val speaking = SystemTTS.getInstance(it).isSpeaking
                if (!speaking){
                    // Resetting lastPlayId means the next tap on the task that just finished
                    // starts it again instead of taking the stop branch.
                    lastPlayId = -1L
                    mList.forEachIndexed { index, elderlyTaskBean ->
                        if (elderlyTaskBean.isPlaying) {
                            elderlyTaskBean.isPlaying = false
                            notifyItemChanged(getItemPosition(elderlyTaskBean), 0)
                        }
                    }
                }
                speakDialog?.setSpeaking(speaking)
            }
        }
    }
    /**
     * Payload updates (notifyItemChanged with payload 0) arrive here, so the speaker icon is
     * redrawn from isPlaying without a full rebind.
     */
    override fun convert(holder: BaseViewHolder, item: ElderlyTaskBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        refreshSpeakingItem(holder, item)
    }
    override fun convert(holder: BaseViewHolder, item: ElderlyTaskBean) {
        LogUtil.e("wft convert ")

        val viewTaskPacket = holder.getView<View>(R.id.viewTaskPacket)
        viewTaskPacket.visibility = if (item.isPacketTask) View.VISIBLE else View.GONE
        // The bean is handed to the detail screen through ElderlyTaskManager.currentGrabTask, not
        // through the Intent, and is tagged WAIT_GRAB first.
        viewTaskPacket.setOnClickListener {
            activity?.let {
                item.taskType = ElderlyTaskBean.TaskType.WAIT_GRAB
                ElderlyTaskManager.currentGrabTask = item
                it.startActivity(Intent(it, PacketTaskDetailIdleActivity::class.java))
            }
        }

        val mtvTitle = holder.getView<MoreTextView>(R.id.mtvTitle)
        mtvTitle.boldText()
        mtvTitle.setTextWithTag(item.title, "")
        mtvTitle.setOnClickListener {
            // The spoken-title dialog opens only for titles the view reports as longer than three
            // lines. It is kept in speakDialog so the speaking observer can update it.
            if (mtvTitle.isTextMoreThan3Lines) {
                speakDialog = SpeakDialog(activity)
                speakDialog?.showPlayVoiceDialog(item.title, false)
            }
        }
        val llTitle = holder.getView<LinearLayout>(R.id.llTitle)

        holder.getView<TextView>(R.id.tvStandardTime).text = item.standardTime.toString()
        holder.getView<TextView>(R.id.tvPlanStartTime).text = item.planStartTime.toString()
        holder.getView<View>(R.id.btnSeizeOrders).setOnClickListener {
            // The confirmation dialog opens only after ElderlyTaskManager's pre-grab check calls
            // onCheckPass.
            ElderlyTaskManager.checkBeforeGrab(activity, item, object : CheckCallback {
                override fun onCheckPass(act: Activity?, elderlyTaskBean: ElderlyTaskBean, frontCheckBean: TaskFrontCheckBean?) {
                    act?.let {
                        fragment.viewModel.showGrabDialog(it, elderlyTaskBean)
                    }
                }
            })
        }
        refreshSpeakingItem(holder, item)
    }
    /**
     * Holds the taskId of the item whose title was last sent to TTS. -1 means none.
     */
    private var lastPlayId: Long = -1L
    private fun refreshSpeakingItem(holder: BaseViewHolder,item: ElderlyTaskBean) {
        val ivSpeaker = holder.getView<ImageView>(R.id.ivSpeaker)
        // While the item is playing, the asset GIF is shown. Otherwise, or with no activity, the
        // static icon is shown.
        if (item.isPlaying && activity != null) {
            Glide.with(activity)
                .asGif()
                .load("file:///android_asset/gif_elderly_speak_black.gif")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivSpeaker)
        } else {
            ivSpeaker.setImageResource(R.mipmap.ic_elderly_speaker)
        }
        ivSpeaker.setOnClickListener {
            //已播放的,再次播放就只停止播放
            if (lastPlayId == item.taskId) {
                SystemTTS.getInstance(activity).stopSpeak()
                // Only the first playing bean is cleared. Its list index is used as the adapter
                // position.
                for ((index, elderlyTaskBean) in mList.withIndex()) {
                    if (elderlyTaskBean.isPlaying) {
                        elderlyTaskBean.isPlaying = false
                        notifyItemChanged(index, 0)
                        break
                    }
                }
            } else {
                // Any indicator left on by another task is cleared before the new title is spoken.
                for ((index, elderlyTaskBean) in mList.withIndex()) {
                    if (elderlyTaskBean.isPlaying) {
                        elderlyTaskBean.isPlaying = false
                        notifyItemChanged(index, 0)
                        break
                    }
                }
                SystemTTS.getInstance(activity).playText(item.title, "", 0)
                item.isPlaying = true
                notifyItemChanged(getItemPosition(item), 0)
                // This assumes taskId is non-null. A null taskId throws here.
                lastPlayId = item.taskId!!
            }
        }
    }
}
