/*
 * Footer view for paged lists with three states: a tappable prompt, a loading spinner, or an
 * end-of-list message. For a known state, updateStatus shows exactly one of the three children,
 * and init starts the view in the normal state. The caller moves it between states and supplies
 * the click listener that triggers the next load.
 */
package com.norronex.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class CustomLoadMoreView extends RelativeLayout {

    public static final int STATUS_NORMAL = 0;//普通状态
    public static final int STATUS_LOADING = 1;//加载中状态
    public static final int STATUS_END = 2;//加载结束状态
    private int mCurrentStatus = STATUS_NORMAL;

    private TextView mNormalTv;
    private ProgressBar mProgressBar;
    private TextView mCompleteTv;

    public CustomLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public CustomLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_load_more, this);
        mNormalTv = findViewById(R.id.normal_tv);
        // The progress bar id comes from the baseui R class, unlike the other two ids.
        mProgressBar = findViewById(com.aldemex.baseui.R.id.progress_bar);
        mCompleteTv = findViewById(R.id.complete_tv);
        updateStatus(STATUS_NORMAL);
    }

    /**
     * An unrecognised status is stored but leaves the visibility unchanged; for example,
     * updateStatus(5) keeps whatever the last valid state showed.
     */
    public void updateStatus(int status) {
        mCurrentStatus = status;
        switch (status) {
            case STATUS_NORMAL:
                mNormalTv.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mCompleteTv.setVisibility(GONE);
                break;
            case STATUS_LOADING:
                mNormalTv.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                mCompleteTv.setVisibility(GONE);
                break;
            case STATUS_END:
                mNormalTv.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                mCompleteTv.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The listener sits on the normal-state text, so it can only be tapped while that text is
     * visible, in STATUS_NORMAL.
     */
    public void setOnLoadMoreClickListener(View.OnClickListener listener) {
        mNormalTv.setOnClickListener(listener);
    }

}
