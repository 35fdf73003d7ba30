/*
 * Builds AlertDialog.Builder instances whose view is an inflated custom layout with a title and a
 * content TextView; the caller adds buttons and shows the dialog. The overloads first resolve
 * string resource ids and then all pass through the String, String version.
 */
package com.norronex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class CustomAlertDialogUtil {

    /**
     * 自定义提示框
     *
     * @param context 上下文对象
     * @param title   标题
     * @param content 内容
     */
    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, String title, String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A new view is inflated for every builder, so builders never share views.
        View toastRoot = View.inflate(context, R.layout.custom_alert_dialog, null);

        TextView tv_title = toastRoot.findViewById(R.id.title);
        TextView tv_content = toastRoot.findViewById(R.id.content);
        tv_content.setText(content);

        // Three cases: title and content both present sets the title; an empty title with content
        // hides the title row; empty content leaves the title as the layout defines it, neither
        // set nor hidden.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            tv_title.setText(title);

        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            tv_title.setVisibility(View.GONE);

        }
        builder.setView(toastRoot);

        return builder;
    }

    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, int title, int content) {
        return obtainBipbipDialogBuilder(context, context.getResources().getString(title), context.getResources().getString(content));
    }

    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, String title, int content) {
        return obtainBipbipDialogBuilder(context, title, context.getResources().getString(content));
    }

    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, int title, String content) {
        return obtainBipbipDialogBuilder(context, context.getResources().getString(title), content);
    }

    /**
     * Passes a null title, so the title row is hidden whenever content is non-empty.
     */
    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, String content) {
        return obtainBipbipDialogBuilder(context, null, content);
    }

    public static AlertDialog.Builder obtainBipbipDialogBuilder(Context context, int content) {
        return obtainBipbipDialogBuilder(context, null, context.getResources().getString(content));
    }


}
