/*
 * Shows a content view in the parent's ViewGroupOverlay and slides it into place by its own
 * height, then slides it out again on dismiss. showAtLocation adds the view to the overlay and
 * measures and lays it out if needed, deferring that work with post while the parent has no size
 * yet. It then installs a window touch interceptor and either reports the show at once or animates
 * first. dismiss runs the reverse path and restores the window callback. isShown, mWindowCallback
 * and the two callback lists are the state shared across these calls; setContentView must run
 * before showAtLocation.
 */
package com.aldemex.baseui.widget.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aldemex.baseui.utils.ViewUtils;

import java.util.ArrayList;

public class MR2NotificationView implements INotification {

    /**
     * Length in milliseconds of both slide animations; setAnimationDuration only ever replaces it
     * with a positive value.
     */
    private long duration = 350;
    private View mContentView;
    private boolean isNoAnimation = false;
    private int SDK_18 = 18;
    private ViewGroup mParentView;
    /**
     * Turns true only when a show completes (at once without animation, or at the end of the show
     * slide) and false at the start of dismiss; showAtLocation returns early while it is true.
     */
    private boolean isShown = false;
    /**
     * Callbacks run in insertion order, null entries are skipped, and a listener added twice runs
     * twice.
     */
    private ArrayList<ShownCallback> mShownCallbacks = new ArrayList<>();
    private ArrayList<DismissCallback> mDismissCallbacks = new ArrayList<>();
    /**
     * Optional animators set through the setters; while one is null, each show or dismiss builds
     * its own ValueAnimator instead.
     */
    private Animator showAnimation;
    private Animator dismissAnimation;
    private View.OnClickListener mOutSideClick;
    /**
     * Non-null while the touch interceptor is installed; it holds the callback returned by
     * ViewUtils.interceptorTouchDispatch, which removeTouchDispatch sets back on the window.
     */
    private Window.Callback mWindowCallback;
    /**
     * Kept so that a reused custom animator carries only the latest end listener added by this
     * class.
     */
    private Animator.AnimatorListener mShowEndListener;
    private Animator.AnimatorListener mDismissEndListener;

    public MR2NotificationView(ViewGroup parentView) {
        // getOverlay on a ViewGroup needs API 18, so older devices are rejected here.
        if (Build.VERSION.SDK_INT < SDK_18) {
            throw new IllegalArgumentException("you must use this over api 18");
        }
        if (parentView == null) {
            throw new IllegalArgumentException("parentView could not br null");
        }
        mParentView = parentView;
    }

    @Override
    public void showAtLocation(final int x, final int y) {
        if (isShown) {
            return;
        }
        // Added to the overlay rather than as a child, so it draws above the parent's children
        // without taking part in the parent's layout.
        mParentView.getOverlay().add(mContentView);
        // An unmeasured parent (both sizes zero) would give the content view a zero-size limit, so
        // the work is posted to run later on the UI thread instead of now.
        if (mParentView.getMeasuredHeight() == 0 && mParentView.getMeasuredWidth()  == 0) {
            mParentView.post(new Runnable() {
                @Override
                public void run() {
                    measureIfNoMeasure(mParentView, mContentView);
                    layoutIfNoLayout(mContentView, x, y);
                    dispatchTouchEvent();
                    if (isNoAnimation) {
                        for (ShownCallback shownCallback : mShownCallbacks) {
                            if (shownCallback != null) {
                                shownCallback.onShow(MR2NotificationView.this);
                            }
                        }
                        isShown = true;
                        return;
                    }
                    showWithAnimation();
                }
            });
        } else {
            measureIfNoMeasure(mParentView, mContentView);
            layoutIfNoLayout(mContentView, x, y);
            dispatchTouchEvent();
            if (isNoAnimation) {
                for (ShownCallback shownCallback : mShownCallbacks) {
                    if (shownCallback != null) {
                        shownCallback.onShow(MR2NotificationView.this);
                    }
                }
                isShown = true;
                return;
            }
            showWithAnimation();
        }
    }

