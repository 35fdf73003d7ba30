package com.norronex.programme.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

/**
 * Lists calendars; each row shows the calendar colour, its name and a tick when checked.
 */
public class SelectCalenderAdapter extends QuickAdapter<CanlenderHomeBean> {

    public SelectCalenderAdapter() {
        super(R.layout.item_select_calender);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CanlenderHomeBean canlenderBgBean) {
        TextView tvBg = (TextView) baseViewHolder.getView(R.id.tvBg);

        changeColor(tvBg, canlenderBgBean.colour);

        ((TextView) baseViewHolder.getView(R.id.tvName)).setText(canlenderBgBean.name);

        baseViewHolder.setVisible(R.id.icOk,canlenderBgBean.checked);


    }

    private void changeColor(TextView tvBg, String colour) {
        // The tvBg background must be a GradientDrawable. The cast sits outside the try, so any
        // other drawable throws. mutate keeps the colour to this row's own copy of the shape.
        GradientDrawable bg = (GradientDrawable) tvBg.getBackground().mutate();
        try {
            // A null or empty colour falls back to #31CD7C.
            bg.setColor(Color.parseColor(TextUtils.isEmpty(colour)?"#31CD7C":colour));
        } catch (Exception e) {
            // an unparsable colour leaves the background unchanged
        }
    }
}
