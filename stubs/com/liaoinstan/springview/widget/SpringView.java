// Stand-in for SpringView: wraps its content view; a pull down at the top refreshes, a pull up at the bottom loads more, each reported to the OnFreshListener.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

public class SpringView extends LinearLayout {
    public enum Type {
        OVERLAP, FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * This is a fixed 120 px of raw finger travel here; the library damps the drag and compares it
     * with the drag limit height of the header or footer itself.
     */
    private static final float TRIGGER_DISTANCE = 120f;

    private OnFreshListener listener;
    private Type type = Type.OVERLAP;
    private DefaultHeader header;
    private DefaultFooter footer;
    private boolean enableFooter = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float pulled;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
        // The type is stored but never read here, and nothing moves during a pull; the library
        // slides the content with the finger and uses the type to place the header.
        this.type = type;
    }

    public void setHeader(DefaultHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(DefaultFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footer.getView().setVisibility(GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    /** Refreshes as if pulled down: shows the header and calls onRefresh. */
    public void callFresh() {
        startRefresh();
    }

    public void onFinishFreshAndLoad() {
        refreshing = false;
        loading = false;
        pulled = 0;
        if (header != null) {
            // The header and footer are hidden at once here; the library springs them back with an
            // animation.
            header.getView().setVisibility(GONE);
        }
        if (footer != null) {
            footer.getView().setVisibility(GONE);
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.onState(true, true);
            header.getView().setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        loading = true;
        if (footer != null) {
            footer.onState(true, true);
            footer.getView().setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onLoadmore();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && enableFooter && !content.canScrollVertically(1));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pulled = ev.getY() - downY;
                if (pulled > 0 && header != null) {
                    header.onState(pulled > TRIGGER_DISTANCE, false);
                    header.getView().setVisibility(VISIBLE);
                } else if (pulled < 0 && footer != null && enableFooter) {
                    footer.onState(-pulled > TRIGGER_DISTANCE, false);
                    footer.getView().setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled > TRIGGER_DISTANCE) {
                    startRefresh();
                } else if (-pulled > TRIGGER_DISTANCE && enableFooter) {
                    startLoadMore();
                } else {
                    onFinishFreshAndLoad();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onFinishFreshAndLoad();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
