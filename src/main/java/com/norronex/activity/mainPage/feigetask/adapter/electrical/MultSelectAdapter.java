/*
 * Shows a procedure's option strings as a multi-select list and toggles an option in the
 * procedure's checkedOptionList when its row is tapped. Each bind reads the procedures object set
 * through updateData to choose the check icon and the text colour, and a RECEIVED status greys the
 * row. A tap adds or removes the option, writes the list back to procedures, recomputes
 * procedures.staging with FeigeUtils.changeStagingElectrical and asks TaskDetailActivity to
 * refresh the row.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class MultSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int sopItemWork1Position;
    private int sopTitlePosition;
    private int sopProPosition;
    private Activity activity;

    public MultSelectAdapter(int sopItemWork1Position, int sopTitlePosition, int sopProPosition, Activity activity, List<String> data) {
        super(R.layout.item_sop_mult_select, data);
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProPosition = sopProPosition;
        this.activity = activity;
    }

    private TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures;

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        ((TextView) holder.getView(R.id.tvName)).setText(s);
        ImageView ivCheck = holder.getView(R.id.ivCheck);
        int resId = R.drawable.sop_un_checked;
        // Each bind overwrites the shared checkedOptionList field with the procedure's list, so a
        // tap edits whatever list the latest bind read.
        checkedOptionList = procedures.checkedOptionList;
        if ("RECEIVED".equals(procedures.status)) {
            ivCheck.setImageResource(R.drawable.sop_uncheck_gray);
            ((TextView) holder.getView(R.id.tvName)).setTextColor(Color.parseColor("#B3B3B3"));
        } else {
            ((TextView) holder.getView(R.id.tvName)).setTextColor(Color.parseColor("#262626"));
            if (checkedOptionList != null && checkedOptionList.size() != 0) {
                boolean isHave = false;
                for (int i = 0; i < checkedOptionList.size(); i++) {
                    // The loop checks every entry without stopping early, and any single match
                    // shows the checked icon.
                    if (checkedOptionList.get(i).equals(s)) {
                        isHave = true;
                    }
                }
                if (isHave) {
                    resId = R.drawable.sop_cheched;
                }
                ivCheck.setImageResource(resId);
            } else {
                ivCheck.setImageResource(R.drawable.sop_un_checked);
            }
        }

        holder.getView(R.id.multViews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contais returns -1 when the option is absent or the list is null or empty; a
                // present option is removed once, and an absent one is appended, with the list
                // created first if it is null.
                int index = contais(checkedOptionList, s);
                if (-1 != index) {
                    checkedOptionList.remove(index);
                } else {
                    if (checkedOptionList == null) {
                        checkedOptionList = new ArrayList<>();
                    }
                    checkedOptionList.add(s);
                }
                procedures.checkedOptionList = checkedOptionList;
                // staging is recomputed from the updated selection before the row is refreshed.
                int staging = FeigeUtils.changeStagingElectrical(procedures);
                procedures.staging = staging;
                ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, sopProPosition, 0);
            }
        });
    }

    List<String> checkedOptionList;

    /**
     * Returns the last matching index, so ["A","B","A"] with "A" gives 2; a null or empty list
     * gives -1.
     */
    private int contais(List<String> dataList, String name) {
        int index = -1;
        if (dataList == null || dataList.size() == 0) {
            return index;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(name)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Must be called before the list binds, because convert reads procedures without a null check;
     * it does not refresh any row by itself.
     */
    public void updateData(TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures) {
        this.procedures = procedures;
    }
}
