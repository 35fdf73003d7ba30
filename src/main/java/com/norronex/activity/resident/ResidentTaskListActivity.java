/*
 * Reuses the TaskGrabActivity task list, with its paging, to show tasks linked to one resident
 * given by the "id" extra, under a title from the "title" extra. Tapping a row opens
 * TaskDetailActivity with the task number and a true "grid" flag.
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
import com.norronex.http.param.GetResidentTasksParam;
import com.norronex.http.response.TasksResponse;
import com.aldemex.wyguide.R;

public class ResidentTaskListActivity extends TaskGrabActivity {

    private int id;

    /**
     * Replaces the parent's init: it sets the title, reads the id (-1 when absent) and sets the
     * empty-list text.
     */
    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("title"));
        id = getIntent().getIntExtra("id", -1);

        TextView emptyTv = (TextView) findViewById(android.R.id.empty);
        emptyTv.setText(R.string.hint_relative_task_empty);
    }

    @Override
    protected void requestTasks() {

        GetResidentTasksParam param = new GetResidentTasksParam();
        param.setRequestId(954);
        param.addHeader("Authorization", getHeaderToken());
        param.setId(id);
        // page comes from the parent, so each call fetches whichever page the parent's paging has
        // reached.
        param.setPage(page);
        ActResponseHandler<TasksResponse> handler
                = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaskDetailActivity.class);
        // position indexes mData directly, which holds only while the list has no header rows.
        intent.putExtra("taskNo", mData.get(position).task_no);
        intent.putExtra("grid", true);
        startActivity(intent);
    }
}
