/*
 * A row with a left and a right text label and an optional bottom divider, built by inflating
 * `row_item` into this layout and styling it from XML attributes. The one- and two-argument
 * constructors chain into the three-argument one, which inflates the children and applies the
 * attributes once. After construction, only the left text color can be changed from code.
 */
package com.norronex.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;

public class CommonRowView extends RelativeLayout {

    private View mDivLine;
    private TextView mRightTv;
    private TextView mLeftTv;

    public CommonRowView(Context context) {
        this(context, null);
    }

    public CommonRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * The inflate must come before the `findViewById` calls, because the child views exist only
     * once the layout is attached to this view.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.row_item, this);
        mDivLine = findViewById(R.id.div);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mLeftTv = findViewById(R.id.left_tv);

        int color;
        float size;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRowView);
        // The divider is shown unless the attribute says false. `INVISIBLE` rather than `GONE`
        // keeps the divider's space in the layout.
        if (typedArray.getBoolean(R.styleable.CommonRowView_has_bottom_div, true)) {
            mDivLine.setVisibility(VISIBLE);
        } else {
            mDivLine.setVisibility(INVISIBLE);
        }

        // Text is set only when the attribute is present, so any text defined in the inflated
        // layout survives otherwise.
        String value = typedArray.getString(R.styleable.CommonRowView_right_text);
        if (value != null) {
            mRightTv.setText(value);
        }

        value = typedArray.getString(R.styleable.CommonRowView_left_text);
        if (value != null) {
            mLeftTv.setText(value);
        }

        // Both labels fall back to the same color resource when no color attribute is given.
        color = typedArray.getColor(R.styleable.CommonRowView_right_text_color, ContextCompat.getColor(getContext(), R.color.V4_F1));
        mRightTv.setTextColor(color);

        color = typedArray.getColor(R.styleable.CommonRowView_left_text_color, ContextCompat.getColor(getContext(), R.color.V4_F1));
        mLeftTv.setTextColor(color);

        // `getDimensionPixelSize` returns pixels, and the 16sp default is converted to pixels too.
        // So `setTextSize` is told `COMPLEX_UNIT_PX` to stop the size from being scaled a second
        // time.
        size = typedArray.getDimensionPixelSize(R.styleable.CommonRowView_right_text_size, DisplayUtil.sp2px(16));
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        size = typedArray.getDimensionPixelSize(R.styleable.CommonRowView_left_text_size, DisplayUtil.sp2px(16));
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLeftTextColor(int color) {
        // Does nothing when the left label was not found in the inflated layout.
        if (mLeftTv == null) {
            return;
        }
        mLeftTv.setTextColor(color);
    }
}
