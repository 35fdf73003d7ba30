/*
 * Helpers for activity windows: a white status bar, hiding the soft keyboard when a touch lands
 * away from the focused EditText, and hit tests of screen points against views. Keyboard hiding
 * replaces the activity window's Window.Callback with a WindowProxyCallBack. Its touch hook sees
 * each touch before the original callback without consuming it. The hit tests compare points with
 * getLocationOnScreen positions, so the points must be screen coordinates too.
 */
package com.aldemex.baseui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.statusbar.StatusBarFontHelper;

/**
 * <p>
 * 1. 自定义状态栏样式；
 * 2. 点击非 EditText, 关闭软键盘;
 */

public class ViewUtils {
    /**
     * #FFFFFF parses to opaque white; the mode call runs first, then the color is applied.
     */
    public static void setCustomStatusBar(Activity activity) {
        StatusBarFontHelper.setStatusBarMode(activity, true);
        StatusBarFontHelper.setColor(activity, Color.parseColor("#FFFFFF"), 0);
    }

    /**
     * 监听点击 隐藏 键盘
     */
    public static void interceptorHasEditText(final Activity activity, final HiddenEditTextCallback callback) {
        // Each call wraps whatever callback the window has at that moment, so calling this twice
        // nests two proxies and both hooks run.
        interceptorTouchDispatch(activity, new TouchDispatchRunnable() {
            @Override
            public boolean interceptor(MotionEvent event) {
                // Only ACTION_DOWN is checked, giving one decision per gesture; with no focused
                // view nothing happens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View currentFocusView = activity.getCurrentFocus();
                    if (currentFocusView != null) {
                        if (isCustomShouldHideKeyBoard(currentFocusView, event, callback)) {
                            AppUtils.hideKeyBoard(activity);
                        }
                    }
                }
                // Always false, so the touch still reaches the original callback and the screen
                // handles it as before.
                return false;
            }
        });
    }


    /**
     * 判断是否隐藏键盘
     *
     * @param view  {@link android.view.View}
     * @param event {@link android.view.MotionEvent}
     * @return boolean
     */
    protected static boolean isShouldHideKeyBoard(View view, MotionEvent event, HiddenEditTextCallback callback) {
        // Defaults to false, so when the focus is not an EditText the keyboard is kept and the
        // callback is not called.
        boolean isHidden = false;
        if (view instanceof EditText) {
            int[] coordinate = {0, 0};
            view.getLocationOnScreen(coordinate);    //获取EditText在屏幕中的位置
            // Bounds are exclusive. For an EditText at screen (100, 200) sized 300 by 80, a press
            // at (250, 240) is inside and gives false, while x = 100 exactly counts as outside and
            // gives true. getX/getY are compared with screen positions here.
            int left = coordinate[0],
                    top = coordinate[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            /* 判断 按下的位置（坐标）是否在 EditText 位置上 */
            isHidden = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            if (callback != null) {
                callback.isHidden(isHidden);
            }
        }
        return isHidden;
    }

    protected static boolean isCustomShouldHideKeyBoard(View view, MotionEvent event, HiddenEditTextCallback callback) {
        // Defaults to true, so when the focused view is not an EditText the keyboard is hidden and
        // the callback is skipped.
        boolean isHidden = true;
        if (view != null && view instanceof EditText) {
            int[] coordinate = {0, 0};
            view.getLocationOnScreen(coordinate);    //获取EditText在屏幕中的位置
            // Only the vertical band matters, read with getRawY, which is in screen coordinates
            // like getLocationOnScreen. With top 200 and height 80, rawY 250 keeps the keyboard at
            // any x, while rawY 300, or exactly 200, hides it.
            int left = coordinate[0],
                    top = coordinate[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            /* 只比较屏幕 Y 坐标是否落在 EditText 的上下范围内 */
            isHidden = !(event.getRawY() > top && event.getRawY() < bottom);
            if (callback != null) {
                callback.isHidden(isHidden);
            }
        }
        return isHidden;
    }

    /**
     * 拦截 Activity touch 事件
     *
     * @return Window.Callback 原 Callback
     */
    public static Window.Callback interceptorTouchDispatch(final Activity activity, final TouchDispatchRunnable runnable) {
        // Returns the callback the window had before, so a caller can restore it with setCallback.
        // If the window had none, the proxy has no delegate and forwards nothing.
        Window.Callback orgWinCallback = activity.getWindow().getCallback();
        WindowProxyCallBack proxyCallBack = new WindowProxyCallBack(orgWinCallback);
        proxyCallBack.setTouchDispatchCallBack(new WindowProxyCallBack.TouchDispatchCallback() {
            @Override
            public boolean interceptor(MotionEvent event) {
                return runnable.interceptor(event);
            }
        });
        activity.getWindow().setCallback(proxyCallBack);
        return orgWinCallback;
    }

    /**
     * calculate whether the view under the finger
     *
     * @param view  view
     * @param x point x
     * @param y point y
     * @return whether in
     */
    public static boolean pointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        // Left and top edges are inclusive and right and bottom exclusive: a view at left 100 with
        // width 300 covers x from 100 up to but not including 400.
        return x >= left && y >= top && x < left + view.getWidth() && y < top + view.getHeight();
    }

    public static boolean pointInViewOverLay(View view, ViewGroup overlayContainer, float x, float y) {
        if (view == null) {
            return false;
        }
        int location[] = new int[2];
        // getLeft and getTop are offsets within the view's parent, so the result is right only
        // when that parent is overlayContainer or shares its origin; overlayContainer must be
        // non-null.
        overlayContainer.getLocationOnScreen(location);
        int left = location[0] + view.getLeft();
        int top = location[1] + view.getTop();
        return x >= left && y >= top && x < left + view.getWidth() && y < top + view.getHeight();
    }


    /**
     * Receives each hide decision made for a focused EditText, before the keyboard is hidden.
     */
    public interface HiddenEditTextCallback {
        void isHidden(boolean isHidden);
    }

    /**
     * Returning true consumes the touch in WindowProxyCallBack, so the original callback never
     * sees it.
     */
    public interface TouchDispatchRunnable {
        boolean interceptor(MotionEvent event);
    }
}
