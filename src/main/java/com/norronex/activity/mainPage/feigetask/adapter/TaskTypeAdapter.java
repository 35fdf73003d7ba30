/*
 * Shows task types as toggle chips. A tap flips the bean's isSelected flag and rebinds only that
 * row, and convert restyles the chip green or grey from the flag. Other items are not cleared, so
 * any number of types can be selected at once.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.feigetask.bean.TaskTypeBean;
import com.aldemex.wyguide.R;

public class TaskTypeAdapter extends BaseQuickAdapter<TaskTypeBean, BaseViewHolder> {

    public TaskTypeAdapter() {
        super(R.layout.item_task_type_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskTypeBean bean) {
        TextView name = helper.getView(R.id.name);
        name.setText(bean.desc);

        if (bean.isSelected) {
            name.setBackgroundResource(R.drawable.shape_btn_task_green_style);
            name.setTextColor(helper.getView(R.id.name).getResources().getColor(R.color.common_green));
        } else {
            name.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
            name.setTextColor(helper.getView(R.id.name).getResources().getColor(R.color.color_666666));
        }


        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed first and notifyItemChanged then calls convert again, which
                // is what switches the background and text colour. getLayoutPosition picks the row
                // as it is currently laid out.
                bean.isSelected = !bean.isSelected;
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }
}
