/*
 * Lists the tasks linked to one resident, using TaskGrabActivity's list screen. init reads the
 * title and the resident id from the intent and sets the empty-list text. requestTasks sends a GET
 * for the current page of that resident's tasks. A tapped row opens TaskDetailActivity with its
 * task number and the "grid" flag.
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
import com.norronex.http.param.GetResidentTasksParam;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

public class ResidentTaskListActivity extends TaskGrabActivity {

    /**
     * Resident id from the intent extra "id", or -1 if absent.
     */
    private int id;

    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("title"));
        id = getIntent().getIntExtra("id", -1);

        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {
        GetResidentTasksParam param = new GetResidentTasksParam();
        param.setRequestId(HttpApiConfig.GET_RESIDENT_TASKS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setId(id);
        // page comes from TaskGrabActivity, which drives paging.
        param.setPage(page);
        ActResponseHandler handler = new ActResponseHandler<TasksResponse>(this,
                TasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(this, TaskDetailActivity.class);
        // Rows map to mData without an offset, because no header row is added here.
        detailIntent.putExtra("taskNo", mData.get(position).task_no);
        detailIntent.putExtra("grid", true);
        startActivity(detailIntent);
    }
}
