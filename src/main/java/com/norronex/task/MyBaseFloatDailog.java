/*
 * Keeps a floating ball in its own window, placed by layout parameters whose x and y are pixel
 * offsets from the top-left corner. Subclasses supply the ball, optional left and right panels,
 * and the callbacks. show() builds the views once, snaps the ball to its edge and adds the window.
 * DragListener then moves the ball by rewriting those parameters and picks the edge on release.
 * The edge and height are read from per-subclass preferences in the constructor, so savePosition
 * must run before a new ball of the same class is made for them to carry over.
 */
package com.norronex.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A floating ball kept at the left or right edge of the screen. It can be dragged and snaps to the
 * nearer edge when let go; a tap on it opens the panel of its side (when the subclass has one),
 * a tap on the open panel closes it again. Shown over its activity's window, and taken down with
 * that activity; savePosition keeps the edge and height for the next ball.
 */
public abstract class MyBaseFloatDailog {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final SharedPreferences mPreferences;
    private int mHintLocation;
    private FrameLayout mRootView;
    private View mLogoView;
    private View mLeftView;
    private View mRightView;
    private boolean isShowing = false;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    /**
     * @param hintLocation LEFT or RIGHT, the edge the ball first stands at
     * @param defaultY     its first distance from the top, in pixels
     */
    public MyBaseFloatDailog(Context context, int hintLocation, int defaultY) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The file name includes the subclass's simple name, so each kind of ball keeps its own
        // position. Saved values win over the constructor arguments.
        mPreferences = context.getSharedPreferences("float_window_" + getClass().getSimpleName(), Context.MODE_PRIVATE);
        mHintLocation = mPreferences.getInt("hintLocation", hintLocation);
        mParams.y = mPreferences.getInt("y", defaultY);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TOP | START makes mParams.x and mParams.y offsets from the top-left corner, which
        // snapToEdge and the drag arithmetic assume.
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and the soft keyboard stay with the window beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // An activity context gives an in-app window tied to that activity. Any other context
        // needs an overlay window type, which changed on Android O.
        if (isApplictionDialog()) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    protected abstract View getLeftView(LayoutInflater mInflater, View.OnTouchListener touchListener);

    protected abstract View getRightView(LayoutInflater mInflater, View.OnTouchListener touchListener);

    protected abstract View getLogoView(LayoutInflater mInflater);

    /**
     * The ball has come to rest at an edge: undo what dragging changed.
     */
    protected abstract void resetLogoViewSize(int hintLocation, View logoView);

    /**
     * Called while the ball is dragged (currentOffset: how far it moved sideways), and once more
     * with draging false and isResetPosition true when it snaps to an edge.
     */
    protected abstract void dragingLogoViewOffset(View logoView, boolean draging, boolean isResetPosition, float currentOffset);

    public abstract void shrinkLeftLogoView(View logoView);

    public abstract void shrinkRightLogoView(View logoView);

    public abstract void leftViewOpened(View lefView);

    public abstract void rightViewOpened(View rightView);

    public abstract void leftOrRightViewClosed(View logoView);

    /**
     * The activity the ball stands over is destroyed.
     */
    protected abstract void onDestoryed();

    public Context getContext() {
        return mContext;
    }

    /**
     * True when the ball belongs to an activity's window rather than to the whole application.
     */
    public boolean isApplictionDialog() {
        return mContext instanceof Activity;
    }

    public boolean isVisibility() {
        return isShowing;
    }

