/*
 * Tab row bound to a ViewPager: setViewPager registers a page listener and builds one equal-width
 * text tab per adapter page title. Page scroll events store the position and offset that onDraw
 * uses to slide a 2 dp underline. Page selection recolours the tabs, and every event is then
 * forwarded to the delegate listener. Tab clicks only move the pager; the highlight follows from
 * the page selection that results.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * Tab row for a ViewPager: one tab per page title, the current one highlighted and underlined; a
 * tab click shows its page, and page changes are handed on to the listener set here.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#20B56A");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this line the underline is never drawn.
        setWillNotDraw(false);
        setMinimumHeight(DisplayUtil.dp2px(44));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                // The delegate is read when each event arrives, so setOnPageChangeListener may be
                // called before or after setViewPager.
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /**
     * Needs setViewPager first, since it reads the pager's adapter; call it again after the
     * adapter's pages or titles change. With no adapter there are no tabs and no underline.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            // A plain float size is read as sp.
            tab.setTextSize(15);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Taking the pager's current page keeps the highlight and underline right before any
        // scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabs(currentPosition);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // The position is clamped, so a value past the tab count still picks the last tab.
        View tab = getChildAt(Math.min(currentPosition, getChildCount() - 1));
        // The offset slides the underline toward the next tab: tab width 120 and position 1 (left
        // 120) with offset 0.5 give left 180 and right 300.
        float left = tab.getLeft() + currentOffset * tab.getWidth();
        int height = DisplayUtil.dp2px(2);
        canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
