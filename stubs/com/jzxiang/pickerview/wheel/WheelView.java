// Stand-in for TimePickerDialog's WheelView: lays out the visible item views of its adapter (itemsLayout, starting at firstItem) around the current item; a vertical drag moves the current item.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jzxiang.pickerview.adapters.WheelViewAdapter;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    private LinearLayout itemsLayout;
    private int firstItem;
    private int itemHeight;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConfig(PickerConfig config) {
        isCyclic = config.cyclic;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemsLayout = null;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored here: the wheel jumps straight to the item, where the library
     * scrolls to it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            buildItems();
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Makes the item views from firstItem to the last visible one. */
    private void buildItems() {
        if (viewAdapter == null) {
            return;
        }
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        firstItem = Math.max(0, currentItem - visibleItems / 2);
        int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + visibleItems / 2);
        for (int i = firstItem; i <= last; i++) {
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (itemsLayout != null) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            View first = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0) : null;
            itemHeight = first != null ? Math.max(1, first.getMeasuredHeight()) : 1;
        }
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemsLayout == null) {
            return;
        }
        // Only the item views are drawn here, shifted so the current item sits in the middle row;
        // the library also draws a marking around that row.
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        canvas.save();
        canvas.translate(0, (visibleItems / 2 - (currentItem - firstItem)) * itemHeight);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The wheel moves in whole items as the finger passes each itemHeight, with no
                // fling or settling; unlike the library, a quick swipe stops where the finger
                // stops.
                int steps = (int) ((lastY - event.getY()) / Math.max(1, itemHeight));
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    lastY -= steps * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finishing is reported at once on lift here; the library reports it only after
                // the wheel has flung and settled on an item.
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
