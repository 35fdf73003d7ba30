/*
 * The tags are TextView children. onMeasure and onLayout apply one wrap rule: a tag moves to a new
 * row when it would pass the right edge and is not first in its row. A tag's state lives in its
 * TagView and is shown by updateStyle. Taps go from each TagView's click listener to onTagTapped,
 * which toggles the tag, asks OnTagClickListener whether to clear the other tags, and then reports
 * the final state to OnTagIsCheckedListener.
 */
package com.aldemex.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.aldemex.libvanke.util.DisplayUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Tags laid out in rows that wrap. With setClickChangeable(true) a tap toggles a tag and tells
 * OnTagClickListener the new state; when the listener returns true the tapped tag is the only one
 * kept clicked (single choice). setTagClicked sets a state without telling the listeners.
 */
public class TagGroup extends ViewGroup {
    /**
     * Unclicked tags use dark text on a light grey; clicked tags use blue text on a pale blue with
     * a blue border.
     */
    private static final int COLOR_TEXT = Color.parseColor("#222A37");
    private static final int COLOR_BG = Color.parseColor("#F5F6F8");
    private static final int COLOR_CLICKED_TEXT = Color.parseColor("#2E7CF6");
    private static final int COLOR_CLICKED_BG = Color.parseColor("#E8F1FE");

    /**
     * One gap, used both between tags in a row and between rows.
     */
    private final int mSpacing;
    private boolean mClickChangeable;
    private OnTagClickListener mOnTagClickListener;
    private OnTagIsCheckedListener mOnTagIsCheckedListener;

    public interface OnTagClickListener {
        /**
         * @param isClicked the tag's state after the tap
         * @return true to keep only this tag clicked
         */
        boolean onTagClick(View view, boolean isClicked, String tag);
    }

    public interface OnTagIsCheckedListener {
        void onTagIsChecked(String tag, boolean isChecked);
    }

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = DisplayUtil.dp2px(context, 8f);
    }

    public void setTags(List<String> tags) {
        // Old tags are dropped, so all new tags start unclicked; a null list just clears the
        // group.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            addView(new TagView(getContext(), tag));
        }
    }

    public void setTags(String... tags) {
        // Calling this with no arguments gives an empty list and clears the group.
        setTags(Arrays.asList(tags));
    }

    public void setClickChangeable(boolean clickChangeable) {
        mClickChangeable = clickChangeable;
    }

    /**
     * Sets the state of the tag at index; an index out of range is ignored.
     */
    public void setTagClicked(int index, boolean clicked) {
        // The instanceof check also skips children that are not tags.
        if (index >= 0 && index < getChildCount() && getChildAt(index) instanceof TagView) {
            ((TagView) getChildAt(index)).setClicked(clicked);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagIsCheckedListener(OnTagIsCheckedListener listener) {
        mOnTagIsCheckedListener = listener;
    }

    private void onTagTapped(TagView tagView) {
        // Without click changing, taps leave the state as it is and neither listener hears of
        // them.
        if (!mClickChangeable) {
            return;
        }
        // Toggles before asking the listener, so it gets the new state.
        tagView.click();
        String text = tagView.getText().toString();
        // With no click listener the short circuit gives false, so the other tags are never
        // cleared.
        boolean single = mOnTagClickListener != null
                && mOnTagClickListener.onTagClick(tagView, tagView.isClicked(), text);
        // Only a tap that leaves its tag clicked clears the others; tapping a tag off leaves the
        // rest as they are.
        if (single && tagView.isClicked()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != tagView && child instanceof TagView) {
                    ((TagView) child).setClicked(false);
                }
            }
        }
        if (mOnTagIsCheckedListener != null) {
            // Reports only the tapped tag; the others cleared above are not reported.
            mOnTagIsCheckedListener.onTagIsChecked(text, tagView.isClicked());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width gives an unbounded row, so the tags never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag may be as wide as the row, but no wider, and as tall as it needs.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // With x > 0, the first tag of a row always stays there, even when it is wider than
            // the row. Example: maxWidth 200, spacing 16, three 80 px tags. The first tag leaves x
            // at 96, and the second at 192. The third would reach 272 > 200, so it starts a second
            // row.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x includes a trailing gap after the last tag, which is taken off here; in the
            // example the widest row is 176.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row has no gap after it, so only its height is added.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize fits the content height to the parent's height constraint.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, shifted by the left padding; the two must stay in
            // step, or the rows laid out would not match the measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * One tag: its text, and whether it is clicked.
     */
    public class TagView extends AppCompatTextView {
        private boolean mClicked;

        public TagView(Context context, String text) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int h = DisplayUtil.dp2px(context, 12f);
            int v = DisplayUtil.dp2px(context, 6f);
            setPadding(h, v, h, v);
            // Every tap goes to the outer group, which decides whether the state may change.
            setOnClickListener(view -> onTagTapped(this));
            updateStyle();
        }

        public boolean isClicked() {
            return mClicked;
        }

        /**
         * Toggles the state.
         */
        public void click() {
            setClicked(!mClicked);
        }

        /**
         * Changes state and style without telling any listener; only onTagTapped calls the
         * listeners.
         */
        void setClicked(boolean clicked) {
            mClicked = clicked;
            updateStyle();
        }

        private void updateStyle() {
            // A new drawable each time keeps one tag's background from being shared with another.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DisplayUtil.dp2px(getContext(), 4f));
            background.setColor(mClicked ? COLOR_CLICKED_BG : COLOR_BG);
            // A 1 px border; when unclicked it has the background colour, so it does not show.
            background.setStroke(1, mClicked ? COLOR_CLICKED_TEXT : COLOR_BG);
            setBackground(background);
            setTextColor(mClicked ? COLOR_CLICKED_TEXT : COLOR_TEXT);
        }
    }
}
