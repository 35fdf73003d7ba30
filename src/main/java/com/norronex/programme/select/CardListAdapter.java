package com.norronex.programme.select;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.CanlenderColorBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class CardListAdapter extends QuickAdapter<CanlenderColorBean> {

    public CardListAdapter() {
        super(R.layout.item_calender_color);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CanlenderColorBean model) {
        TextView tvBg = (TextView) baseViewHolder.getView(R.id.tvBg);
        GradientDrawable drawable = (GradientDrawable) tvBg.getBackground().mutate();
        // The item background must be a GradientDrawable, and color must be a string
        // Color.parseColor accepts, or this row throws. mutate keeps the colour to this row's own
        // copy of the shape.
        drawable.setColor(Color.parseColor(model.color));
        // setVisible hides by making the view invisible, so the mark keeps its space and the
        // swatch does not shift.
        baseViewHolder.setVisible(R.id.text_view_album_name, model.checked);
    }
}
