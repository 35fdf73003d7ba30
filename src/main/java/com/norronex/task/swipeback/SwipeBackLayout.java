/*
 * Wraps an activity's content and moves it with edge drags through a ViewDragHelper.
 * attachToActivity must run after the content is set, since it moves the decor view's first child
 * into this layout. The helper then captures only that child and clamps it to one side of the
 * tracked edge, while computeScroll drives the settle animation frame by frame.
 * onViewPositionChanged turns the position into a fraction of the content's size and finishes the
 * activity once the content is fully out, for both a released drag and scrollToFinishActivity.
 */
package com.norronex.task.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content. A drag that starts at a tracked edge moves the content with the
 * finger; let go past a third of the way (or flung), it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Same bit values as the helper's own flags, so they pass straight to it and can be or-ed
     * together.
     */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * Fraction of the width or height past which a slow release slides the content out.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * In dp per second; the constructor scales it to pixels, e.g. 1200 px/s at density 3.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mTrackingEdge;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Which edges start a swipe: EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, or several or-ed together.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mTrackingEdge = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out over the tracked edge, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        int left = 0, top = 0;
        // When several edges are tracked, left wins, then right, then bottom, the same order as in
        // the drag callback.
        if ((mTrackingEdge & EDGE_LEFT) != 0) {
            left = mContentView.getWidth();
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
            left = -mContentView.getWidth();
        } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
            top = -mContentView.getHeight();
        }
        mDragHelper.smoothSlideViewTo(mContentView, left, top);
        // Starts the computeScroll loop that moves the content each frame.
        invalidate();
    }

    /**
     * Moves the window's content into this layout, so that it can be dragged away.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        Drawable background = decor.getBackground();
        // The content keeps the window's background; the window itself shows what lies below.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decorChild.setBackground(background);
        // Removed before being added here, because a view may have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        // This layout now stands where the content stood.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // The helper intercepts only once an edge drag has begun, so ordinary touches still reach
        // the content.
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the following events of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content one step; when this returns false the slide is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content, and only when this pointer started at a tracked edge.
            return child == mContentView && mDragHelper.isEdgeTouched(mTrackingEdge, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Non-zero only when a side edge is tracked, which lets the helper capture sideways
            // drags. The number is the flag itself, not a distance.
            return mTrackingEdge & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mTrackingEdge & EDGE_BOTTOM;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                // Left edge: the content can move only rightwards, between 0 and its width.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                // Right edge: only leftwards, down to minus its width.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                // Bottom edge: the content moves up, at most by its own height.
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (left != 0) {
                // Example: left 540 on a 1080 px wide view gives 0.5. With no sideways offset, the
                // vertical one is used.
                mScrollPercent = Math.abs((float) left / changedView.getWidth());
            } else {
                mScrollPercent = Math.abs((float) top / changedView.getHeight());
            }
            invalidate();
            // Fully out (1.0) finishes the activity once, with no closing animation, since the
            // content has already left the screen.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth(), height = releasedChild.getHeight();
            int left = 0, top = 0;
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                // Velocities under the minimum reach here as 0, and then position decides:
                // released at 400 of 1080 (0.37 > 0.3), the content slides out. A fling back
                // settles at 0 however far it went.
                left = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? width : 0;
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? -width : 0;
            } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? -height : 0;
            }
            // Settling runs through computeScroll; reaching the far side finishes the activity in
            // onViewPositionChanged.
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
