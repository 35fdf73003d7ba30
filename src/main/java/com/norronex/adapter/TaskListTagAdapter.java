/*
 * Renders each status tag as a label whose text, text colour and background colour all come from
 * the tag record.
 */
package com.norronex.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.hometask.StatusBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class TaskListTagAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {
    public TaskListTagAdapter(List<StatusBean> results) {
        super(R.layout.adapter_task_list_item_tag, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatusBean item) {
        helper.setText(R.id.tagTv, item.getName());
        // Color.parseColor throws IllegalArgumentException on an unrecognised colour string, so
        // both colour fields of every tag must be valid colour strings.
        helper.setTextColor(R.id.tagTv,Color.parseColor(item.getText_color()));
        helper.setBackgroundColor(R.id.tagTv, Color.parseColor(item.getBackground_color()));
    }




}
