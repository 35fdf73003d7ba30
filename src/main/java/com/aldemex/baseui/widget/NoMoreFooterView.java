/*
 * A horizontal footer row built in code. Each of its three constructors calls init, which centers
 * the children, pads the top and bottom, and inflates no_more_footer_view into the row.
 */
package com.aldemex.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.aldemex.baseui.R;
import com.aldemex.libvanke.util.DisplayUtil;

public class NoMoreFooterView extends LinearLayout {
    public NoMoreFooterView(Context context) {
        super(context);
        init();
    }

    public NoMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 10dp is converted to pixels and applied only to the top and bottom; the side padding
        // stays 0.
        int padding = DisplayUtil.dp2px(getContext(), 10f);
        setPadding(0, padding, 0, padding);
        // The layout is inflated with this view as the attached root, so its views become children
        // of this centered row.
        LayoutInflater.from(getContext()).inflate(R.layout.no_more_footer_view, this);
    }
}
