/*
 * Lists tasks for one project, grid and status chosen elsewhere, reusing TaskGrabActivity's paging
 * and refresh. The three choices arrive as serialized GridsResponse items, are shown as labels,
 * and their codes filter every page request. Opening an item also marks the detail screen as
 * coming from a grid.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTasksGridParam;
import com.norronex.http.response.GridsResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

public class TaskGridActivity extends TaskGrabActivity {

	private GridsResponse.Item checkedProject;
	private GridsResponse.Item checkedGrid;
	private GridsResponse.Item checkedStatus;
	
	@Override
	protected void init() {
		setContentView(R.layout.act_task_grid);
		setTitle(getString(R.string.title_task_grid));
		
		Intent intent = getIntent();
		checkedProject = (GridsResponse.Item) intent.getSerializableExtra("project");
		checkedGrid = (GridsResponse.Item) intent.getSerializableExtra("grid");
		checkedStatus = (GridsResponse.Item) intent.getSerializableExtra("status");
		
		TextView projectTv = (TextView) findViewById(R.id.tv_project);
		TextView gridTv = (TextView) findViewById(R.id.tv_grid);
		TextView statusTv = (TextView) findViewById(R.id.tv_status);
		projectTv.setText(checkedProject.name);
		gridTv.setText(checkedGrid.name);
		statusTv.setText(checkedStatus.name);
	}

	@Override
	protected void requestTasks() {
		GetTasksGridParam params = new GetTasksGridParam();
		params.setRequestId(HttpApiConfig.GET_GRID_TASKS_ID);
		params.addHeader("Authorization", getHeaderToken());
		params.setPage(page);
		// Each page request carries the current page plus the status, project and grid codes taken
		// from the intent items.
		params.setStatus(checkedStatus.code);
		params.setProjectCode(checkedProject.code);
		params.setGridCode(checkedGrid.code);

		ActResponseHandler handler = new ActResponseHandler<>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, params, handler);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.putExtra("taskNo", mData.get(position).task_no);
		// The extra grid flag is what separates this click from the parent's version.
		intent.putExtra("grid", true);
		TaskGridActivity.this.startActivity(intent);
	}
	
	
	/**
	 * Finishes the activity, returning to whichever screen launched it.
	 */
	public void onSelect(View v) {
		finish();
	}


}
