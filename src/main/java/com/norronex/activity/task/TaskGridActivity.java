/*
 * Reuses TaskGrabActivity's list, paging and reply handling for tasks filtered by project, grid
 * and status. The three filter items come in as intent extras and are read in init. The parent
 * calls init before it builds the list and sends the first request, so requestTasks can already
 * use their codes.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTasksGridParam;
import com.norronex.http.response.GridsResponse;
import com.norronex.http.response.TasksResponse;
import com.aldemex.wyguide.R;

/**
 * 根据项目、网格、状态 筛选出来的工单
 *
 */
public class TaskGridActivity extends TaskGrabActivity {

	private GridsResponse.Item checkedProject;
	private GridsResponse.Item checkedGrid;
	private GridsResponse.Item checkedStatus;

	@Override
	protected void init() {
		// Replaces the layout the parent set, before the parent looks up the list and swipe layout
		// in it.
		setContentView(R.layout.act_task_grid);
		setTitle(getString(R.string.title_task_grid));
		// All three extras must be present, since their names are displayed and their codes are
		// sent.
		checkedProject = (GridsResponse.Item) getIntent().getSerializableExtra("project");
		checkedGrid = (GridsResponse.Item) getIntent().getSerializableExtra("grid");
		checkedStatus = (GridsResponse.Item) getIntent().getSerializableExtra("status");
		TextView tvProject = (TextView) findViewById(R.id.tv_project);
		TextView tvGrid = (TextView) findViewById(R.id.tv_grid);
		TextView tvStatus = (TextView) findViewById(R.id.tv_status);
		tvProject.setText(checkedProject.name);
		tvGrid.setText(checkedGrid.name);
		tvStatus.setText(checkedStatus.name);
	}
	
	@Override
	protected void requestTasks() {
		GetTasksGridParam param = new GetTasksGridParam();
		// Sends the page plus the status, project and grid codes with request id 981; replies go
		// through the parent's onHttpSuc.
		param.setRequestId(981);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(page);
		param.setStatus(checkedStatus.code);
		param.setProjectCode(checkedProject.code);
		param.setGridCode(checkedGrid.code);
		ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.putExtra("taskNo", mData.get(position).task_no);
		// Adds a "grid" flag of true alongside the task number.
		intent.putExtra("grid", true);
		startActivity(intent);
	}

	/**
	 * Closes this screen.
	 */
	public void onSelect(View v) {
		finish();
	}

}
