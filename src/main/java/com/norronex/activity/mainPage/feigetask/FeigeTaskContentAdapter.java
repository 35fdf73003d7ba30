/*
 * Binds one label-and-value row of a task's content, drawing the value in plain black by default
 * or in bold in the item's own colour.
 */
package com.norronex.activity.mainPage.feigetask;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.aldemex.wyguide.R;

import java.util.List;

public class FeigeTaskContentAdapter extends BaseQuickAdapter<FeigeTaskListResult.RecordsBean.TaskListBean.ContentBean, BaseViewHolder> {
    public FeigeTaskContentAdapter(List<FeigeTaskListResult.RecordsBean.TaskListBean.ContentBean> data) {
        super(R.layout.adapter_task_item_content_feige, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeigeTaskListResult.RecordsBean.TaskListBean.ContentBean item) {
        helper.getView(R.id.tags_layout).setFocusable(false);
        //设置最大显示行数
        ((TextView) helper.getView(R.id.key)).setMaxLines(11);
        ((TextView) helper.getView(R.id.value)).setMaxLines(11);
        helper.setText(R.id.key, item.getLabel());
        helper.setText(R.id.value, item.getValue());

        // An empty or null colour gives black and turns bold off, which a recycled row may still
        // carry from a coloured item; a colour such as "#FF0000" makes the value red and bold.
        if (TextUtils.isEmpty(item.getColor())) {
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor("#000000"));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(false);
        } else {
            ((TextView) helper.getView(R.id.value)).setTextColor(Color.parseColor(item.getColor()));
            ((TextView) helper.getView(R.id.value)).getPaint().setFakeBoldText(true);
        }
    }
}
