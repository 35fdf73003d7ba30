/*
 * Extends WheelView to give the selected row its own text size and bold setting, while other rows
 * use normalTextSize. It reads WheelView's private firstItem and itemsLayout by reflection, so
 * item index minus firstItem gives the child view of that item. Styling is reapplied after each
 * measure for the visible window, on each index change for the old and new items, and after a
 * scroll ends on the first or last item. setConfig copies the sizes and bold flag from an
 * AldemexPickerConfig.
 */
package com.aldemex.baseui.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.OnWheelScrollListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.lang.reflect.Field;

public class AldemexWheel extends WheelView {

    /**
     * Public so values can be set directly; setConfig overwrites them only for an
     * AldemexPickerConfig.
     */
    public float mSelectedTextSize = 12;
    public float normalTextSize = 12;

    public boolean isSelectedBold;

    private int mFirstItem;
    private LinearLayout mItemsLayout;

    public AldemexWheel(Context context) {
        super(context);
        initListener();
    }

    public AldemexWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public AldemexWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    @Override
    public void setConfig(PickerConfig config) {
        super.setConfig(config);
        // Only a AldemexPickerConfig carries the size and bold settings. Any other PickerConfig
        // keeps the defaults of 12 and not bold.
        if (config instanceof AldemexPickerConfig) {
            AldemexPickerConfig pickerConfig = (AldemexPickerConfig) config;
            mSelectedTextSize = pickerConfig.mSelectedTextSize;
            isSelectedBold = pickerConfig.isSelectedBold;

            //未选中条目的字体大小
            normalTextSize = pickerConfig.mWheelTVSize;
        }
    }

    /**
     * firstItem is reread on every call because it shifts as the wheel scrolls; itemsLayout is
     * looked up once and cached. Any reflection failure is printed and leaves mItemsLayout null,
     * which makes every styling path skip its work.
     */
    private void getFirstItem() {
        try {
            // getSuperclass() names WheelView only while this class is the direct subclass; a
            // further subclass would look in AldemexWheel and fail the lookup.
            Field firstItemField = getClass().getSuperclass().getDeclaredField("firstItem");
            firstItemField.setAccessible(true);
            mFirstItem = (int) firstItemField.get(this);

            if (mItemsLayout == null) {
                Field itemsLayoutField = getClass().getSuperclass().getDeclaredField("itemsLayout");
                itemsLayoutField.setAccessible(true);
                mItemsLayout = (LinearLayout) itemsLayoutField.get(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getFirstItem();
        int visibleItems = getVisibleItems();

        //设置第一次进入页面时，选中日期和未选中日期的样式
        if (mItemsLayout != null) {
            // Walks the visible window around the current item, e.g. visibleItems 5 and current
            // item 3 gives items 5 down to 1. Out-of-range child indexes yield null from
            // getChildAt, which refreshTextStatus ignores.
            for (int idx = getCurrentItem() + visibleItems / 2; idx >= getCurrentItem() - visibleItems / 2; idx--) {
                View childAt = mItemsLayout.getChildAt(idx - mFirstItem);
                refreshTextStatus(childAt, idx);
            }
        }
    }

    private void initListener() {
        //滚动过程中改变字体样式
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                getFirstItem();

                // A negative index has no row to style, so the change is ignored.
                if (oldValue < 0 || newValue < 0 || mItemsLayout == null) {
                    return;
                }

                View oldText = mItemsLayout.getChildAt(oldValue - mFirstItem);
                View newText = mItemsLayout.getChildAt(newValue - mFirstItem);

                refreshTextStatus(oldText, oldValue);
                refreshTextStatus(newText, newValue);
            }
        });

        //滚动完成后改变字体样式
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                getFirstItem();
                if (mItemsLayout == null) {
                    return;
                }
                //如果是第一个或者最后一个，更新滚轮样式
                if (getCurrentItem() == 0 || getCurrentItem() == getViewAdapter().getItemsCount() - 1) {

                    // At the first item, child 0 is used; at the last, the layout's last child.
                    int itemIndex = getCurrentItem() == 0 ? getCurrentItem() : mItemsLayout.getChildCount() - 1;
                    //当前条目对应的 TextView
                    View newText = mItemsLayout.getChildAt(itemIndex);
                    refreshTextStatus(newText, getCurrentItem());
                }
            }
        });
    }

    /**
     * Selection is judged against getCurrentItem() at call time; null or non-TextView views are
     * skipped.
     */
    void refreshTextStatus(View textView, int index) {
        if (textView instanceof TextView) {
            final TextView tv = (TextView) textView;
            if (index == getCurrentItem()) {
                tv.getPaint().setFakeBoldText(isSelectedBold);
                tv.setTextSize(mSelectedTextSize);
            } else {
                tv.getPaint().setFakeBoldText(false);
                tv.setTextSize(normalTextSize);
            }
        }
    }
}
