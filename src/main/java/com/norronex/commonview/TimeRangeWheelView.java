package com.norronex.commonview;

import android.content.Context;
import android.util.AttributeSet;

import com.norronex.commonview.timepick.loopview.LoopView;

/**
 * Wheel of time ranges such as 15:00-16:00; offset is how many items show above and below the
 * selected one.
 */
public class TimeRangeWheelView extends LoopView {

    public TimeRangeWheelView(Context context) {
        this(context, null);
    }

    public TimeRangeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        visibleCount = offset * 2 + 1;
        requestLayout();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedItem);
    }
}
