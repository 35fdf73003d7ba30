/*
 * Renders the options of a multi-select procedure child as a checklist. Ticks come from the
 * child's checkedOptionList. A tap adds or removes the option text, sets staging to 1 when at
 * least one option is checked and to 0 otherwise, then reports the job, SOP and procedure
 * positions to TaskDetailActivity. The child bean is supplied through updateData, and convert
 * reads it, so updateData has to be called before rows are bound.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ChildrenMultSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ElectricalSopProceduresAdapter sopProceduresAdapter;

    private Activity activity;

    private int sopItemWork1Position;

    private int sopTitlePosition;

    private int sopProPosition;

    /**
     * The child bean whose checkedOptionList and staging this adapter reads and writes. updateData
     * sets it.
     */
    TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children procedures;

    /**
     * Shared across all rows and reloaded from procedures on each bind. Click handlers edit this
     * list and then write it back to the bean.
     */
    List<String> checkedOptionList ;

    private TaskDetailBean.ElectricalAssetList.SopList.Procedures father;

    public ChildrenMultSelectAdapter(int position, int sopTitlePosition, int sopProPosition,
                                     Activity activity,
                                     List<String> results,
                                     TaskDetailBean.ElectricalAssetList.SopList.Procedures father) {
        super(R.layout.item_sop_mult_select, results);
        this.sopItemWork1Position = position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProPosition = sopProPosition;
        this.activity = activity;
        this.father = father;
        this.procedures = procedures;
    }

    @Override
    protected void convert(BaseViewHolder helper, String temp) {


        TextView title = helper.getView(R.id.tvName);
        ImageView ivCheck = helper.getView(R.id.ivCheck);
        title.setText(temp);
        checkedOptionList = procedures.checkedOptionList;

        // A null or empty selection shows every option unchecked. Otherwise an option is ticked
        // when its text equals any stored entry.
        if (checkedOptionList == null || checkedOptionList.size() == 0) {
            ivCheck.setImageResource(R.drawable.sop_un_checked);
        } else {
            boolean isChecked = false;
            for (int i = 0; i < checkedOptionList.size(); i++) {
                if (checkedOptionList.get(i).equals(temp)) {
                    isChecked = true;
                    break;
                }
            }
            ivCheck.setImageResource(isChecked ? R.drawable.sop_cheched : R.drawable.sop_un_checked);
        }

        helper.getView(R.id.multViews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by option text, so two options with identical text toggle together.
                int index = contais(checkedOptionList, temp);
                //删除已选的或者增加进去
                if (-1 != index) { //已包含 删除
                    checkedOptionList.remove(index);
                } else {
                    // The list is created lazily on the first selection, then assigned back to the
                    // bean below so that later binds see it.
                    if(checkedOptionList == null){
                        checkedOptionList = new ArrayList<>();
                    }
                    checkedOptionList.add(temp);
                }
                procedures.checkedOptionList = checkedOptionList;

                // staging mirrors whether anything is selected. Example: removing the last checked
                // option leaves an empty list, so staging becomes 0.
                if(checkedOptionList == null || checkedOptionList.size() == 0){
                    procedures.staging = 0;
                }else{
                    procedures.staging = 1;
                }

                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, sopProPosition,0);

            }
        });
    }

    /**
     * Returns the index of the last entry equal to target, or -1 for a null or empty list or no
     * match. Example: ["A","B","A"] with target "A" returns 2, because the loop does not stop at
     * the first hit.
     */
    private int contais(List<String> checkedOptionList, String target) {
        int result = -1;
        if (checkedOptionList == null || checkedOptionList.size() == 0) {
            return result;
        }
        for (int i = 0; i < checkedOptionList.size(); i++) {
            if (checkedOptionList.get(i).equals(target)) {
                result = i;
            }
        }
        return result;
    }


    /**
     * Must run before binding, because convert dereferences procedures without a null check.
     */
    public void updateData(TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children children) {
        this.procedures = children;
    }
}
