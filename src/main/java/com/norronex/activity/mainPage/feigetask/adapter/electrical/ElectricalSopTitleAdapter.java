/*
 * Binds one electrical SOP row with its name, a completed/total count and a collapsible procedure
 * list. Before counting, each procedure's staging is recalculated by
 * FeigeUtils.changeStagingElectrical and written back into the bean, so binding also updates the
 * data. The nested ElectricalSopProceduresAdapter receives the job position from the constructor
 * and this SOP's own position.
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
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class ElectricalSopTitleAdapter extends BaseQuickAdapter<TaskDetailBean.ElectricalAssetList.SopList, BaseViewHolder> {

    private ElectricalSopProceduresAdapter sopProceduresAdapter;

    private Activity activity;

    private int sopItemWork1Position;

    public ElectricalSopTitleAdapter(int position, Activity activity, List<TaskDetailBean.ElectricalAssetList.SopList> results) {
        super(R.layout.item_sop_title, results);
        this.sopItemWork1Position = position;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList sopList) {

        TextView title = helper.getView(R.id.title);
        title.setText(sopList.sopName);
        // electricalProcedures must be non-null. An empty list shows "0/0".
        List<TaskDetailBean.ElectricalAssetList.SopList.Procedures> procedures = sopList.electricalProcedures;
        int total = procedures.size();
        int completeNum = 0;
        for (TaskDetailBean.ElectricalAssetList.SopList.Procedures temp : procedures) {
            // The logged value is the staging from before the recalculation on the next line.
            LogUtil.e("wft ", "procedures staging " + temp.staging);
            // The recalculated staging replaces the stored one, so later readers of the bean see
            // the refreshed value. Only a result of 1 counts toward the completed number.
            temp.staging = FeigeUtils.changeStagingElectrical(temp);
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
                    sopList.isFold = false;
                } else {
                    sopDetailRecyclerView.setVisibility(View.VISIBLE);
                    ImageView rightImg = helper.getView(R.id.rightImg);
                    rightImg.setImageResource(R.drawable.icon_task_up);
                    sopList.isFold = true;
                }
            }
        });
        // Reapplies the fold state on every bind. true shows the procedure list with the up arrow.
        sopDetailRecyclerView.setVisibility(sopList.isFold ? View.VISIBLE : View.GONE);
        ImageView rightImg = helper.getView(R.id.rightImg);
        rightImg.setImageResource(sopList.isFold ? R.drawable.icon_task_up : R.drawable.icon_task_down);

        // A new procedures adapter is built on each bind over the same procedure beans that were
        // just updated above.
        sopProceduresAdapter = new ElectricalSopProceduresAdapter(sopItemWork1Position, getItemPosition(sopList), activity, sopList.electricalProcedures);
        sopDetailRecyclerView.setAdapter(sopProceduresAdapter);

    }

}
