package com.norronex.activity.mainPage.feigetask;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.aldemex.wyguide.R;

import java.util.List;

public class FeigeTaskTagAdapter extends BaseQuickAdapter<FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean, BaseViewHolder> {
    public FeigeTaskTagAdapter(List<FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean> data) {
        super(R.layout.adapter_task_item_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean item) {
        //设置文字内容和颜色
        helper.setText(R.id.tagTv, item.getName());
        // An unparsable colour leaves the existing text colour unchanged.
        if (!TextUtils.isEmpty(item.getColor())) {
            try {//防止颜色值不正常崩溃
                helper.setTextColor(R.id.tagTv, Color.parseColor(item.getColor()));

            } catch (Exception e) {

            }
        }
        //设置背景颜色
        if (!TextUtils.isEmpty(item.getBgColor())) {
            // Assumes the tag background is a GradientDrawable. Any other background, or a bad
            // colour, is ignored and leaves it unchanged. mutate keeps the colour to this tag's own
            // copy of the shape.
            try {//防止颜色值不正常崩溃
                ((GradientDrawable) helper.getView(R.id.tagTv).getBackground().mutate()).setColor(Color.parseColor(item.getBgColor()));
            } catch (Exception e) {

            }

        }
    }
}
