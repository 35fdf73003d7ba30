/*
 * Each overload ends in one of three calls on the library's ToastUtils singleton (plain, or with a
 * drawable), except toast(Context, String, int), which builds an Android Toast itself.
 */
package com.norronex.util;

import android.content.Context;
import android.widget.Toast;

import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;
import com.aldemex.libvanke.util.ApplicationUtils;

/**
 * The app's toasts: plain, success and failure (with their icons), through the library's
 * ToastUtils; those given a context and a duration are plain Toasts.
 */
public class ToastUtil {

    public static void toast(String msg) {
        ToastUtils.getInstance().show(msg);
    }

    public static void toast(int resId) {
        // The string is read from the application context, so this works without an Activity.
        toast(ApplicationUtils.getAppContext().getString(resId));
    }

    public static void toast(Context context, String msg) {
        // The context is not used here; the message takes the library path.
        toast(msg);
    }

    public static void toast(Context context, int resId) {
        // Unlike toast(int), the string is read from the given context.
        toast(context.getString(resId));
    }

    public static void toast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void toastSuccess(String msg) {
        ToastUtils.getInstance().show(msg, R.drawable.toast_success_new);
    }

    public static void toastSuccess(Context context, String msg) {
        toastSuccess(msg);
    }

    public static void toastSuccess(Context context, String msg, int duration) {
        // The duration is not used; the library's toast decides how long it shows.
        toastSuccess(msg);
    }

    public static void toastFail(String msg) {
        ToastUtils.getInstance().show(msg, R.drawable.toast_falid_new);
    }

    public static void toastFail(int resId) {
        toastFail(ApplicationUtils.getAppContext().getString(resId));
    }

    public static void toastFail(Context context, String msg) {
        toastFail(msg);
    }

    /**
     * A toast with an image; 0 shows the text alone.
     */
    public static void toastImgMsg(Context context, int imgResId, String msg) {
        // imgResId is passed on unchanged; the context is not used.
        ToastUtils.getInstance().show(msg, imgResId);
    }
}
