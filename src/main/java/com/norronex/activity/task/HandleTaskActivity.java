/*
 * Headless step that sends one task action to the server and reports back. onCreate reads the
 * action, task number and task, then acts at once. The pause action first opens a pause screen for
 * a result and sends its message, resume time and flag. Any other action is sent straight away
 * with no extras. The HTTP callbacks set OK or CANCELED as this screen's result and close it, so
 * the caller learns whether the action went through.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;

public class HandleTaskActivity extends BaseActivity {
    private String taskNo;
    private String action;
    private String appendix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");
        taskNo = getIntent().getStringExtra("taskNo");
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        // The task extra must be present, since its field is read without a null check.
        appendix = task.last_addition_info;
        this.onHandle();

    }

    /**
     * Request code used for the pause screen started from onHandle.
     */
    public static final int PAUSE_TASK_REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pause screen is started for a result, so the request code is
        // not checked. Any other result ends this screen without sending a request.
        if (resultCode == RESULT_OK) {
            // Each of these extras is taken from the pause screen's result and may be null if that
            // screen did not set it.
            String msg = data.getStringExtra("msg");
            String resumeTime = data.getStringExtra("resumeTime");
            String internal = data.getStringExtra("internal");
            doRequest(msg, resumeTime, internal);
        } else {
            finish();
        }
    }

    private void doRequest(String msg, String resumeTime, String internal) {
        dialog.show();
        HandleTaskParam param = new HandleTaskParam();
        // The request id identifies this call in the shared onHttpSuc and onHttpFail callbacks.
        param.setRequestId(HttpApiConfig.POST_HANDLE_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setAction(action);
        param.setMsg(msg);
        param.setResumeTime(resumeTime);
        param.setInternal(internal);
        ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // The task number fills the path placeholder, e.g. "T1" gives
        // "api/norronex/tasks/T1/in_progress".
        HttpExcutor.getInstance().post(this, HandleTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/in_progress", "<task_no>", taskNo), param, handler);
    }

    public void onHandle() {
        // Only the pause action needs user input, and it passes the task's last addition info to
        // the pause screen.
        if ("pause".equals(action)) {
            Intent intent = new Intent(this, TaskPauseActivity.class);
            intent.putExtra("appendix", appendix);
            startActivityForResult(intent, PAUSE_TASK_REQUEST_CODE);
        } else {
            // Non-pause actions carry no message, resume time or flag.
            doRequest(null, null, null);
        }
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object resultObj) {
        // The success result tells the calling screen the action was accepted; this screen then
        // closes.
        super.onHttpSuc(statusCode, requestId, resultObj);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String errorInfo) {
        // On failure the caller gets RESULT_CANCELED, and this screen closes as it does on
        // success.
        super.onHttpFail(statusCode, requestId, errorInfo);
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
