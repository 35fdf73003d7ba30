/*
 * Lists task groups as numbered rows, each with a nested content list and a speaker icon that
 * reads the group name aloud through SystemTTS. Reading state lives in each item's isReader flag
 * plus lastPlayId. Clicks and the speech observer change these flags, then notify the row with
 * payload 0 so it is rebound. An observer on ElderlyHelper.speakingLiveData, tied to the
 * activity's lifecycle, resets every row once speech has ended.
 */
package com.norronex.activity.elderlynew.packet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderlynew.ongoing.task.TaskContentAdapter
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.util.SystemTTS
import com.aldemex.wyguide.R

class TaskDetailIdleAdapter(private val activity: PacketTaskDetailIdleActivity, private val mList: List<TaskStatusListBean.TaskGroupRspList>) : BaseQuickAdapter<TaskStatusListBean.TaskGroupRspList, BaseViewHolder>(R.layout.item_elderly_detail_idle,mList) {
    /**
     * Holds the taskId of the row last started; -1 means none. Clicks compare against it to decide
     * whether to start or stop.
     */
    private var lastPlayId: Long = -1L
    init {
        (activity as? BaseActivity)?.also {
            ElderlyHelper.speakingLiveData.observe(it) {
                // The observer acts only when TTS reports it is no longer speaking. It then clears
                // lastPlayId and the flag of every reading row.
                if (!SystemTTS.getInstance(activity).isSpeaking) {
                    lastPlayId = -1
                    mList.forEach { process ->
                        if (process.isReader) {
                            process.isReader = false
                            notifyItemChanged(getItemPosition(process), 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Partial updates, such as the payload 0 this class sends, also redraw the speaker icon here.
     */
    override fun convert(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        refreshSpeakingItem(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList) {
        // The number is the item's first index in mList plus one, so the third group reads "3、"
        // followed by its name.
        holder.getView<TextView>(R.id.viewTitle).text="${mList.indexOf(item)+1}、"+item.taskName
        val contentRecyclerView = holder.getView<RecyclerView>(R.id.content_recyclerView)
        // The nested list is hidden when content is null or empty. A new TaskContentAdapter is
        // created on each full bind.
        if (item.content==null || item.content.size==0){
            contentRecyclerView.visibility = View.GONE
        }else{
            contentRecyclerView.visibility = View.VISIBLE
        }
        item.content?.let { contentRecyclerView.adapter = TaskContentAdapter(it) }
        refreshSpeakingItem(holder,item)
    }

    private fun refreshSpeakingItem(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList) {
        val ivSpeaker: ImageView = holder.getView(R.id.ivSpeaker)
        // A reading row shows the animated GIF from assets; every other row shows the static
        // speaker icon.
        if (item.isReader) {
            Glide.with(activity)
                .asGif()
                .load("file:///android_asset/gif_elderly_speak_black.gif")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivSpeaker)
        } else {
            ivSpeaker.setImageResource(R.mipmap.ic_elderly_speaker)
        }
        ivSpeaker.setOnClickListener {
            // A tap on a row other than the one last started, or on a row without a taskId, clears
            // the first reading row, speaks this name, marks this row and remembers its id (-1 if
            // there is none). Example: tapping the row with id 5 speaks it and sets lastPlayId to
            // 5; tapping it again takes the stop branch.
            if (item.taskId==null || lastPlayId != item.taskId) {
                for (index in mList.indices) {
                    if (mList[index].isReader) {
                        mList[index].isReader = false
                        notifyItemChanged(index, 0)
                        break
                    }
                }
                SystemTTS.getInstance(activity).playText(item.taskName,"",0)
                item.isReader = true
                notifyItemChanged(getItemPosition(item), 0)
                lastPlayId = item.taskId ?: -1L
            } else {
                SystemTTS.getInstance(activity).stopSpeak()
                for (index in mList.indices) {
                    if (mList[index].isReader) {
                        mList[index].isReader = false
                        notifyItemChanged(index, 0)
                        break
                    }
                }
            }
        }
    }
}
