/*
 * Wraps a single inflated tip TextView for use as a footer. Each setter styles that text and
 * returns this, so calls can be chained, as in new
 * CustomFooterTipView(ctx).setText(tip).setTextColor(c).
 */
package com.norronex.activity.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldemex.baseui.R;

public class CustomFooterTipView {

    private View mContentView;
    private TextView mTipTv;

    public CustomFooterTipView(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The layout comes from the wyguide resources, while the text view id is looked up through
        // the baseui R class imported above.
        mContentView = LayoutInflater.from(context).inflate(com.aldemex.wyguide.R.layout.layout_tip_view, null);
        mTipTv = mContentView.findViewById(R.id.tip_view);
    }

    public View getContentView() {
        return mContentView;
    }

    public CustomFooterTipView setText(String tip) {
        mTipTv.setText(tip);
        return this;
    }

    public CustomFooterTipView setTextColor(int color) {
        mTipTv.setTextColor(color);
        return this;
    }

    /**
     * The value goes to TextView.setTextSize, whose single-argument form treats it as scaled
     * pixels.
     */
    public CustomFooterTipView setTextSize(int sp) {
        mTipTv.setTextSize(sp);
        return this;
    }

    /**
     * Drawables are drawn at their intrinsic size, and passing null for a side leaves that side
     * without a drawable.
     */
    public CustomFooterTipView setTextDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTipTv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CustomFooterTipView setTextPadding(int left, int top, int right, int bottom) {
        mTipTv.setPadding(left, top, right, bottom);
        return this;
    }

}
