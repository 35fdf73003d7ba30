/*
 * Base for screens built on the library's BaseActivity. It supplies CustomInteractorViewLB as the
 * view wrapped around content, and hides the soft keyboard on a touch-down no child consumed,
 * consuming that event.
 */
package com.norronex.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.aldemex.libvanke.varyview.IInteractorView;

public abstract class BaseCommonActivityLB  extends com.aldemex.libvanke.base.BaseActivity {


    @Override
    protected IInteractorView getInteractorView(View content) {
        return new CustomInteractorViewLB(this, content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeInputMethod();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Without a focused view there is no window token to hide the keyboard through, so
            // nothing happens.
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
}
