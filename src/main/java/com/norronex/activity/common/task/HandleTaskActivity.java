/*
 * Applies an action to a task on the server and reports the outcome to the screen that started it.
 * The action, task number and task object come from the launching intent. A "pause" action first
 * opens TaskPauseActivity to collect a message, resume time, internal flag and image URLs. Any
 * other action posts at once with those values left null. The post goes through HttpExcutor with
 * an ActResponseHandler bound to this activity, and the success and failure callbacks each set a
 * result and finish.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;

/**
 * 处理任务Activity
 *
 */

public class HandleTaskActivity extends BaseActivity{

    public static final int PAUSE_TASK_REQUEST_CODE = 100;

    private String action;

    private String taskNo;

    private String appendix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");
        taskNo = getIntent().getStringExtra("taskNo");
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        // appendix is the task's last_addition_info, passed on to the pause screen as the
        // "appendix" extra.
        appendix = task.last_addition_info;
        onHandle();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled pause screen finishes this activity without any request, so nothing reaches
        // the server.
        if (resultCode == Activity.RESULT_OK){
            String msg = data.getStringExtra("msg");
            String resumeTime = data.getStringExtra("resumeTime");
            String internal = data.getStringExtra("internal");
            String imageUrls = data.getStringExtra("imageUrls");
            LogUtil.e("wft ", " imageUrls " + imageUrls);

            doRequest(msg, resumeTime, internal,imageUrls);
        } else {
            finish();
        }
    }


    /**
     * Every action posts to the same in_progress path for taskNo, with the action carried in the
     * body; non-pause actions send null for msg, resumeTime, internal and images.
     */
    private void doRequest(String msg,String resumeTime, String internal,String imageUrls){
        dialog.show();

        HandleTaskParam param = new HandleTaskParam();
        param.setRequestId(HttpApiConfig.POST_HANDLE_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setAction(action);
        param.setMsg(msg);
        param.setResumeTime(resumeTime);
        param.setInternal(internal);
        param.setImages(imageUrls);

        ActResponseHandler<HandleTaskResponse> actResponseHandler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // setPathParamValue fills the <task_no> placeholder with taskNo, so taskNo T1 gives
        // api/norronex/tasks/T1/in_progress.
        HttpExcutor.getInstance().post(this, HandleTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/in_progress","<task_no>",taskNo), param, actResponseHandler);
    }

    public void onHandle(){
        // Only the exact string "pause" opens the pause form; a null or any other action posts at
        // once.
        if ("pause".equals(action)){//暂停操作
            Intent intent = new Intent(this, TaskPauseActivity.class);
            intent.putExtra("appendix",appendix);
            startActivityForResult(intent,PAUSE_TASK_REQUEST_CODE);
        } else {
            doRequest(null, null, null,null);
        }
    }

    @Override
    public void onHttpSuc(int statusCode, int requestCode, Object result) {
        super.onHttpSuc(statusCode, requestCode,result);
        // RESULT_OK tells the caller the request succeeded; onHttpFail returns RESULT_CANCELED
        // instead, and both finish this screen.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onHttpFail(int statusCode, int requestCode, String errorString) {
        super.onHttpFail(statusCode, requestCode, errorString);
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
