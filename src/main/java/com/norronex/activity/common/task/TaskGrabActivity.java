/*
 * Lists tasks that can be grabbed, page by page, with pull-to-refresh and load-more on a
 * RefreshLayout. A single page counter drives both actions: refresh resets it to 1, load raises
 * it, and a failure lowers it again. Responses replace or extend mData and refresh the
 * TaskAdapter. Subclasses replace init and requestTasks to reuse this paging for other task
 * queries.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment;
import com.norronex.adapter.TaskAdapter;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TaskGrabActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	/**
	 * This is the page number of the latest request, starting at 1. It is protected so subclasses
	 * build their requests with it.
	 */
	protected int page = 1;

	protected List<TasksResponse.Task> mData;

	protected RefreshLayout mSwipeLayout;

	private ListView mListView;

	protected TaskAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_grab);
		init();
        setRightBtnText("");
		initListView();
		requestTasks();
		// When CombineTaskFragment holds a newTaskTag, it is marked as updated for common tasks
		// and saved with insertOrReplace.
		if (CombineTaskFragment.newTaskTag != null){
			CombineTaskFragment.newTaskTag.setUpdateCommonTask(true);
			AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag);
		}
	}

	protected void init(){
		setTitle(getString(R.string.title_task_grab));
	}

	private void initListView() {
		mData = new ArrayList<TasksResponse.Task>();
		mListView = (ListView) findViewById(R.id.list);

		mAdapter = new TaskAdapter(this, mData);
		// 设置 Adapter 前添加一个空的 HeaderView，设置后立即移除
		View headerView = new View(this);
		mListView.addHeaderView(headerView);
		mListView.setAdapter(mAdapter);
		mListView.removeHeaderView(headerView);
		mListView.setOnItemClickListener(this);
		setRefreshEmptyView(mListView);

		mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		// The spinner is turned on through post so it is set after layout. The first request has
		// already been sent by onCreate.
		mSwipeLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeLayout.setRefreshing(true);
			};
		});
	}

	/**
	 * Builds an anonymous BaseGetParam whose onInitApi sets the grab-task path, then adds the auth
	 * header and the page. The response is parsed as TasksResponse and delivered to onHttpSuc or
	 * onHttpFail.
	 */
	protected void requestTasks() {
		BaseGetParam param = new BaseGetParam() {
			@Override
			public void onInitApi() {
				api = "api/norronex/tasks/grab";
			}
		};
		param.setRequestId(HttpApiConfig.GET_GRAB_TASKS_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(page);

		ActResponseHandler handler = new ActResponseHandler<>(this,
				TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	@Override
	public void onHttpSuc(int flag, int requestId, Object response) {
		super.onHttpSuc(flag, requestId, response);
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		TasksResponse rsp = (TasksResponse) response;
		// Page 1 replaces the list, as on refresh, while later pages append. For example, after
		// onLoad raises page to 2, the results are added below the first page.
		if (page <= 1) {
			mData.clear();
		}
		mData.addAll(rsp.getResult());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpFail(int flag, int requestId, String jsonStr) {
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		// A failed load leaves the counter on the last page that was shown.
		if (page > 1) {
			page--;
		}
		ErrorResponse errorRsp = parsErrorResponse(jsonStr);
		// An error body that cannot be parsed returns here, so the inherited failure handling does
		// not run.
		if (errorRsp == null) {
			return;
		}
		int errorCode = errorRsp.getCode();
		if (errorCode == 2) {
			// 没有更多任务了
			mSwipeLayout.setNoMore();
			return;
		}
		super.onHttpFail(flag, requestId, jsonStr);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		// The header was removed after the adapter was set, so position maps directly to an index
		// in mData.
		intent.putExtra("taskNo", mData.get(position).task_no);
		TaskGrabActivity.this.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestTasks();
	}

	@Override
	public void onLoad() {
		// The page is raised before the request, and onHttpFail lowers it again if loading fails.
		page++;
		requestTasks();
	}

}
