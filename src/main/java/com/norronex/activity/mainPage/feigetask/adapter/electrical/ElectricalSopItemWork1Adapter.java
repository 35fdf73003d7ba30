/*
 * The electrical variant of the asset-job row: a numbered, labelled name with a location path and
 * a collapsible list of electrical SOPs. Each bind creates an ElectricalSopTitleAdapter for the
 * row and also records it in adapterHashMap under the row's layout position. Other code can
 * therefore reach the nested adapter of a given row. The row's isFold flag restores the expanded
 * state when a view is reused.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;

public class ElectricalSopItemWork1Adapter extends BaseQuickAdapter<TaskDetailBean.ElectricalAssetList, BaseViewHolder> {
    private ElectricalSopTitleAdapter sopTitleAdapter;
    /**
     * Keyed by layout position at bind time. Rebinding a position replaces its entry, and entries
     * are never removed here.
     */
    public HashMap<Integer, ElectricalSopTitleAdapter> adapterHashMap = new HashMap<>();

    private Activity activity;

    public ElectricalSopItemWork1Adapter(Activity activity, List<TaskDetailBean.ElectricalAssetList> results) {
        super(R.layout.item_task_work1, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList taskListBean) {

        TextView num = helper.getView(R.id.num);
        // Zero-based position plus one, so the top row reads "1".
        num.setText(getItemPosition(taskListBean) + 1 + "");

        // entityType 1, 2 and 9 choose the asset, location or task prefix. Other values leave the
        // name text untouched.
        if (taskListBean.entityType == 1) {
            TextView name = helper.getView(R.id.name);
            name.setText("资产：" + taskListBean.name);
        } else if (taskListBean.entityType == 2) {
            TextView name = helper.getView(R.id.name);
            name.setText("位置：" + taskListBean.name);
        } else if (taskListBean.entityType == 9) {
            TextView name = helper.getView(R.id.name);
            name.setText("任务：" + taskListBean.name);
        }

        TextView namePath = helper.getView(R.id.namePath);
        namePath.setText(taskListBean.location);

        RecyclerView sopTitleRecyclerView = helper.getView(R.id.sopTitleRecyclerView);

        helper.getView(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sopTitleRecyclerView.getVisibility() == View.VISIBLE) {
                    sopTitleRecyclerView.setVisibility(View.GONE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_down);
                    taskListBean.isFold = false;
                } else {
                    sopTitleRecyclerView.setVisibility(View.VISIBLE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_up);
                    // isFold true marks the nested SOP list as expanded.
                    taskListBean.isFold = true;
                }
            }
        });
        // Restores visibility and the arrow from the bean, because the view may have last shown a
        // different job.
        sopTitleRecyclerView.setVisibility(taskListBean.isFold ? View.VISIBLE : View.GONE);
        ImageView rightImg = helper.getView(R.id.rightImg);
        rightImg.setImageResource(taskListBean.isFold ? R.drawable.icon_task_up : R.drawable.icon_task_down);
        // The job's adapter position is passed down, while the map below is keyed by layout
        // position. The two can differ while the list is changing.
        sopTitleAdapter = new ElectricalSopTitleAdapter(getItemPosition(taskListBean), activity, taskListBean.sopList);
        if (adapterHashMap != null) {
            adapterHashMap.put(helper.getLayoutPosition(), sopTitleAdapter);
        }
        sopTitleRecyclerView.setAdapter(sopTitleAdapter);
        sopTitleAdapter.notifyDataSetChanged();
    }

}
