/*
 * Lists task groups for an ongoing task. Each row shows a numbered task name, a nested content
 * list, an image grid and a speaker icon that reads the task name aloud through SystemTTS. The
 * per-item isReader flag and the adapter's lastPlayId together track which row is speaking, and a
 * tap on the icon toggles them. An observer on ElderlyHelper.speakingLiveData clears both once TTS
 * reports it has stopped, so the animated icon reverts to the static one.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.util.SystemTTS
import com.aldemex.wyguide.R

class TaskOnGoingDetailAdapter(private val activity: Activity?, private val mList: List<TaskStatusListBean.TaskGroupRspList>) : BaseQuickAdapter<TaskStatusListBean.TaskGroupRspList, BaseViewHolder>(R.layout.item_task_ongoing_detail, mList), LoadMoreModule {

    /**
     * Holds the taskId of the row whose text was last sent to TTS, or -1 when none. A null taskId
     * is also stored as -1.
     */
    private var lastPlayId: Long = -1
    init {
        val baseActivity = activity as? BaseActivity
        if (baseActivity != null) {
            // Registered only when the activity is a BaseActivity, so it lives as long as that
            // activity's lifecycle. Each emission is checked against the real TTS state rather
            // than the emitted value.
            ElderlyHelper.speakingLiveData.observe((baseActivity as LifecycleOwner), {
                if (!SystemTTS.getInstance(baseActivity).isSpeaking) {
                    lastPlayId = -1
                    for (bean in mList) {
                        if (bean.isReader) {
                            bean.isReader = false
                            // Passing a payload routes the rebind to the payload overload of
                            // convert. That overload only swaps the icon and avoids rebuilding the
                            // nested adapters.
                            notifyItemChanged(getItemPosition(bean),0)
                        }
                    }
                }
            })
        }
    }

    /**
     * Only resets the icon to static when the row is no longer reading. A payload rebind of a row
     * still marked isReader leaves its view untouched.
     */
    override fun convert(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList, payloads: List<Any>) {
        if (!item.isReader) {
            holder.getView<ImageView>(R.id.ivSpeaker).setImageResource(R.mipmap.ic_elderly_speaker)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList) {
        // Numbers the rows from one, so position 0 shows "1." followed by the task name.
        holder.getView<TextView>(R.id.taskName).text = (holder.layoutPosition + 1).toString() + "." + item.taskName
        val recyclerViewToDo = holder.getView<RecyclerView>(R.id.content_recyclerView)
        if (item.content != null && item.content.isNotEmpty()) {
            recyclerViewToDo.visibility = View.VISIBLE
        } else {
            recyclerViewToDo.visibility = View.GONE
        }
        val contentAdapter = TaskContentAdapter(item.content)
        recyclerViewToDo.adapter = contentAdapter

        val rvImage = holder.getView<RecyclerView>(R.id.rvTaskImage)
        val mImageList = item.urlList as MutableList
        //图片每行显示数
        val size = if (mImageList.size > 0) mImageList.size else 3
        // Uses one grid column per image, or 3 when the list is empty. For example, 2 images give
        // 2 columns, so they all sit on one row.
        rvImage.layoutManager = GridLayoutManager(activity, size)
        //播放语音
        val ivSpeaker = holder.getView<ImageView>(R.id.ivSpeaker)
        // ImageAdapter receives the row position and the item so it can act on this specific
        // task's images.
        val adapter = ImageAdapter(activity as TaskOnGoingDetailActivity, holder.layoutPosition,mImageList , item)
        rvImage.adapter = adapter
        adapter.notifyDataSetChanged()
        if (item.isReader&&(activity != null)) {
            // The asset GIF plays while this row is marked as reading. Otherwise the static
            // speaker image is shown.
            Glide.with(activity as FragmentActivity).asGif().load("file:///android_asset/gif_elderly_speak_black.gif")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpeaker)
        }else{
            ivSpeaker.setImageResource(R.mipmap.ic_elderly_speaker)
        }
        ivSpeaker.setOnClickListener {
            //如果当前播放的语音不是这一条 则先停止当前语音
            if ((lastPlayId!= item.taskId) ) {
                // A different task was tapped. The first row still flagged as reading is cleared
                // and refreshed, and then this task's name is spoken and its row is marked as the
                // reader.
                for ((index, bean) in mList.withIndex()) {
                        if (bean.isReader) {
                            bean.isReader = false
                            notifyItemChanged(index)
                            break
                        }
                }
                SystemTTS.getInstance(activity).playText(item.taskName, "", 0)
                item.isReader = true
                notifyItemChanged(getItemPosition(item))
                // Records this task so a second tap on the same icon takes the stop branch.
                lastPlayId=item.taskId ?: -1L
            } else {
                // The same task was tapped again. Speech stops and the reading flag on the first
                // flagged row is cleared.
                SystemTTS.getInstance(activity).stopSpeak()
                for ((index, bean) in mList.withIndex()) {
                    if (bean.isReader) {
                        bean.isReader = false
                        notifyItemChanged(index)
                        notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }


}
