/*
 * Overlays a content view on a parent view and slides it in and out with translationY. When the
 * parent already sits in a view group, showAtLocation swaps the parent for a FrameLayout that
 * holds the parent plus the content view in the same slot, and removeFrameLayout reverses that
 * swap on dismiss. While the notification is shown, a window touch interceptor reports touches
 * outside the content to the outside-click listener. setContentView must be called before
 * showAtLocation, and the parent's context must be an Activity because touch handling casts it.
 */
package com.aldemex.baseui.widget.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.aldemex.baseui.utils.ViewUtils;

import java.util.ArrayList;

public class LowerNotificationView implements INotification {
    private FrameLayout mContentLayout;
    private ViewGroup mParentView;
    private View mContentView;
    /**
     * Length in milliseconds of the default slide animations; only positive values replace it.
     */
    private long duration = 350;
    /**
     * Window callback returned when the touch interceptor is installed; it is set back on the
     * window at dismiss.
     */
    private Window.Callback mWindowCallback;
    private View.OnClickListener mOutSideClick;
    /**
     * Makes a second showAtLocation return early; cleared when an animated dismiss ends.
     */
    private boolean isShown = false;
    private Animator showAnimation, dismissAnimation;
    private ArrayList<ShownCallback> mShownCallbacks = new ArrayList<>();
    private ArrayList<DismissCallback> mDismissCallbacks = new ArrayList<>();

    private boolean isNoAnimation = false;

    public LowerNotificationView(ViewGroup parentView) {
        if (parentView == null) {
            throw new IllegalArgumentException("parentView could not be null");
        }
        this.mParentView = parentView;
        mContentLayout = new FrameLayout(parentView.getContext());
    }