    /**
     * Slides the view down by its own height from where layoutIfNoLayout placed it; with the
     * default y a 120 px view moves from top -120 to top 0. The animator built here is a local, so
     * the field stays null and every show builds a new one.
     */
    private void showWithAnimation() {
        if (showAnimation == null) {
            ValueAnimator showAnimation = ValueAnimator.ofFloat(0, mContentView.getHeight());
            showAnimation.setDuration(duration);
            // Start edges are captured once, so each frame adds the animated offset to fixed
            // values rather than accumulating offsets.
            final int top = mContentView.getTop();
            final int bottom = mContentView.getBottom();
            showAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    int offset = (int) value;
                    // Moving top and bottom together shifts the view without a layout pass;
                    // invalidate makes the overlay redraw it.
                    mContentView.setTop(top + offset);
                    mContentView.setBottom(bottom + offset);
                    mContentView.invalidate();
                }
            });
            showAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    for (ShownCallback shownCallback : mShownCallbacks) {
                        if (shownCallback != null) {
                            shownCallback.onShow(MR2NotificationView.this);
                        }
                    }
                    isShown = true;
                }
            });
            showAnimation.start();
        } else {
            // A custom animator is reused across shows, so the previous end listener is removed
            // first; otherwise each earlier show would add another round of shown callbacks.
            showAnimation.removeListener(mShowEndListener);
            mShowEndListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    for (ShownCallback shownCallback : mShownCallbacks) {
                        if (shownCallback != null) {
                            shownCallback.onShow(MR2NotificationView.this);
                        }
                    }
                    isShown = true;
                }
            };
            showAnimation.addListener(mShowEndListener);
            showAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        // Without animation, the overlay is cleared at once, which removes everything in this
        // parent's overlay, not only the content view.
        if (isNoAnimation) {
            removeTouchDispatch((Activity) mParentView.getContext());
            mParentView.getOverlay().clear();
            isShown = false;
            for (DismissCallback dismissCallback : mDismissCallbacks) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(MR2NotificationView.this);
                }
            }
            return;
        }
        // Cleared before the slide starts, so a showAtLocation made during the dismiss slide is
        // not blocked.
        isShown = false;
        if (dismissAnimation == null) {
            // Slides up by its own height from the current position; a 120 px view at top 0 ends
            // at top -120.
            ValueAnimator dissmissAnimation = ValueAnimator.ofFloat(0, -mContentView.getHeight());
            dissmissAnimation.setDuration(duration);
            final int top = mContentView.getTop();
            final int bottom = mContentView.getBottom();
            dissmissAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    int offset = (int) value;
                    mContentView.setTop(top + offset);
                    mContentView.setBottom(bottom + offset);
                    mContentView.invalidate();
                }
            });
            dissmissAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    for (DismissCallback dismissCallback : mDismissCallbacks) {
                        if (dismissCallback != null) {
                            dismissCallback.onDismiss(MR2NotificationView.this);
                        }
                    }
                }
            });
            dissmissAnimation.start();
        } else {
            dismissAnimation.removeListener(mDismissEndListener);
            mDismissEndListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    for (DismissCallback dismissCallback : mDismissCallbacks) {
                        if (dismissCallback != null) {
                            dismissCallback.onDismiss(MR2NotificationView.this);
                        }
                    }
                }
            };
            dismissAnimation.addListener(mDismissEndListener);
            dismissAnimation.start();
        }
        // The interceptor is removed as soon as the dismiss starts, not when the slide ends.
        removeTouchDispatch((Activity) mParentView.getContext());
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public INotification setNoAnimation(boolean isNoAnimation) {
        this.isNoAnimation = isNoAnimation;
        return this;
    }

    @Override
    public INotification setContentView(View contentView) {
        if (contentView == null) {
            throw new IllegalArgumentException("contentView couldn't be null");
        }
        mContentView = contentView;
        // Forced visible so a view that arrives hidden still draws once it is added to the
        // overlay.
        mContentView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Runs only while the view has no measured size, so a view measured earlier keeps its size.
     * Missing layout params count as MATCH_PARENT width and WRAP_CONTENT height. MATCH_PARENT and
     * fixed sizes measure EXACTLY, WRAP_CONTENT measures AT_MOST. MATCH_PARENT and WRAP_CONTENT
     * take the parent's measured size as the limit, and a fixed size uses its own pixels. For
     * example, MATCH_PARENT width on a 1080 px parent gives EXACTLY 1080, and WRAP_CONTENT height
     * on a 1920 px parent gives AT_MOST 1920.
     */
    private void measureIfNoMeasure(ViewGroup parentView, View contentView) {
        if (contentView.getMeasuredHeight() == 0 && contentView.getMeasuredWidth() == 0) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            boolean isWidthWeight = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT;
            boolean isWidthWrap = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
            boolean isHeightWeight = layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT;
            boolean isHeightWrap = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
            int widthMode;
            int heightMode;
            if (isHeightWeight || !isHeightWrap) {
                heightMode = View.MeasureSpec.EXACTLY;
            } else {
                heightMode = View.MeasureSpec.AT_MOST;
            }
            if (isWidthWeight || !isWidthWrap) {
                widthMode = View.MeasureSpec.EXACTLY;
            } else {
                widthMode = View.MeasureSpec.AT_MOST;
            }
            int measureHeight;
            int measureWidth;
            if (isHeightWeight || isHeightWrap) {
                measureHeight = parentView.getMeasuredHeight();
            } else {
                measureHeight = layoutParams.height;
            }
            if (isWidthWeight || isWidthWrap) {
                measureWidth = parentView.getMeasuredWidth();
            } else {
                measureWidth = layoutParams.width;
            }
            contentView.measure(View.MeasureSpec.makeMeasureSpec(measureWidth, widthMode),
                    View.MeasureSpec.makeMeasureSpec(measureHeight, heightMode));
        }
    }

    /**
     * Always lays the view out at its measured size with its top-left corner at (x, y).
     * Integer.MIN_VALUE or MAX_VALUE act as unset: x becomes 0 and y becomes minus the measured
     * height, so a 120 px tall view spans -120 to 0, just above the parent's top edge.
     */
    private void layoutIfNoLayout(View contentView, int x, int y) {
        if (x == Integer.MIN_VALUE || x == Integer.MAX_VALUE) {
            x = 0;
        }
        if (y == Integer.MIN_VALUE || y == Integer.MAX_VALUE) {
            y = -contentView.getMeasuredHeight();
        }
        contentView.layout(x, y, x + contentView.getMeasuredWidth(), y + contentView.getMeasuredHeight());
    }

    /**
     * must do that to define touch event
     */
    private void dispatchTouchEvent() {
        // Installed at most once; a later showAtLocation while it is installed keeps the first
        // interceptor.
        if (mWindowCallback != null) {
            return;
        }
        // The parent's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) mParentView.getContext();
        // Reused for every event to hold the parent's screen position without allocating.
        final int[] location = new int[2];
        mWindowCallback = ViewUtils.interceptorTouchDispatch(activity, new ViewUtils.TouchDispatchRunnable() {
            @Override
            public boolean interceptor(MotionEvent event) {
                if (mParentView == null) {
                    return false;
                }
                mParentView.getLocationOnScreen(location);
                // Raw coordinates are screen-based. When they fall on the content view, the event
                // is shifted by the parent's scroll minus its screen position, handed to the
                // view's parent and answered with true. A touch elsewhere goes to the
                // outside-click listener, if any, and returns false.
                if (ViewUtils.pointInViewOverLay(mContentView, mParentView,
                        event.getRawX(), event.getRawY())) {
                    event.offsetLocation(mParentView.getScrollX() - location[0], mParentView.getScrollY() - location[1]);
                    ((ViewGroup) mContentView.getParent()).dispatchTouchEvent(event);
                    return true;
                } else if (mOutSideClick != null) {
                    // The listener receives the content view, not the touched view.
                    mOutSideClick.onClick(mContentView);
                }
                return false;
            }
        });
    }

    private void removeTouchDispatch(Activity activity) {
        if (mWindowCallback != null) {
            activity.getWindow().setCallback(mWindowCallback);
            mWindowCallback = null;
        }
    }

    @Override
    public INotification setAnimationDuration(long duration) {
        // Zero or negative durations are ignored and the previous value stays.
        if (duration <= 0) {
            return this;
        }
        this.duration = duration;
        return this;
    }

    @Override
    public INotification setOutSideClick(View.OnClickListener listener) {
        mOutSideClick = listener;
        return this;
    }

    @Override
    public INotification setShowAnimation(Context context, Animator showAnimation) {
        // Null keeps whatever animator is already set.
        if (showAnimation == null) {
            return this;
        }
        this.showAnimation = showAnimation;
        return this;
    }

    @Override
    public INotification setDismissAnimation(Context context, Animator dismissAnimation) {
        if (dismissAnimation == null) {
            return this;
        }
        this.dismissAnimation = dismissAnimation;
        return this;
    }

    @Override
    public void addShownOnCallback(ShownCallback shownCallback) {
        this.mShownCallbacks.add(shownCallback);
    }

    @Override
    public void addDismissCallback(DismissCallback dismissCallback) {
        this.mDismissCallbacks.add(dismissCallback);
    }
}
