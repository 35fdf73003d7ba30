/*
 * A TextView whose background is a single rounded-rectangle drawable; setBackgroungColor changes
 * that drawable's fill colour in place.
 */
package com.norronex.activity.homePage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角标签：背景为圆角矩形，颜色由 setBackgroungColor 设置
 */
public class RoundTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp converted to pixels, so a screen with density 2.0 gets an 8 px
        // corner.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setBackgroungColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