    /**
     * The parent's index is found so that the frame takes its exact place. The parent's own layout
     * params move onto the frame, so the surrounding layout sees no change. The parent fills the
     * frame, and the content view is added after it so it draws on top.
     */
    private void replaceOrAddView(ViewGroup parentView, View view, int x, int y) {
        if (parentView.getParent() != null) {
            ViewGroup rootView = (ViewGroup) parentView.getParent();
            int index = 0;
            for (int i = 0, j = rootView.getChildCount(); i < j; i++) {
                if (parentView == rootView.getChildAt(i)) {
                    index = i;
                    break;
                }
            }
            ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
            rootView.removeView(parentView);
            mContentLayout.addView(parentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentLayout.addView(view, setMargin(parentView, view, x, y));
            rootView.addView(mContentLayout, index, parentParams);
        } else {
            // With no grandparent to swap into, the content view is added straight into the
            // parent.
            parentView.addView(view, setMargin(parentView, view, x, y));

        }
    }

    /**
     * Reuses the view's FrameLayout params when it has them; otherwise it creates params of
     * MATCH_PARENT width and WRAP_CONTENT height. Margins are set only when the parent has margin
     * params; otherwise x and y are ignored.
     */
    private FrameLayout.LayoutParams setMargin(ViewGroup parentView, View view, int x, int y) {

        FrameLayout.LayoutParams params = view.getLayoutParams() instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) view.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (parentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
            if (parentParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) parentParams;
                // MIN_VALUE/MAX_VALUE mean default position: left edge, hidden just above the parent
                x = x == Integer.MIN_VALUE || x == Integer.MAX_VALUE ? 0 : x;
                // Example: with a parent top margin of 20, a view measured height of 100 and y =
                // MIN_VALUE, the top margin is 20 - 100 = -80. With x = MIN_VALUE and a left
                // margin of 0, the left margin is 0.
                y = y == Integer.MIN_VALUE || y == Integer.MAX_VALUE ? -view.getMeasuredHeight() : y;
                params.setMargins(marginParams.leftMargin + x, marginParams.topMargin + y, 0, 0);
            }
        }
        return params;
    }

    private void show() {
        // Set before any animation starts, so a showAtLocation call during the slide returns
        // early.
        isShown = true;
        if (isNoAnimation) {
            for (ShownCallback shownCallback : mShownCallbacks) {
                if (shownCallback != null) {
                    shownCallback.onShow(this);
                }
            }
        } else {
            if (showAnimation == null) {
                // Slides down by the view's own height. With the -80 margin from the example in
                // setMargin and a height of 100, the view ends with its top at 20, level with the
                // parent's top margin. Shown callbacks fire only when the animation ends.
                ObjectAnimator animation = ObjectAnimator.ofFloat(mContentView, "translationY", mContentView.getHeight());
                animation.setDuration(duration);
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        for (ShownCallback shownCallback : mShownCallbacks) {
                            if (shownCallback != null) {
                                shownCallback.onShow(LowerNotificationView.this);
                            }
                        }
                    }
                });
                animation.start();
            } else {
                // A custom animator is started as supplied; this class never sets its target.
                showAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        for (ShownCallback shownCallback : mShownCallbacks) {
                            if (shownCallback != null) {
                                shownCallback.onShow(LowerNotificationView.this);
                            }
                        }
                    }
                });
                showAnimation.start();
            }

        }

    }

    private void removeFrameLayout() {
        // There is nothing to undo when the content view was added straight into the parent, since
        // no frame was attached.
        if (mContentLayout.getParent() == null) return;
        ViewGroup viewGroup = (ViewGroup) mContentLayout.getParent();
        int index = 0;
        for (int i = 0, j = viewGroup.getChildCount(); i < j; i++) {
            if (mContentLayout == viewGroup.getChildAt(i)) {
                index = i;
                break;
            }
        }

        viewGroup.removeView(mContentLayout);
        // Child 0 is the original parent, added first in replaceOrAddView. The content view is
        // removed from the detached frame as well.
        View view = mContentLayout.getChildAt(0);
        mContentLayout.removeAllViews();
        // The parent goes back to the frame's index with the frame's params, which are the
        // parent's original params moved there in replaceOrAddView.
        viewGroup.addView(view, index, mContentLayout.getLayoutParams());
    }

    @Override
    public void showAtLocation(final int x, final int y) {
        if (isShown) {
            return;
        }
        // The content view has usually not been measured yet, so the margins set here use a height
        // of 0. The posted runnable recomputes them.
        replaceOrAddView(mParentView, mContentView, x, y);
        // The runnable runs after the pending layout pass, so the measured height is known when
        // the margins are set again, the touch interceptor is installed and the show starts.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                mContentView.setLayoutParams(setMargin(mParentView, mContentView, x, y));
                dispatchTouchEvent();
                show();
            }
        });

    }

    private void dispatchTouchEvent() {
        // Throws ClassCastException if the parent's context is not an Activity.
        final Activity activity = (Activity) mParentView.getContext();
        final int[] location = new int[2];
        mWindowCallback = ViewUtils.interceptorTouchDispatch(activity, new ViewUtils.TouchDispatchRunnable() {
            @Override
            public boolean interceptor(MotionEvent event) {
                if (mParentView == null) return false;
                mParentView.getLocationOnScreen(location);
                // The listener is invoked, with the content view, for each motion event that
                // pointInViewOverLay places outside the content.
                if (!ViewUtils.pointInViewOverLay(mContentView, mParentView, event.getRawX(), event.getRawY())) {
                    if (mOutSideClick != null)
                        mOutSideClick.onClick(mContentView);
                }
                return  false;
            }
        });
    }

    private void removeTouchDispatch(final Activity activity) {
        if (mWindowCallback != null) {
            // Sets the window's callback back to the one saved when the interceptor was installed.
            activity.getWindow().setCallback(mWindowCallback);
        }
    }

    @Override
    public void dismiss() {
        // Without animation, the window callback and the layout are restored and dismiss callbacks
        // run at once.
        if (isNoAnimation) {
            removeTouchDispatch((Activity) mParentView.getContext());
            removeFrameLayout();
            for (DismissCallback dismissCallback : mDismissCallbacks) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(this);
                }
            }
        } else {
            // Touch interception stops before the exit animation starts, so touches during the
            // slide-out are not reported.
            removeTouchDispatch((Activity) mParentView.getContext());
            if (dismissAnimation == null) {
                // Slides up by the view's height. When the animation ends, it restores the layout,
                // clears isShown and notifies the dismiss callbacks.
                ObjectAnimator animation = ObjectAnimator.ofFloat(mContentView, "translationY", -mContentView.getHeight());
                animation.setDuration(duration);
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeFrameLayout();
                        isShown = false;
                        for (DismissCallback dismissCallback : mDismissCallbacks) {
                            if (dismissCallback != null) {
                                dismissCallback.onDismiss(LowerNotificationView.this);
                            }
                        }
                    }
                });
                animation.start();

            } else {
                dismissAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeFrameLayout();
                        isShown = false;
                        for (DismissCallback dismissCallback : mDismissCallbacks) {
                            if (dismissCallback != null) {
                                dismissCallback.onDismiss(LowerNotificationView.this);
                            }
                        }
                    }
                });
                dismissAnimation.start();
            }
        }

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
    public INotification setContentView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("contentView couldn't be null");
        }
        this.mContentView = view;
        mContentView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public INotification setAnimationDuration(long duration) {
        // The AppNotification helpers pass -1, which leaves the 350 ms default in place.
        if (duration <= 0) return this;
        this.duration = duration;
        return this;
    }

    @Override
    public INotification setOutSideClick(View.OnClickListener outSideClick) {
        this.mOutSideClick = outSideClick;
        return this;

    }

    @Override
    public INotification setShowAnimation(Context context, Animator animation) {
        // Null keeps the default slide animation.
        if (animation == null) {
            return this;
        }
        showAnimation = animation;
        return this;
    }

    @Override
    public INotification setDismissAnimation(Context context, Animator animation) {
        if (animation == null) {
            return this;
        }
        this.dismissAnimation = animation;
        return this;
    }

    @Override
    public void addShownOnCallback(ShownCallback shownCallback) {
        // Null entries and duplicates are both stored. Nulls are skipped when callbacks fire, and
        // a duplicate fires once per entry.
        mShownCallbacks.add(shownCallback);
    }

    @Override
    public void addDismissCallback(DismissCallback dismissCallback) {
        mDismissCallbacks.add(dismissCallback);
    }

}
