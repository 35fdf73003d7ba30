package com.norronex.activity.mainPage.feigetask.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * One tag chip per Tags entry. The text and background colors are applied only when the server
 * sends a non-empty string.
 */
public class FeigeTaskDetailTagAdapter extends BaseQuickAdapter<TaskDetailBean.Tags, BaseViewHolder> {
    public FeigeTaskDetailTagAdapter(List<TaskDetailBean.Tags> results ) {

        super(R.layout.adapter_task_item_tag, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.Tags item) {
        helper.setText(R.id.tagTv,item.name);
        if (!TextUtils.isEmpty(item.color)){
            // A color Color.parseColor rejects is ignored, and the text keeps its current color.
            try {
                helper.setTextColor(R.id.tagTv, Color.parseColor(item.color));
            }catch (Exception e){

            }
        }

        if (!TextUtils.isEmpty(item.bgColor)){
            try {
                // The tagTv background has to be a GradientDrawable. If the cast or the parse
                // fails, the background stays as it was. mutate keeps the colour to this tag's own
                // copy of the shape.
                GradientDrawable bg = (GradientDrawable) helper.getView(R.id.tagTv).getBackground().mutate();
                bg.setColor(Color.parseColor(item.bgColor));
            }catch (Exception e){

            }
        }


    }
}
