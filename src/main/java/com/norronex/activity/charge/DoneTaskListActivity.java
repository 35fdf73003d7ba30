/*
 * Lists maintenance tasks waiting for payment by filling in TaskGrabActivity's hooks: init sets
 * the title and the empty-list text, requestTasks fetches the current page, and a tap opens
 * RepairReceiptActivity with the chosen task.
 */
package com.norronex.activity.charge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.activity.task.TaskGrabActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.TasksResponse;
import com.aldemex.wyguide.R;

/**
 * 待收费任务列表
 */
public class DoneTaskListActivity extends TaskGrabActivity {

    @Override
    protected void init() {
        setTitle("待收费任务");
        ((TextView) findViewById(android.R.id.empty)).setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {
        // The anonymous param sets the endpoint path in onInitApi.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/task_payment/maintenance_tasks";
            }
        };
        // Request id 985 tags this request for the response handler.
        param.setRequestId(985);
        param.addHeader("Authorization", getHeaderToken());
        // page comes from the base class, which manages paging.
        param.setPage(page);
        ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(
                this, TasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, RepairReceiptActivity.class);
        // mData holds the tasks loaded so far, in list position order.
        intent.putExtra("task", mData.get(position));
        startActivity(intent);
    }
}
