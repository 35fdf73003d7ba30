/*
 * Text view styled as a section header: every constructor applies the same fixed look, with text
 * sitting at the bottom of a box at least 52dp tall.
 */
package com.norronex.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norronex.util.DisplayUtil;
import com.aldemex.wyguide.R;

public class CustomHeadTv extends AppCompatTextView {

    public CustomHeadTv(Context context) {
        super(context);
        init(context);
    }

    public CustomHeadTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHeadTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init runs after the superclass has applied any XML attributes, so padding, gravity, text
     * size and color set in a layout are replaced by these values.
     */
    private void init(Context context) {
        setMinHeight(DisplayUtil.dp2px(52));
        int horizontalPadding = DisplayUtil.dp2px(20);
        int bottomPadding = DisplayUtil.dp2px(8);
        setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
        setGravity(Gravity.BOTTOM);
        setTextSize(14);
        setTextColor(ContextCompat.getColor(context, R.color.V4_F2));
    }

}
