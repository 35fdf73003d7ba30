package com.norronex.activity.mainPage.task;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Binds task tags, each with an optional text colour and background colour.
 */
public class TaskTagAdapter extends BaseQuickAdapter<TaskListResult.RecordsBean.TagsBean, BaseViewHolder> {
    public TaskTagAdapter(List<TaskListResult.RecordsBean.TagsBean> results) {
        super(R.layout.adapter_task_item_tag_feige, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListResult.RecordsBean.TagsBean item) {
        helper.setText(R.id.tagTv, item.getName());
        // An empty or unparseable colour leaves the layout's default.
        if (!TextUtils.isEmpty(item.getColor())) {
            try {
                helper.setTextColor(R.id.tagTv, Color.parseColor(item.getColor()));
            } catch (Exception ignore) {

            }
        }

        // The background must be a GradientDrawable. A failed cast or a bad colour is ignored and
        // leaves the default. mutate keeps the colour to this tag's own copy of the shape.
        if (!TextUtils.isEmpty(item.getBgColor())) {
            try {
                ((GradientDrawable) helper.getView(R.id.tagTv).getBackground().mutate()).setColor(Color.parseColor(item.getBgColor()));
            } catch (Exception ignore) {

            }
        }
    }
}
