/*
 * Lists not-yet-started tasks for offline download, showing each record's first task name, planned
 * start time and download state. The state area depends on downLoadStatus: 1 shows waiting text, 2
 * a progress bar, 3 a label taken from the task's workStatus, 4 the failure view, and any other
 * value 未开始 (not started). Every branch sets the text, progress and failure views, so a reused row
 * never keeps views from its last state.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.List;

public class OffLineUnstartDownLoadAdapter extends QuickAdapter<FeigeTaskListResult.RecordsBean> {
    private Context context;

    public OffLineUnstartDownLoadAdapter(List<FeigeTaskListResult.RecordsBean> recordsBeanList) {
        super(R.layout.offline_download_item, recordsBeanList);
        context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, FeigeTaskListResult.RecordsBean recordsBean) {
        TextView taskName = (TextView) holder.getView(R.id.taskName);

        // As in the download list, only the first element of taskList is used, so it must exist.
        taskName.setText(recordsBean.taskList.get(0).taskName);
        String planStartTime = "";
        List<FeigeTaskListResult.RecordsBean.TaskListBean.ContentBean> contentBeanList = recordsBean.taskList.get(0).content;
        if (contentBeanList == null || contentBeanList.size() == 0) {
            planStartTime = "";
        } else {
            // The first content entry named WORKORDER_PLAN_STARTTIME supplies the time. With no
            // match or no content, the time stays empty and the view is INVISIBLE.
            for (int i = 0; i < contentBeanList.size(); i++) {
                if ("WORKORDER_PLAN_STARTTIME".equals(contentBeanList.get(i).getName())) {
                    planStartTime = contentBeanList.get(i).getValue();
                    break;
                }
            }
        }


        TextView tvPlanStartTime = (TextView) holder.getView(R.id.planStartTime);
        tvPlanStartTime.setVisibility(TextUtils.isEmpty(planStartTime) ? View.INVISIBLE : View.VISIBLE);
        tvPlanStartTime.setText("计划开始时间：" + planStartTime);

        TextView stateView = (TextView) holder.getView(R.id.taskStaus);

        int downLoadStatus = recordsBean.taskList.get(0).downLoadStatus;
        // Waiting shows grey 等待中 text; #4D000000 is black at 0x4D/0xFF, about 30% alpha.
        if (downLoadStatus == 1) {//等待中
            stateView.setVisibility(View.VISIBLE);
            stateView.setText("等待中");
            stateView.setTextColor(Color.parseColor("#4D000000"));
            ((RelativeLayout) holder.getView(R.id.progressBar)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.tvDownLoadFail)).setVisibility(View.GONE);
        } else if (downLoadStatus == 2) {//下载中
            // While downloading, the progress bar takes the place of the text.
            stateView.setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.progressBar)).setVisibility(View.VISIBLE);

            ((RelativeLayout) holder.getView(R.id.tvDownLoadFail)).setVisibility(View.GONE);
        } else if (downLoadStatus == 3) {//下载完成
            stateView.setVisibility(View.VISIBLE);
            // workStatus maps to labels: RECEIVED gives 未开始 in red, HANDLING 处理中 in green,
            // WORKER_FINISH 待验收 in orange, and SUSPENDED 已挂起 and COMPLETE 已完成 in grey. A null or
            // any other value falls back to 未开始.
            String workStatus = recordsBean.taskList.get(0).workStatus;//RECEIVED HANDLING  WORKER_FINISH(待验收）  SUSPENDED COMPLETE
            if ("RECEIVED".equals(workStatus)) {
                stateView.setText("未开始");
                stateView.setTextColor(Color.parseColor("#FF6D6A"));
            } else if ("HANDLING".equals(workStatus)) {
                stateView.setText("处理中");
                stateView.setTextColor(Color.parseColor("#31CD7C"));
            } else if ("WORKER_FINISH".equals(workStatus)) {
                stateView.setText("待验收");
                stateView.setTextColor(Color.parseColor("#FF833D"));
            } else if ("SUSPENDED".equals(workStatus)) {
                stateView.setText("已挂起");
                stateView.setTextColor(Color.parseColor("#8E8E93"));
            } else if ("COMPLETE".equals(workStatus)) {
                stateView.setText("已完成");
                stateView.setTextColor(Color.parseColor("#8E8E93"));
            } else {//未开始
                stateView.setText("未开始");
                stateView.setTextColor(Color.parseColor("#FF6D6A"));
            }
            ((RelativeLayout) holder.getView(R.id.progressBar)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.tvDownLoadFail)).setVisibility(View.GONE);
        } else if (downLoadStatus == 4) {//下载失败
            // On failure the text and progress views are hidden and only tvDownLoadFail shows.
            stateView.setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.progressBar)).setVisibility(View.GONE);

            ((RelativeLayout) holder.getView(R.id.tvDownLoadFail)).setVisibility(View.VISIBLE);
        } else {
            // A status of 0 or any value outside 1 to 4 is drawn the same way as a finished
            // download whose work is RECEIVED: red 未开始 with no progress or failure view.
            stateView.setVisibility(View.VISIBLE);
            stateView.setText("未开始");
            stateView.setTextColor(Color.parseColor("#FF6D6A"));
            ((RelativeLayout) holder.getView(R.id.progressBar)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.tvDownLoadFail)).setVisibility(View.GONE);
        }

    }
}
