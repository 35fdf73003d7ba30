package com.norronex.commonview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of CellLinearLayout: items side by side, the row as high as one item and its margin.
 */
public class RowLinearLayout extends LinearLayout {

    private int size;

    public RowLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * rowSize items of itemWidth with margin between them fit in the row.
     */
    public void init(int rowSize, int itemWidth, int margin) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemWidth + margin));
    }

    public void addItem(View child) {
        addView(child);
        size++;
    }

    public int getSize() {
        return size;
    }
}
