/*
 * Binds one list row per asset job: a running number, a labelled name, a location path, and a
 * collapsible nested list of SOPs. Each row builds a new SopTitleAdapter over the job's sopList
 * and passes it the row position, so lower levels know which outer row they belong to. The job's
 * isFold flag carries the expanded state, so a recycled view shows the right state when it is
 * bound again.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class SopItemWork1Adapter extends BaseQuickAdapter<TaskDetailBean.AssetJobList, BaseViewHolder> {

    /**
     * Overwritten on every convert call, so it holds the adapter of whichever row was bound most
     * recently.
     */
    private SopTitleAdapter sopTitleAdapter;

    private Activity activity;

    public SopItemWork1Adapter(Activity activity, List<TaskDetailBean.AssetJobList> results) {
        super(R.layout.item_task_work1, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.AssetJobList taskListBean) {

        TextView num = helper.getView(R.id.num);
        // getItemPosition is zero-based, so the first item shows "1" and the fifth shows "5".
        num.setText(getItemPosition(taskListBean)+1 + "");

        // Only entityType 1, 2 and 9 get a prefix (asset, location, task). For any other value the
        // name view is not set, so it keeps whatever text it last held.
        if (taskListBean.entityType == 1) {
            TextView name = helper.getView(R.id.name);
            name.setText("资产："+taskListBean.name);
        } else if (taskListBean.entityType == 2) {
            TextView name = helper.getView(R.id.name);
            name.setText("位置："+taskListBean.name);
        } else if (taskListBean.entityType == 9) {
            TextView name = helper.getView(R.id.name);
            name.setText("任务："+taskListBean.name);
        }

        TextView namePath = helper.getView(R.id.namePath);
        namePath.setText(taskListBean.location);

        RecyclerView sopTitleRecyclerView = helper.getView(R.id.sopTitleRecyclerView);

        helper.getView(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility decides the direction of the toggle, and isFold is
                // updated to match so the state survives rebinding.
                if (sopTitleRecyclerView.getVisibility() == View.VISIBLE) {
                    sopTitleRecyclerView.setVisibility(View.GONE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_down);
                    // A true isFold means expanded (list visible) and false means collapsed, the
                    // opposite of what the name suggests.
                    taskListBean.isFold = false;
                } else {
                    sopTitleRecyclerView.setVisibility(View.VISIBLE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_up);
                    taskListBean.isFold = true;
                }
            }
        });
        // The visibility and arrow icon are restored from isFold on every bind, because a recycled
        // view may still show another row's state.
        sopTitleRecyclerView.setVisibility(taskListBean.isFold ? View.VISIBLE : View.GONE);
        ImageView rightImg = helper.getView(R.id.rightImg);
        rightImg.setImageResource(taskListBean.isFold ? R.drawable.icon_task_up : R.drawable.icon_task_down);

        // A fresh adapter is built on every bind. The outer position is handed down so nested rows
        // can be traced back to this row.
        sopTitleAdapter = new SopTitleAdapter(getItemPosition(taskListBean), activity, taskListBean.sopList);
        sopTitleRecyclerView.setAdapter(sopTitleAdapter);
        sopTitleAdapter.notifyDataSetChanged();
    }


    /**
     * Returns only the adapter from the latest bind, not one tied to any particular row.
     */
    public SopTitleAdapter getSopTitleAdapter(){
        return sopTitleAdapter;
    }
}
