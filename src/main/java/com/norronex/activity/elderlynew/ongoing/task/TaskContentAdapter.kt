/*
 * Binds each content entry as a label and value pair. The list handed in is copied with
 * toMutableList, so later changes to the caller's list do not reach the adapter; a null list stays
 * null. The value's colour and weight follow the entry's colour string on each bind.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.aldemex.wyguide.R

/**
 * The label/value rows of a care-mode task; a value with a colour is drawn in it, bold.
 */
class TaskContentAdapter(data: List<TaskStatusListBean.TaskGroupRspList.ContentBean>?) :
    BaseQuickAdapter<TaskStatusListBean.TaskGroupRspList.ContentBean, BaseViewHolder>(
        R.layout.adapter_task_item_content_feige, data?.toMutableList()
    ) {

    override fun convert(holder: BaseViewHolder, item: TaskStatusListBean.TaskGroupRspList.ContentBean) {
        holder.getView<View>(R.id.tags_layout).isFocusable = false
        holder.setText(R.id.key, item.label)
        holder.setText(R.id.value, item.value)
        val value = holder.getView<TextView>(R.id.value)
        // Both branches set colour and bold on every bind, so a recycled row never keeps the style
        // of a coloured entry it showed before.
        if (TextUtils.isEmpty(item.color)) {
            value.setTextColor(Color.BLACK)
            value.paint.isFakeBoldText = false
        } else {
            // parseColor takes strings such as "#FF0000"; a string it cannot read throws
            // IllegalArgumentException.
            value.setTextColor(Color.parseColor(item.color))
            value.paint.isFakeBoldText = true
        }
    }
}
