/*
 * Holds a single wait dialog shared by all callers. It is shown or updated on demand and dropped
 * on stop, so the next show builds a fresh one.
 */
package com.norronex.activity.mainPage.feigetask.widget;

import android.app.Activity;
import android.content.Context;

import com.aldemex.wyguide.R;

public class FeigeWaitDialogUtils {

    /**
     * Built with the context of the first call after the last stop, and later calls reuse it even
     * if they pass a different Activity.
     */
    private static FeigeWaitDialog waitDialog;

    /**
     * A live Activity either shows the dialog with fresh counts or just refreshes its text if it
     * is already visible. Any other context only dismisses a visible dialog and keeps the
     * reference.
     */
    public static void showWaitDialog(Context mContext, int count, int total) {
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (waitDialog == null) {
                waitDialog = new FeigeWaitDialog(mContext, R.style.CustomHttpWaitDialog);
            }
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.update(count, total).show();
            } else {
                waitDialog.update(count, total);
            }
            return;
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Clears the reference only when the dialog was showing, so a dialog that was never shown is
     * kept for reuse.
     */
    public static void stopWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
