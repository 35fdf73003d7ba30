/*
 * Null-tolerant facade over a QMUIDialog. Every show, hide, dismiss and cancel setting silently
 * does nothing when the wrapped dialog is null, and isShowing reports false. The text getters read
 * only from a CustomDialog and return null for any other dialog type or for null, so callers need
 * not check the concrete class.
 */
package com.aldemex.baseui.widget.dialog;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class CustomDialogHelper {
    private QMUIDialog mDialog;

    public CustomDialogHelper(QMUIDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * 展示弹窗
     */
    public void show() {
        if (mDialog == null) {
            return;
        }
        mDialog.show();
    }

    /**
     * 设置是否可以取消
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        if (mDialog == null) {
            return;
        }
        mDialog.setCancelable(cancelable);
    }

    /**
     * 设置点外部是否可以取消
     *
     * @param cancel
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog == null) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void showWithImmersiveCheck(Activity activity) {
        if (mDialog == null) {
            return;
        }
        mDialog.showWithImmersiveCheck(activity);
    }

    public void showWithImmersiveCheck() {
        if (mDialog == null) {
            return;
        }
        mDialog.showWithImmersiveCheck();
    }

    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    /**
     * Hides the window but keeps the dialog, whereas dismiss ends it. Both do nothing when the
     * dialog is null.
     */
    public void hide(){
        if (mDialog == null) {
            return;
        }
        mDialog.hide();
    }

    public void dismiss(){
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
    }

    public CharSequence getContent() {
        // instanceof is false for null, so this single check covers both a missing dialog and a
        // plain QMUIDialog.
        if (mDialog instanceof CustomDialog) {
            return ((CustomDialog) mDialog).getContent();
        }
        return null;
    }

    public CharSequence getSubContent() {
        if (mDialog instanceof CustomDialog) {
            return ((CustomDialog) mDialog).getSubContent();
        }
        return null;
    }

    public CharSequence getTitle() {
        if (mDialog instanceof CustomDialog) {
            return ((CustomDialog) mDialog).getTitle();
        }
        return null;
    }

    public CharSequence getSubTitle() {
        if (mDialog instanceof CustomDialog) {
            return ((CustomDialog) mDialog).getSubTitle();
        }
        return null;
    }

    public CharSequence getEditTextContent() {
        if (mDialog instanceof CustomDialog) {
            return ((CustomDialog) mDialog).getEditTextContent();
        }
        return null;
    }
}
