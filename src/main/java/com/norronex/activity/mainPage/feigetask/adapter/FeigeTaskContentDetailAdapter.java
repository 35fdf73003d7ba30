/*
 * Binds each title entry of a task detail as a label and value row. The entry's colour field sets
 * the value's text colour and weight. An empty colour gives plain black text. Any other colour is
 * parsed as a colour string and drawn in fake bold.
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

public class FeigeTaskContentDetailAdapter extends BaseQuickAdapter<TaskDetailBean.TitleList, BaseViewHolder> {
    public FeigeTaskContentDetailAdapter(List<TaskDetailBean.TitleList> results ) {

        super(R.layout.adapter_task_item_content_feige, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.TitleList item) {
        // The line limits are set again on every bind because views are reused, so long labels or
        // values stop at 11 lines.
        helper.getView(R.id.tags_layout).setFocusable(false);
        ((TextView) helper.getView(R.id.key)).setMaxLines(11);
        ((TextView) helper.getView(R.id.value)).setMaxLines(11);
        helper.setText(R.id.key,item.label);
        helper.setText(R.id.value,item.value);
        if (TextUtils.isEmpty(item.color)){
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor("#000000"));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(false);
        } else {
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor(item.color));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(true);
        }
    }
}
