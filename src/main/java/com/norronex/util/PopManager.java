/*
 * Shows PopupWindows over an activity and dims that activity's window while they are open. A show
 * call sets the activity window alpha to the requested value and registers a dismiss listener that
 * puts it back to 1, so every dismissal, whether through dismissPop or by the popup itself, undoes
 * the dimming. The single instance is created without locks.
 */
package com.norronex.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norronex.AppInstance;

import java.util.concurrent.atomic.AtomicReference;

public class PopManager {

    private static final AtomicReference<PopManager> INSRANCE = new AtomicReference<>();
    private PopManager() {

    }
    public static PopManager getInstance(){
        // If two threads race, compareAndSet lets only one instance be stored; the loser loops and
        // returns the winner's.
        for (;;){
            PopManager current = INSRANCE.get();
            if (current != null){
                return current;
            }
            current = new PopManager();
            if (INSRANCE.compareAndSet(null, current)) {
                return current;
            }
        }

    }

    public PopupWindow showPopWindow(final Activity activity, View view, float alpha, View location, int gravity, int x, int y, int width){
        // The given width is used as is, while the height follows the content.
        PopupWindow popupWindow = new PopupWindow(view, width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(AppInstance.getInstance().getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        // Focusable together with INPUT_METHOD_NEEDED lets fields inside the popup take the
        // keyboard, and ADJUST_RESIZE resizes around it.
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f,activity);
            }
        });
        // Dimming comes after showing; an alpha such as 0.5 makes the whole activity window half
        // transparent until the dismiss listener restores 1.
        popupWindow.showAtLocation(location, gravity, x, y);
        backgroundAlpha(alpha,activity);

        return popupWindow;
    }

    public PopupWindow showPopWindow(final Activity activity, View view, float alpha, View location, int gravity, int x, int y){
        // Same as the overload above, but always spans the full parent width.
        PopupWindow popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(AppInstance.getInstance().getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f,activity);
            }
        });
        popupWindow .showAtLocation(location, gravity, x, y);
        backgroundAlpha(alpha,activity);
        return popupWindow;
    }

    public void dismissPop(PopupWindow popupWindow){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void backgroundAlpha(float alpha,Activity context){
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }
}
