/*
 * Closes a task with a required message after the user confirms. The right button checks that the
 * message is non-empty, then shows a TextDialog whose right button dismisses it and calls
 * closeTask. On success a toast is shown and the next screen depends on how this one was opened. A
 * push-opened screen clears its task stack; otherwise MainPageActivity is started, either on the
 * task tab or with TaskListActivity named as the activity to open.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.AppInstance;
import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.commonview.TextDialog;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class TaskCloseActivity extends AbstractHandlePushActivity {

    private String taskNo;
    private Textarea msgEt;
    private TextDialog textDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_close);
        setTitle(getString(R.string.title_task_close));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));

        taskNo = getIntent().getStringExtra("taskNo");
        msgEt = (Textarea) findViewById(R.id.et_msg);
    }

    private void closeTask() {
        dialog.show();
        HandleTaskParam param = new HandleTaskParam();
        param.setRequestId(HttpApiConfig.POST_HANDLE_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());

        // Closing is sent as the "close" action to the task's in_progress path, with request id
        // POST_HANDLE_TASK_ID.
        param.setAction("close");
        param.setMsg(msgEt.getText());

        ActResponseHandler handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // The <task_no> placeholder in the path is replaced with this task's number.
        HttpExcutor.getInstance().post(this, HandleTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/in_progress",
                "<task_no>", taskNo), param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        // An empty message stops the flow here with a failure toast, before any dialog is shown or
        // request is sent.
        if (TextUtils.isEmpty(msgEt.getText())){
            ToastUtil.toastFail(this,getString(R.string.has_empty_data));
            return;
        }

        // A new dialog is built on every tap; the field keeps the latest one so the listener can
        // dismiss it.
        textDialog = new TextDialog(this);
        textDialog.setTitle(getString(R.string.title_task_close));
        textDialog.setMessage(getString(R.string.warn_task_close));
        textDialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is dismissed first, so it is gone when closeTask shows
                // the loading dialog.
                if (textDialog.isShowing()) {
                    textDialog.dismiss();
                }
                closeTask();
            }
        });
        textDialog.show();
    }

    @Override
    public void onHttpSuc(int status, int requestId, Object object) {
        super.onHttpSuc(status, requestId, object);
        ToastUtil.toast(this, getString(R.string.submit_suc));
        // When opened from a push, the task stack is cleared instead of returning to the main
        // page.
        if (isFromPush) clearTaskStack();
        else
        if (AppInstance.getInstance().isTask) {
            Intent intent = new Intent(this, MainPageActivity.class)
                    .putExtra("task", true)
                    .putExtra("tab", R.id.task);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainPageActivity.class);
            intent.putExtra("goActivity", TaskListActivity.class.getName());
            startActivity(intent);
        }

    }
}
