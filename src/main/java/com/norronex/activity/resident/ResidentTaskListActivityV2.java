/*
 * Shows the task history of one resident through the TaskGrabActivity list, querying by user id,
 * customer code and house code taken from the extras under the three key constants. Its own
 * onHttpSuc stops both loading indicators, replaces the list for the first page and appends for
 * later pages. Tapping a row opens TaskDetailActivity with only the task number.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.task.TaskDetailActivity;
import com.norronex.activity.task.TaskGrabActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetResidentTasksParamV2;
import com.norronex.http.response.TasksResponse2;
import com.aldemex.wyguide.R;

public class ResidentTaskListActivityV2 extends TaskGrabActivity {

    /**
     * The user id key is "id", the same key ResidentTaskListActivity reads.
     */
    public static final String USER_ID = "id";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    public static final String HOUSE_CODE = "HOUSE_CODE";

    private int id;
    private String customerCode;
    private String houseCode;

    @Override
    protected void init() {
        // A fixed title string is used here instead of a string resource or an extra.
        setTitle("历史工单");
        // An absent user id defaults to 0 here, not -1.
        id = getIntent().getIntExtra(USER_ID, 0);
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE);
        houseCode = getIntent().getStringExtra(HOUSE_CODE);
        TextView emptyTv = (TextView) findViewById(android.R.id.empty);
        emptyTv.setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {
        GetResidentTasksParamV2 param = new GetResidentTasksParamV2();
        param.setRequestId(954);
        param.addHeader("Authorization", getHeaderToken());
        param.setUserId(id);
        param.setCustomerCode(customerCode);
        param.setHouseCode(houseCode);
        param.setPage(page);
        ActResponseHandler<TasksResponse2> handler
                = new ActResponseHandler<TasksResponse2>(this, TasksResponse2.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int flag, int requestId, Object result) {
        // Both the pull-to-refresh and load-more indicators are stopped before the data is
        // applied.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        TasksResponse2 response = (TasksResponse2) result;
        // Page 1 or lower replaces the list; page 2 appends its tasks after those of page 1.
        if (page <= 1) {
            mData.clear();
        }
        mData.addAll(response.getResult().getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaskDetailActivity.class);
        // Unlike ResidentTaskListActivity, no "grid" extra is sent.
        intent.putExtra("taskNo", mData.get(position).task_no);
        startActivity(intent);
    }
}
