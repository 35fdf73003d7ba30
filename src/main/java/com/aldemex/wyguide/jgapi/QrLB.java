/*
 * Sends a scanned QR code's key and value to the server and acts on the returned action type.
 * getQrcode stores the calling activity in mContext, posts the parameters on the applied
 * schedulers, and on success switches on action_type. A "tips" result shows a dialog, "url" opens
 * WebViewActivity through gotoWeb, "partner_task" launches TaskReportActivity, and any other type
 * shows a toast. Because the object is a singleton, mContext keeps the activity from the latest
 * getQrcode call, and gotoWeb relies on it.
 */
package com.aldemex.wyguide.jgapi;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.http.param.ScanQrCodeParams;
import com.norronex.http.response.ScanQrCodeResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * description: 二维码 api 实现类
 */

public class QrLB implements QrLBInterface {
    private static QrLB instance;

    public static QrLB getInstance() {
        if (instance == null) {
            instance = new QrLB();
        }
        return instance;
    }

    private QrLB() {
    }


    /**
     * This field is set only in getQrcode, so it stays null until the first scan request.
     */
    private Activity mContext;
    public static final String HEADER_TOKEN_KEY = "Authorization";




    @Override
    public void getQrcode(Activity context, String key, String value, String token) {

        // This must be assigned before subscribing, because both the observer and gotoWeb read it.
        mContext = context;
        HttpCall.getGalaxyApiService().postQRCode(new ScanQrCodeParams(key, value)).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ScanQrCodeResult>(mContext) {
                    @Override
                    public void onSuccess(ScanQrCodeResult t) {
                        String type = t.getAction_type();

                        // A string switch needs a non-null action_type, and a null value throws
                        // NullPointerException here.
                        switch (type) {
                            case "tips":
                                // The dialog shows action_id as its message with only a close
                                // button, and tapping outside does not dismiss it.
                                new AlertDialog.Builder(mContext)
                                        .setMessage(t.getAction_id())
                                        .setNegativeButton(R.string.btn_close, null)
                                        .show()
                                        .setCanceledOnTouchOutside(false);
                                break;
                            case "url":
                                // action_id is used as the URL, and the null title passes through
                                // to WebViewActivity.
                                gotoWeb(null, t.getAction_id());
                                break;
                            case "partner_task":
                                try {
                                    // action_id must be a decimal integer, so "42" becomes 42. A
                                    // value like "abc" throws NumberFormatException, which is
                                    // caught below, so nothing opens and only a log line is
                                    // written.
                                    int task_id = Integer.parseInt(t.getAction_id());
                                        String project_code = "";
                                        String project_name = "";
                                        ScanQrCodeResult.ExtraBean extra = t.getExtra();
                                    // Project code and name stay empty strings when the response
                                    // carries no extra block.
                                    if (extra!=null){
                                            project_code = t.getExtra().getProject_code();
                                             project_name= t.getExtra().getProject_name();
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, TaskReportActivity.class);
                                    // These are fixed extras for the report screen, with the
                                    // parsed task id sent as project_log_id.
                                    intent.putExtra("firstType", "BUCR07");
                                    intent.putExtra("task_type", 1);
                                    intent.putExtra("project_log_id", task_id);
                                    intent.putExtra("title", "合伙人报事");
                                    intent.putExtra("project_code", project_code);
                                    intent.putExtra("project_name", project_name);
                                    context.startActivity(intent);

                                } catch (Exception e) {
                                    LogUtil.e("Exc", e.toString());
                                }

                                break;
                            default:
                                // Any action type not handled above shows a toast asking the user
                                // to upgrade the app.
                                ToastUtil.toast("App版本过低，请升级");
                                break;
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure handling is left entirely to BaseObserver.
                        super.onFailure(code, message);
                    }
                });
    }


    /**
     * Opens the given URL with the title bar visible. It needs mContext to have been set by
     * getQrcode, otherwise building the Intent fails.
     */
    public void gotoWeb(String title, String text) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("titleVisible", true);
        intent.putExtra("url", text);
        mContext.startActivity(intent);
    }


}
