/*
 * Binds each data entry of a module as a label and value row. It uses the same layout and colour
 * rules as the title rows: an empty colour gives plain black text, and any other colour is parsed
 * and drawn in fake bold.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class FeigeTaskFinishTimeAdapter extends BaseQuickAdapter<TaskDetailBean.ModuleList.DataList, BaseViewHolder> {
    public FeigeTaskFinishTimeAdapter(List<TaskDetailBean.ModuleList.DataList> results ) {

        super(R.layout.adapter_task_item_content_feige, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ModuleList.DataList item) {
        helper.getView(R.id.tags_layout).setFocusable(false);
        ((TextView) helper.getView(R.id.key)).setMaxLines(11);
        ((TextView) helper.getView(R.id.value)).setMaxLines(11);
        helper.setText(R.id.key,item.label);
        // The value goes through toString before display, so whatever type it holds is shown by
        // its string form.
        helper.setText(R.id.value,item.value.toString());
        // Both branches set the colour and the weight, so a recycled row does not keep the bold or
        // colour of an earlier entry.
        if (TextUtils.isEmpty(item.color)){
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor("#000000"));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(false);
        } else {
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor(item.color));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(true);
        }
    }
}
