/*
 * Binds one row per SOP inside an asset job. The row shows the SOP name, a completed/total count
 * of its procedures, and a collapsible nested procedure list. A procedure counts as complete only
 * when its staging equals 1. Each bind creates a SopProceduresAdapter and gives it both the outer
 * job position received in the constructor and this SOP's own position, so a procedure can be
 * located by two indices.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class SopTitleAdapter extends BaseQuickAdapter<TaskDetailBean.AssetJobList.SopList, BaseViewHolder> {

    private SopProceduresAdapter sopProceduresAdapter;

    private Activity activity;

    /**
     * The position of the parent job row in SopItemWork1Adapter, fixed at construction and
     * forwarded to every procedures adapter.
     */
    private int sopItemWork1Position;

    public SopTitleAdapter(int position, Activity activity, List<TaskDetailBean.AssetJobList.SopList> results) {
        super(R.layout.item_sop_title, results);
        this.sopItemWork1Position = position;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.AssetJobList.SopList sopList) {

        TextView title = helper.getView(R.id.title);
        title.setText(sopList.sopName);
        // sopList.procedures must not be null, because size() and the loop below dereference it.
        // An empty list yields "0/0".
        List<TaskDetailBean.AssetJobList.SopList.Procedures> procedures = sopList.procedures;
        int total = procedures.size();
        int completeNum = 0;
        // Each procedure is logged as JSON through Gson on every bind. Only staging == 1 is
        // counted, so 0 or any other value counts as not done. Example: stagings 1, 0, 1 give
        // "2/3".
        for (TaskDetailBean.AssetJobList.SopList.Procedures temp : procedures) {
            LogUtil.e("wft ", "procedures staging " + new Gson().toJson(temp));
            if(temp.staging == 1){
                completeNum++;
            }
        }

        TextView percent = helper.getView(R.id.percent);
        percent.setText(completeNum + "/" + total);

        RecyclerView sopDetailRecyclerView = helper.getView(R.id.sopDetailRecyclerView);
        helper.getView(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sopDetailRecyclerView.getVisibility() == View.VISIBLE) {
                    sopDetailRecyclerView.setVisibility(View.GONE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_down);
                    // As in the parent adapter, isFold true means the procedure list is shown.
                    sopList.isFold = false;
                } else {
                    sopDetailRecyclerView.setVisibility(View.VISIBLE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_up);
                    sopList.isFold = true;
                }
            }
        });
        // Reapplies the stored fold state, because RecyclerView reuses row views between SOPs.
        sopDetailRecyclerView.setVisibility(sopList.isFold ? View.VISIBLE : View.GONE);
        ImageView rightImg = helper.getView(R.id.rightImg);
        rightImg.setImageResource(sopList.isFold ? R.drawable.icon_task_up : R.drawable.icon_task_down);

        // Rebuilt on every bind. The field keeps only the latest instance, so
        // getSopProceduresAdapter reflects the most recently bound SOP.
        sopProceduresAdapter = new SopProceduresAdapter(sopItemWork1Position, getItemPosition(sopList), activity, sopList.procedures);
        sopDetailRecyclerView.setAdapter(sopProceduresAdapter);

    }

    public SopProceduresAdapter getSopProceduresAdapter(){
        return sopProceduresAdapter;
    }
}
