/*
 * Closes a task that is in progress, with a required reason. The submit button checks the message,
 * then asks for confirmation in a TextDialog; only the dialog's right button calls closeTask.
 * closeTask posts action "close" to the task's in_progress path. onHttpSuc shows a success toast,
 * then either clears the task stack when the screen was opened from a push or returns home with
 * the task list as the target.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.activity.task.push.AbstractHandlePushActivity;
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
    private Textarea msgEt;
    private String taskNo;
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
        param.setAction("close");
        param.setMsg(msgEt.getText());
        ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<HandleTaskResponse>(this,
                HandleTaskResponse.class);

        // The <task_no> placeholder in the in_progress path is replaced by the task number.
        HttpExcutor.getInstance().post(this,
                HandleTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/in_progress", "<task_no>", taskNo), param,
                handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        // An empty message stops here with a toast, and no dialog is shown.
        if (TextUtils.isEmpty(msgEt.getText())) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        } else {
            // A new dialog is built on each tap, and the request is sent only from its right
            // button.
            textDialog = new TextDialog(this);
            textDialog.setTitle(getString(R.string.title_task_close));
            textDialog.setMessage(getString(R.string.warn_task_close));
            textDialog.setOnRightBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (textDialog.isShowing()) {
                        textDialog.dismiss();
                    }
                    closeTask();
                }
            });
            textDialog.show();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        ToastUtil.toast(this, getString(R.string.submit_suc));
        // isFromPush comes from the base class. When opened from a push, the task stack is cleared
        // instead of opening the home screen with "goActivity" naming TaskListActivity.
        if (isFromPush) {
            clearTaskStack();
        } else {
            Intent intent = new Intent(TaskCloseActivity.this, NewHomeActivity.class);
            intent.putExtra("goActivity", TaskListActivity.class.getName());
            startActivity(intent);
        }

    }

}
