/*
 * Reuses TaskGrabActivity's task list screen for maintenance tasks awaiting payment, replacing its
 * title, empty text, request endpoint and tap action. Tapping a task opens RepairReceiptActivity
 * with that task.
 */
package com.norronex.activity.common.charge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.common.task.TaskGrabActivity;
import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.TasksResponse;
import com.aldemex.wyguide.R;

public class DoneTaskListActivity extends TaskGrabActivity {
    @Override
    protected void init() {
        setTitle("待收费任务");
        ((TextView) findViewById(android.R.id.empty)).setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {
        // The anonymous subclass sets the endpoint path in onInitApi.
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                this.api = "api/task_payment/maintenance_tasks";
            }};
        param.setRequestId(985);
        param.addHeader("Authorization", getHeaderToken());
        // page is the paging state inherited from TaskGrabActivity; responses are parsed as
        // TasksResponse by ActResponseHandler.
        param.setPage(page);
        ActResponseHandler handler = new ActResponseHandler<>(this, TasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RepairReceiptActivity.class);
        // The position indexes the inherited mData list directly.
        intent.putExtra("task", mData.get(position));
        startActivity(intent);
    }
}
