/*
 * A horizontal, centred row of a 20dp progress spinner and a 13sp label, padded 12dp above and
 * below, whose look follows one stored State. setState stores the state, then shows or hides the
 * row and the spinner: Loading shows both, TheEnd and NetWorkError show only the label, and Normal
 * and Refresh hide the whole row. RecyclerViewStateUtils reads getState to decide whether
 * scrolling may ask for another page, so the stored state and what is shown always change together
 * in one call.
 */
package com.common.recyclerview.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of a paged list: loading, the end of the list, or a network error to tap.
 */
public class LoadingFooter extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;
    /**
     * Starts as Normal; the constructor's setState call also hides the row from the start.
     */
    private State mState = State.Normal;

    public enum State {
        /** 正常 */
        Normal,
        /** 加载到最底了 */
        TheEnd,
        /** 加载中 */
        Loading,
        /** 网络异常 */
        NetWorkError,
        /** 下拉刷新中 */
        Refresh
    }

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels for this screen's density, e.g. 36 px at density 3; half of it,
        // 18 px there, becomes the gap between spinner and label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#8A8F99"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        addView(mText, textParams);
        // Keeps the row hidden until a caller sets a visible state.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // The default branch changes only the row's visibility and leaves the spinner and label as
        // they were, so each visible case sets the spinner itself.
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mText.setText("加载中...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("已经到底了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("网络不给力，点击重试");
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
