/*
 * Adds no behaviour of its own to SwipeRefreshLayout; the two-argument constructor lets it be
 * inflated from XML layouts.
 */
package com.norronex.activity.elderly.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh of the care-mode task pages.
 */
public class SwipeRefresh extends SwipeRefreshLayout {

    public SwipeRefresh(Context context) {
        super(context);
    }

    public SwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