    public void show() {
        // Adding the same view a second time would be rejected by WindowManager.
        if (isShowing) {
            return;
        }
        // Views are built once and reused across dismiss and show.
        if (mRootView == null) {
            createViews();
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // Nothing is registered or added for an activity that is already finishing.
            if (activity.isFinishing()) {
                return;
            }
            // A new callback for each show; dismiss unregisters it again.
            mLifecycleCallbacks = new DestroyCallbacks(activity);
            activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
        // Runs before addView so the window is added already at the edge. updateLayout does
        // nothing here because isShowing is still false.
        showLogo();
        mWindowManager.addView(mRootView, mParams);
        isShowing = true;
    }

    public void dismiss() {
        // Unregistering comes before the isShowing check, so it also happens when dismiss is
        // reached from the destroy callback.
        if (mLifecycleCallbacks != null) {
            ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
        if (!isShowing) {
            return;
        }
        // Cleared before removal, so the ball counts as hidden even if removal fails.
        isShowing = false;
        try {
            mWindowManager.removeViewImmediate(mRootView);
        } catch (IllegalArgumentException ignore) {
            // the window went with its activity
        }
    }

    /**
     * Keeps the edge and height of the ball for the next one of this kind.
     */
    public void savePosition() {
        // apply writes asynchronously. The values are read only by the next constructor of this
        // subclass.
        mPreferences.edit().putInt("hintLocation", mHintLocation).putInt("y", mParams.y).apply();
    }

    private void createViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Shared by both panels: lifting a finger anywhere on a panel returns to the ball.
        // Returning true consumes every event of the touch.
        View.OnTouchListener closeListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showLogo();
                leftOrRightViewClosed(mLogoView);
            }
            return true;
        };
        mRootView = new FrameLayout(mContext);
        mLogoView = getLogoView(inflater);
        mLeftView = getLeftView(inflater, closeListener);
        mRightView = getRightView(inflater, closeListener);
        mLogoView.setOnTouchListener(new DragListener());
        mRootView.addView(mLogoView);
        // Null panels are skipped. Each one added is hidden by showLogo before the window appears.
        for (View side : new View[]{mLeftView, mRightView}) {
            if (side != null) {
                side.setOnTouchListener(closeListener);
                mRootView.addView(side);
            }
        }
    }

    private void showLogo() {
        setVisible(mLeftView, false);
        setVisible(mRightView, false);
        mLogoView.setVisibility(View.VISIBLE);
        snapToEdge();
    }

    private void snapToEdge() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Measured here because the ball may not be laid out yet, and its width is needed to place
        // it at the right edge.
        mLogoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Right edge is screen width less ball width, e.g. 1080 - 120 = 960. max(0, …) keeps a
        // ball wider than the screen at 0.
        mParams.x = mHintLocation == LEFT ? 0 : Math.max(0, screenWidth - mLogoView.getMeasuredWidth());
        // Reset first, then the subclass may shrink the ball against the chosen edge.
        resetLogoViewSize(mHintLocation, mLogoView);
        if (mHintLocation == LEFT) {
            shrinkLeftLogoView(mLogoView);
        } else {
            shrinkRightLogoView(mLogoView);
        }
    }

    private void openSide() {
        // With no panel on this side, the ball stays as it is and only the opened callback runs,
        // with null.
        View side = mHintLocation == LEFT ? mLeftView : mRightView;
        if (side != null) {
            mLogoView.setVisibility(View.GONE);
            side.setVisibility(View.VISIBLE);
            // Panels are laid out from the left screen edge, whichever side opened.
            mParams.x = 0;
            updateLayout();
        }
        if (mHintLocation == LEFT) {
            leftViewOpened(side);
        } else {
            rightViewOpened(side);
        }
    }

    private void updateLayout() {
        // Before show() or after dismiss the view is not attached, and updateViewLayout would
        // throw.
        if (isShowing) {
            mWindowManager.updateViewLayout(mRootView, mParams);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Moves the ball with the finger; a touch that does not move is a tap.
     */
    private class DragListener implements View.OnTouchListener {
        /**
         * Distance in pixels a finger may wander before a touch counts as a drag.
         */
        private final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        private float downX, downY;
        private int startX, startY;
        private boolean draging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the window moves under the finger,
                    // so view-relative coordinates would shift with it.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = mParams.x;
                    startY = mParams.y;
                    draging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // Example: with a slop of 24 px, a finger moved 10 right and 20 down gives
                    // 22.4, still a tap. Once past the slop, dragging stays on until release.
                    if (!draging && Math.hypot(dx, dy) > touchSlop) {
                        draging = true;
                    }
                    if (draging) {
                        // Start position plus the whole offset from the down point keeps the ball
                        // under the finger with no jump.
                        mParams.x = (int) (startX + dx);
                        mParams.y = (int) (startY + dy);
                        dragingLogoViewOffset(mLogoView, true, false, Math.abs(dx));
                        updateLayout();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (draging) {
                        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                        // The side comes from where the finger is lifted: on a 1080 px screen a
                        // release at x 500 goes left, and 540 or more goes right.
                        mHintLocation = event.getRawX() < screenWidth / 2f ? LEFT : RIGHT;
                        dragingLogoViewOffset(mLogoView, false, true, 0);
                        snapToEdge();
                        updateLayout();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        openSide();
                    }
                    break;
                default:
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        }
    }

    private class DestroyCallbacks implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        DestroyCallbacks(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            // Registered on the whole application, so every activity's destruction arrives here;
            // only its own activity counts.
            if (destroyed == activity) {
                // The subclass hears of it before the window is removed and the callback
                // unregistered.
                onDestoryed();
                dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
