/*
 * Drags are recognised in onInterceptTouchEvent, which takes over a move only at the content's top
 * or bottom edge and only while a matching listener is set. onTouchEvent then turns finger travel
 * into an offset. On release, the offset is compared with the header or footer height to start a
 * refresh, start loading more, or spring back. moveTo is the one place that keeps mOffset and the
 * translations of the content, header and footer in step, and the finish methods end a started
 * operation by moving back to 0.
 */
package com.aldemex.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.aldemex.libvanke.util.DisplayUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container of one content view. Pulling down at the top of the content past the
 * header's height refreshes; pulling up at its bottom loads more. The header or footer stays shown
 * until finishRefresh or finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * Views move half as far as the finger, so a 240 px pull gives a 120 px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private LoadingViewLottie mHeader;
    private LoadingViewLottie mFooter;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Both heights default to 60 dp and are the distances a drag must reach to trigger.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private final int mTouchSlop;

    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    /**
     * 0 when no drag is owned, 1 for a pull down toward the header, -1 for a pull up toward the
     * footer.
     */
    private int mDragDirection;
    /**
     * Current shift of the content in px; positive shows the header and negative shows the footer.
     */
    private float mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = DisplayUtil.dp2px(context, 60f);
        mFooterHeight = DisplayUtil.dp2px(context, 60f);
    }

    public void setRefreshHeader(LoadingViewLottie header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        // The header is added at the top, then moveTo sets its translation so that at offset 0 it
        // sits fully above the view.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        moveTo(mOffset);
    }

    public void setRefreshFooter(LoadingViewLottie footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        // The view is kept at least 1 px tall even when the footer height is set to 0.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(mFooterHeight, 1), Gravity.BOTTOM));
        moveTo(mOffset);
    }

    /**
     * The footer's height in dp; 0 loads more without showing it.
     */
    public void setFooterHeight(int heightDp) {
        // A height of 0 dp makes the release test -mOffset >= 0 true for any upward drag, so every
        // pull up past the touch slop loads more.
        mFooterHeight = DisplayUtil.dp2px(getContext(), heightDp);
        if (mFooter != null) {
            mFooter.getLayoutParams().height = Math.max(mFooterHeight, 1);
            mFooter.requestLayout();
        }
        // Places the footer again for the new height.
        moveTo(mOffset);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // The same object serves both roles, because OnRefreshLoadMoreListener is assignable to
        // OnRefreshListener.
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public RefreshLayout finishRefresh() {
        // Does nothing when no refresh is running, so an extra call cannot move the content.
        if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) {
                mHeader.stopAnim();
            }
            // Refreshing and loading never run together, because no new drag is taken over while
            // either is active, so moving back to 0 hides only the header.
            moveTo(0);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            if (mFooter != null) {
                mFooter.stopAnim();
            }
            moveTo(0);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no direction; the down point is the reference for the
                // slop test.
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // While an operation is running, moves stay with the children and no new drag
                // starts.
                if (mRefreshing || mLoading) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                View content = getContent();
                // Pulling down counts only past the touch slop and when the content cannot scroll
                // further up. A missing content view counts as being at the top.
                if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null
                        && (content == null || !content.canScrollVertically(-1))) {
                    mDragDirection = 1;
                    // Moving the reference to the current point makes the offset start at 0
                    // instead of jumping by the slop distance.
                    mDownY = ev.getY();
                    return true;
                }
                // The mirror case: an upward pull past the slop, when the content cannot scroll
                // further down.
                if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null
                        && (content == null || !content.canScrollVertically(1))) {
                    mDragDirection = -1;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drag taken over in onInterceptTouchEvent, touches get the FrameLayout's
        // default handling.
        if (mDragDirection == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (event.getY() - mDownY) * DRAG_RATE;
                // The offset is clamped to the drag's side. For example, after pulling down, a
                // finger 40 px above the reference gives -20, which is held at 0 so the footer
                // does not show.
                moveTo(mDragDirection > 0 ? Math.max(offset, 0) : Math.min(offset, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that reached the full height triggers. With a 180 px header, the
                // finger must travel 360 px because of DRAG_RATE. Shorter drags spring back to 0.
                if (mDragDirection > 0 && mOffset >= mHeaderHeight) {
                    startRefresh();
                } else if (mDragDirection < 0 && -mOffset >= mFooterHeight) {
                    startLoadMore();
                } else {
                    moveTo(0);
                }
                // Clears the direction so the next gesture goes through onInterceptTouchEvent
                // again.
                mDragDirection = 0;
                return true;
            default:
                // Other actions of an owned drag, such as extra pointers, are consumed so the
                // children do not see them.
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holds the content one header height down so the header stays fully shown until
        // finishRefresh.
        moveTo(mHeaderHeight);
        if (mHeader != null) {
            mHeader.startAnim();
        }
        // onInterceptTouchEvent starts a downward drag only while this listener is set.
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        moveTo(-mFooterHeight);
        if (mFooter != null) {
            mFooter.startAnim();
        }
        // onInterceptTouchEvent starts an upward drag only while this listener is set.
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Shifts the content by offset (down for the header, up for the footer) and slides the header
     * or footer in behind it.
     */
    private void moveTo(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            // At offset 0 the header sits its full height above the top; at offset equal to its
            // height it lies at 0, fully shown.
            mHeader.setTranslationY(offset - mHeaderHeight);
        }
        if (mFooter != null) {
            // The mirror of the header: at offset 0 the footer sits just below the bottom, and a
            // negative offset slides it up into view.
            mFooter.setTranslationY(offset + Math.max(mFooterHeight, 1));
        }
    }

    /**
     * The first child that is neither header nor footer.
     */
    private View getContent() {
        // The header and footer are skipped by identity, so the content can be any child in any
        // order.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }
}
