/*
 * Shows and hides a wait dialog and a single network-error alert, acting only on Activity
 * contexts. showDialog and dismissDialog post to the UI thread, and showDialog does so only for an
 * Activity that is neither finishing nor destroyed. alertTip runs only on the thread named "main"
 * and keeps one static CommonDialog, rebuilt when the Activity differs from the last one. A
 * positive click clears it, so the next alert builds a new dialog.
 */
package com.norronex.retrofit.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.norronex.retrofit.utils.CustomWaitDialogUtil;
import com.norronex.widget.CommonDialog;

import java.lang.ref.WeakReference;

public class HttpUiTips {
    /**
     * Weak so the static field does not keep a closed Activity alive; it is read only while
     * commonDialog is non-null.
     */
    private static WeakReference<Context> lastContext;
    private static CommonDialog commonDialog;

    public static void showDialog(final Context mContext, final String messageText) {
        if (mContext instanceof Activity) {
            Activity mActivity = (Activity) mContext;
            if (!mActivity.isFinishing()) {
                // isDestroyed exists from API 17, so on JELLY_BEAN and below only the finishing
                // check applies.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !mActivity.isDestroyed()) {
                    mActivity.runOnUiThread(() -> {
                        CustomWaitDialogUtil.showWaitDialog(mContext, messageText);
                    });
                }
            }
        }
    }

    public static void dismissDialog(final Context mContext) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        ((Activity) mContext).runOnUiThread(CustomWaitDialogUtil::stopWaitDialog);
    }

    public static void alertTip(Context mContext, String desTip, int code) {
        // Off the main thread the alert is dropped, not posted.
        if (!Thread.currentThread().getName().equals("main")) {
            return;
        }
        if(mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
            if(commonDialog == null){
                commonDialog = new CommonDialog(mContext);
            }else if (mContext != lastContext.get()){
                commonDialog = null;
                commonDialog = new CommonDialog(mContext);
            }

            lastContext = new WeakReference<>(mContext);
            commonDialog.setTitle("\u83b7\u53d6\u7f51\u7edc\u670d\u52a1\u5931\u8d25");
            commonDialog.setMessage(desTip);
            commonDialog.setSingle(true);
            commonDialog.setPositive("\u77e5\u9053\u4e86");
            commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    commonDialog = null;
                }

                @Override
                public void onNegtiveClick() {

                }
            });
            commonDialog.show();
        }
    }

}
