/*
 * Keeps at most one wait dialog alive in three static fields: a spinner with an optional message
 * line, built in code. showWaitDialog reuses the dialog while it is called with the same activity
 * and only updates the text. A different activity first has the old dialog torn down, and
 * stopWaitDialog dismisses it and clears every field.
 */
package com.norronex.retrofit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * 网络请求时的等待框，同一时间只显示一个。
 */
public class CustomWaitDialogUtil {

    private static Dialog waitDialog;
    private static Context dialogContext;
    private static TextView tvMsg;

    /**
     * @param messageText 提示信息，为空时只显示进度圈
     */
    public static void showWaitDialog(Context mContext, String messageText) {
        // A Dialog needs an activity window, so any other Context or a finishing activity shows
        // nothing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // A dialog of another activity is closed first, so the new one belongs to this window.
        if (waitDialog != null && dialogContext != mContext) {
            stopWaitDialog();
        }
        if (waitDialog == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(mContext));
            tvMsg = new TextView(mContext);
            layout.addView(tvMsg);
            waitDialog = new Dialog(mContext, R.style.CustomHttpWaitDialog);
            waitDialog.setContentView(layout);
            // Back can still cancel it; the fields stay set, so the next call with the same
            // activity shows it again.
            waitDialog.setCanceledOnTouchOutside(false);
            dialogContext = mContext;
        }
        tvMsg.setText(messageText);
        tvMsg.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Clears the fields even when nothing was showing, so the next show builds a fresh dialog.
     */
    public static void stopWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
        dialogContext = null;
        tvMsg = null;
    }
}
