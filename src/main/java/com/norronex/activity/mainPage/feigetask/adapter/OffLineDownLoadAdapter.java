/*
 * Lists tasks for offline download and shows only the first task of each record: its name, its
 * planned start time and a priority label.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.List;

public class OffLineDownLoadAdapter extends QuickAdapter<FeigeTaskListResult.RecordsBean> {
    private Context context;

    public OffLineDownLoadAdapter(List<FeigeTaskListResult.RecordsBean> recordsBeanList) {
        super(R.layout.offline_download_item, recordsBeanList);
        context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, FeigeTaskListResult.RecordsBean recordsBean) {
        TextView taskName = (TextView) holder.getView(R.id.taskName);

        // Only the first element of taskList is read, so each record must hold at least one task.
        taskName.setText(recordsBean.taskList.get(0).taskName);
        String planStartTime = "";

        List<FeigeTaskListResult.RecordsBean.TaskListBean.ContentBean> contentBeanList = recordsBean.taskList.get(0).content;
        // The start time comes from the first content entry named WORKORDER_PLAN_STARTTIME. With
        // no content or no match, it stays empty.
        if (contentBeanList == null || contentBeanList.size() == 0) {
            planStartTime = "";
        } else {
            for (int i = 0; i < contentBeanList.size(); i++) {
                if ("WORKORDER_PLAN_STARTTIME".equals(contentBeanList.get(i).getName())) {
                    planStartTime = contentBeanList.get(i).getValue();
                    break;
                }
            }

        }


        TextView tvPlanStartTime = (TextView) holder.getView(R.id.planStartTime);
        // An empty time hides the view with INVISIBLE, which keeps its space in the row.
        tvPlanStartTime.setVisibility(TextUtils.isEmpty(planStartTime) ? View.INVISIBLE : View.VISIBLE);
        tvPlanStartTime.setText("计划开始时间：" + planStartTime);

        TextView tvTaskStatus = (TextView) holder.getView(R.id.taskStaus);

        FeigeTaskListResult.RecordsBean.TaskListBean.PriorityBean priority = recordsBean.taskList.get(0).priority;

        // Visibility is set back to VISIBLE on each bind because rows are reused.
        tvTaskStatus.setVisibility(View.VISIBLE);
        // The label shows the priority's name. 处理中 (handling) turns it green, and any other name
        // turns it red.
        tvTaskStatus.setText(priority.getName());
        if ("处理中".equals(priority.getName())) {
            tvTaskStatus.setTextColor(Color.parseColor("#31CD7C"));
        } else {
            tvTaskStatus.setTextColor(Color.parseColor("#FF6D6A"));
        }
    }
}
