/*
 * Shows or dismisses the shared wait dialog on the UI thread, but only when the given context is
 * an Activity.
 */
package com.norronex.activity.mainPage.feigetask.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * 网络请求过程中弹出等待dialog
 */

public class FeigeHttpUiTips {

    /**
     * Does nothing for non-Activity contexts or an Activity that is finishing or destroyed, so no
     * dialog is attached to a dead window.
     */
    public static void showDialog(final Context mContext, final int count, final int total) {
        //和调用处的activity生命周期同步
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }

        //android 4.2以前没有isDestroyed , 不判断 直接执行
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        activity.runOnUiThread(() -> FeigeWaitDialogUtils.showWaitDialog(mContext, count, total));
    }

    /**
     * Unlike showDialog, this does not check whether the Activity is finishing before posting the
     * dismiss.
     */
    public static void dismissDialog(final Context mContext) {
        //和调用处的activity生命周期同步
        if (!(mContext instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) mContext;
        activity.runOnUiThread(() -> FeigeWaitDialogUtils.stopWaitDialog());
    }
}
