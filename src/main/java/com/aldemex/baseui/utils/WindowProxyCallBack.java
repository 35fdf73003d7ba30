/*
 * Stands in as an activity window's Window.Callback and forwards each call to the delegate
 * mCallBack given at construction. Two hooks run before forwarding: a touch callback that can
 * consume any touch event, and a key callback that can consume the first back-key press. A second
 * callback, mOriginCallback, can be stored and later swapped in as the delegate. With no delegate,
 * the hooks are not consulted. Boolean methods then return false, methods returning a View or
 * ActionMode return null, and void methods do nothing.
 */
package com.aldemex.baseui.utils;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * <p> 用于拦截处理 拦截事件等</p>
 */

public class WindowProxyCallBack implements Window.Callback {
    /**
     * Filled only by setWindowOrginCallBack and read only by changeToOrginCallback. If it was
     * never set, that swap leaves mCallBack null and every method falls back to its default.
     */
    private Window.Callback mOriginCallback;
    /**
     * The current delegate; each forwarding method reads it on every call, so replacing it takes
     * effect at once.
     */
    private Window.Callback mCallBack;
    /**
     * Asked about every touch before the delegate sees it; null lets touches pass straight
     * through.
     */
    private TouchDispatchCallback mTouchDispatchCallBack;
    /**
     * Asked only about the first back-key down event; any other key event skips it.
     */
    private KeyDispatchCallback mBackPressCallback;

    /**
     * The argument becomes the delegate; mOriginCallback stays null until setWindowOrginCallBack
     * is called.
     */
    public WindowProxyCallBack(Window.Callback callback) {
        this.mCallBack = callback;
    }

    public void setWindowOrginCallBack(Window.Callback callBack) {
        this.mOriginCallback = callBack;
    }

    public void setKeyDispatchCallback(KeyDispatchCallback callback) {
        this.mBackPressCallback = callback;
    }

    public void setTouchDispatchCallBack(TouchDispatchCallback callBack) {
        this.mTouchDispatchCallBack = callBack;
    }

    /**
     * The back hook is consulted only while a delegate exists; it gets no event, only the question
     * of whether to consume this one.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mCallBack != null) {
            // Only the first back-key down event, with repeat count 0, goes to the back callback.
            // When it returns true the event is consumed; when it returns false the down event is
            // delegated as usual. The up event and repeats are still delegated.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (mBackPressCallback != null && mBackPressCallback.interceptor()) {
                    return true;
                }
            }
            return mCallBack.dispatchKeyEvent(event);
        }
        return false;
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {

        if (mCallBack != null) {
            return mCallBack.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mCallBack != null) {
            // The hook sees every action of every touch, not just presses. Returning true for one
            // event, such as ACTION_DOWN, withholds only that event; later moves and the up still
            // reach the delegate.
            if (mTouchDispatchCallBack != null && mTouchDispatchCallBack.interceptor(event)) {
                return true;
            }
            return mCallBack.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * Trackball, generic motion and accessibility events go to the delegate unchanged, with no
     * hook.
     */
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (mCallBack != null) {
            return mCallBack.dispatchTrackballEvent(event);
        }
        return false;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (mCallBack != null) {
            return mCallBack.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (mCallBack != null) {
            return mCallBack.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    public View onCreatePanelView(int featureId) {
        if (mCallBack != null) {
            return mCallBack.onCreatePanelView(featureId);
        }
        return null;
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (mCallBack != null) {
            return mCallBack.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (mCallBack != null) {
            return mCallBack.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        if (mCallBack != null) {
            return mCallBack.onMenuOpened(featureId, menu);
        }
        return false;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (mCallBack != null) {
            return mCallBack.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    /**
     * Void notifications like this one are dropped when there is no delegate.
     */
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (mCallBack != null) {
            mCallBack.onWindowAttributesChanged(attrs);
        }
    }

    public void onContentChanged() {
        if (mCallBack != null) {
            mCallBack.onContentChanged();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (mCallBack != null) {
            mCallBack.onWindowFocusChanged(hasFocus);
        }
    }

    public void onAttachedToWindow() {
        if (mCallBack != null) {
            mCallBack.onAttachedToWindow();
        }
    }

    public void onDetachedFromWindow() {
        if (mCallBack != null) {
            mCallBack.onDetachedFromWindow();
        }
    }

    public void onPanelClosed(int featureId, Menu menu) {
        if (mCallBack != null) {
            mCallBack.onPanelClosed(featureId, menu);
        }
    }

    public boolean onSearchRequested() {
        if (mCallBack != null) {
            return mCallBack.onSearchRequested();
        }
        return false;
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload exists from API 23 (M). Below that the delegate is not called
        // and false is returned, even with a delegate set.
        if (mCallBack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mCallBack.onSearchRequested(searchEvent);
        }
        return false;
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (mCallBack != null) {
            return mCallBack.onWindowStartingActionMode(callback);
        }
        return null;
    }

    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The same API 23 guard applies to the typed action-mode overload; otherwise null is
        // returned.
        if (mCallBack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mCallBack.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    public void onActionModeStarted(ActionMode mode) {
        if (mCallBack != null) {
            mCallBack.onActionModeStarted(mode);
        }
    }

    public void onActionModeFinished(ActionMode mode) {
        if (mCallBack != null) {
            mCallBack.onActionModeFinished(mode);
        }
    }

    /**
     * Replaces only the delegate with whatever setWindowOrginCallBack stored; the window keeps
     * this proxy as its callback, so it still receives every call.
     */
    public void changeToOrginCallback() {
        this.mCallBack = mOriginCallback;
    }

    /**
     * After this, back-key presses go straight to the delegate.
     */
    public void removeBackPressCallback() {
        this.mBackPressCallback = null;
    }

    /**
     * Returning true makes dispatchTouchEvent return true and skip the delegate for that event.
     */
    public interface TouchDispatchCallback {
        boolean interceptor(MotionEvent event);
    }

    public interface KeyDispatchCallback {
        /**
         * 拦截键盘事件
         *
         * @return true ：拦截， false :不拦截
         */
        boolean interceptor();
    }
}
