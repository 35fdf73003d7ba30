package com.norronex.commonview;

import android.content.Context;

import q.rorbin.badgeview.QBadgeView;

/**
 * Badge that stays a circle: its width is never less than its height, and a short number is
 * centred in it.
 */
public class CircleBadgeView extends QBadgeView {

    public CircleBadgeView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
