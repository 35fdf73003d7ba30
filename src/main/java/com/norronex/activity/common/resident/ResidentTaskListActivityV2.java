/*
 * Shows a resident's task history, filtered by user id, customer code, house code and task type
 * taken from the extras whose keys are defined below. The response is a TasksResponse2, and
 * onHttpSuc merges it into the list itself. Tapped rows open TaskDetailActivity without the "grid"
 * extra.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.common.task.TaskDetailActivity;
import com.norronex.activity.common.task.TaskGrabActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetResidentTasksParamV2;
import com.norronex.http.response.TasksResponse2;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

public class ResidentTaskListActivityV2 extends TaskGrabActivity {

    /**
     * Intent keys that callers must use. USER_ID is "id", the same key ResidentTaskListActivity
     * reads.
     */
    public static final String USER_ID = "id";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    public static final String HOUSE_CODE = "HOUSE_CODE";
    public static final String TASK_TYPE = "TASK_TYPE";

    private int id;
    private String customerCode;
    private String houseCode;
    private String taskType;

    @Override
    protected void init() {
        setTitle("历史工单");
        // The id defaults to 0 here. The three strings are null when their extras are absent.
        id = getIntent().getIntExtra(USER_ID, 0);
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE);
        houseCode = getIntent().getStringExtra(HOUSE_CODE);
        taskType = getIntent().getStringExtra(TASK_TYPE);

        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {
        GetResidentTasksParamV2 param = new GetResidentTasksParamV2();
        param.setRequestId(HttpApiConfig.GET_RESIDENT_TASKS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setUserId(id);
        param.setCustomerCode(customerCode);
        param.setHouseCode(houseCode);
        param.setPage(page);
        param.setTaskType(taskType);
        ActResponseHandler handler = new ActResponseHandler<TasksResponse2>(this,
                TasksResponse2.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int type, int requestCode, Object bean) {
        // Stops both the pull-to-refresh and the load-more indicators before the list changes.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        TasksResponse2 response = (TasksResponse2) bean;
        // Page 1 or lower replaces the list; a higher page appends. For example, page 1 clears
        // mData and adds 20 rows, then page 2 adds its rows after them.
        if (page <= 1) {
            mData.clear();
        }
        mData.addAll(response.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(this, TaskDetailActivity.class);
        // position indexes mData directly, because this list has no header row.
        detailIntent.putExtra("taskNo", mData.get(position).task_no);
        startActivity(detailIntent);
    }
}
