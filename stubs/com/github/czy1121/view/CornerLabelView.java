// Stand-in for CornerLabelView: a label drawn across a corner.
package com.github.czy1121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CornerLabelView extends TextView {
    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
