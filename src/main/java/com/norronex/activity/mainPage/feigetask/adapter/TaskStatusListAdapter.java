/*
 * Shows each task group as a numbered name, an optional planned start time, and a coloured status
 * label. The status code string picks both the label text and the text colour. Any code not
 * listed, including null, falls back to the same look as RECEIVED.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.List;

public class TaskStatusListAdapter extends QuickAdapter<TaskStatusListBean.TaskGroupRspList> {
    private Context context;

    public TaskStatusListAdapter(List<TaskStatusListBean.TaskGroupRspList> taskGroupRspList) {
        super(R.layout.task_status_list_item,taskGroupRspList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskStatusListBean.TaskGroupRspList taskListBean) {

        TextView taskName = helper.getView(R.id.taskName);
        // Numbers are one-based: an item at position 2 named "Pump" renders as "3.Pump".
        taskName.setText((getItemPosition(taskListBean) + 1)+"."+taskListBean.taskName);
        TextView planStartTime = helper.getView(R.id.planStartTime);
        // INVISIBLE rather than GONE keeps the row height the same whether or not a start time
        // exists. The text is still set, so a hidden view holds the prefix followed by the empty
        // or null value.
        planStartTime.setVisibility(TextUtils.isEmpty(taskListBean.planStartTime) ? View.INVISIBLE : View.VISIBLE);
        planStartTime.setText("计划开始时间："+taskListBean.planStartTime);
        TextView taskStaus = helper.getView(R.id.taskStaus);
        //状态[枚举]
        //RECEIVED("RECEIVED", "未开始"),HANDLING("HANDLING", "处理中"),WORKER_FINISH("WORKER_FINISH", "待验收"),SUSPENDED("SUSPENDED", "已挂起"),COMPLETE("COMPLETE", "已完成"),
        String dictValue = taskListBean.taskStatus;
        // The constant goes on the left of equals, so a null taskStatus falls through to the else
        // branch instead of throwing.
        if("RECEIVED".equals(dictValue)){
            taskStaus.setText("未开始");
            taskStaus.setTextColor(Color.parseColor("#FF6D6A"));
        }else if("HANDLING".equals(dictValue)){
            taskStaus.setText("处理中");
            taskStaus.setTextColor(Color.parseColor("#31CD7C"));
        }else if("WORKER_FINISH".equals(dictValue)){
            taskStaus.setText("待验收");
            taskStaus.setTextColor(Color.parseColor("#FF833D"));
        }else if("SUSPENDED".equals(dictValue)){
            taskStaus.setText("已挂起");
            taskStaus.setTextColor(Color.parseColor("#8E8E93"));
        }else if("COMPLETE".equals(dictValue)){
            // SUSPENDED and COMPLETE share the same grey colour and differ only in label.
            taskStaus.setText("已完成");
            taskStaus.setTextColor(Color.parseColor("#8E8E93"));
        }else{
            taskStaus.setText("未开始");
            taskStaus.setTextColor(Color.parseColor("#FF6D6A"));
        }


    }
}
