// Stand-in for CornerLabelView: a label in a corner, its text on its fill colour.
package com.github.czy1121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CornerLabelView extends TextView {
    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText1(String text) {
        setText(text);
    }

    public void setFillColor(int color) {
        setBackgroundColor(color);
    }
}
