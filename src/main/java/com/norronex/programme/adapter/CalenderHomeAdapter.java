/*
 * Lists calendars, each with its name, a colour tag and a check mark, and the tag and check mark
 * show together only when isShow is 1. Tapping a row flips isShow on the bean itself and hands the
 * bean to the registered listener. The adapter does not redraw the row, so the listener must
 * refresh it for the change to show.
 */
package com.norronex.programme.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class CalenderHomeAdapter extends QuickAdapter<CanlenderHomeBean> {
    public OnCheckedListner mListner;

    public CalenderHomeAdapter(int layoutResId) {

        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CanlenderHomeBean bean) {
        TextView tvLeft = ((TextView) helper.getView(R.id.tvBg));
        changeColor(tvLeft, bean.colour);
        TextView tvName = ((TextView) helper.getView(R.id.tvName));
        tvName.setText(bean.name);
        // Any value other than 1 counts as unchecked and hides both the tag and the check mark.
        if (bean.isShow == 1) {
            tvLeft.setVisibility(View.VISIBLE);
            helper.getView(R.id.ivChecked).setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
            helper.getView(R.id.ivChecked).setVisibility(View.GONE);
        }

        helper.getView(R.id.rvLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and isShow is not toggled either.
                if (mListner != null) {
                    if (bean.isShow == 1) {
                        bean.isShow = 0;
                    } else {
                        bean.isShow = 1;
                    }
                    mListner.onChangeChecked(bean);
                }
            }
        });
    }


    private void changeColor(TextView tvLeft, String color) {
        // The cast and mutate sit outside the try, so a background that is not a GradientDrawable
        // throws here instead of being ignored.
        GradientDrawable drawable = (GradientDrawable) tvLeft.getBackground().mutate();
        try {
            // An empty colour falls back to #31CD7C. An unparsable one is ignored, leaving the
            // previous fill. mutate keeps the colour to this row's own copy of the shape.
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(color) ? "#31CD7C" : color));
        } catch (Exception e) {
        }
    }

    public interface OnCheckedListner {
        void onChangeChecked(CanlenderHomeBean bean);
    }

    public void setOnCheckedListner(OnCheckedListner listner) {
        mListner = listner;
    }

}
