/*
 * Shows the tasks that are open to grab in one pull-to-refresh list with load-more paging.
 * onCreate runs the overridable init hook, builds the list and requests page 1 straight away.
 * Replies are applied to that single list whatever their request id: page 1 replaces the list and
 * later pages are appended. Subclasses reuse this flow by overriding init and requestTasks.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TaskAdapter;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.TasksResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单抢单,展示当前 待抢单的工单
 * 
 */
public class TaskGrabActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	protected RefreshLayout mSwipeLayout;
	private ListView mListView;
	protected List<TasksResponse.Task> mData;
	protected TaskAdapter mAdapter;
	/**
	 * The page to request next; a value of 1 makes the next reply replace mData.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_grab);
		// Runs before initListView, so a subclass that swaps the content view here gets its own
		// list and swipe layout looked up afterwards.
		init();
		
		// 设置右侧标题为空
		setRightBtnText("");
		initListView();
		requestTasks();
	}

	protected void init() {
		setTitle(getString(R.string.title_task_grab));
	}

	private void initListView() {
		mData = new ArrayList<TasksResponse.Task>();
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new TaskAdapter(this, mData);
		View header = new View(this);
		// The placeholder is added before setAdapter and removed right after, so no header stays
		// and a row's position equals its index in mData, which onItemClick relies on.
		mListView.addHeaderView(header); // 设置适配器前先添加占位头布局
		mListView.setAdapter(mAdapter);
		mListView.removeHeaderView(header); // 移除占位布局
		mListView.setOnItemClickListener(this);
		setRefreshEmptyView(mListView);
		mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		/*
		 * 进入页面自动下拉刷新
		 */
		mSwipeLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeLayout.setRefreshing(true);
			}
		});
	}

	/**
	 * Requests the current page with request id 982. Subclasses override this method to query with
	 * other parameters.
	 */
	protected void requestTasks() {
		BaseGetParam param = new BaseGetParam() {

			@Override
			public void onInitApi() {
				api = "api/norronex/tasks/grab";
			}
		};
		param.setRequestId(982);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(page);
		ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		TasksResponse response = (TasksResponse) obj;
		if (page <= 1) {
			mData.clear();
		}
		mData.addAll(response.getResult());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Code 2 means there are no more pages and is not passed to the base handler, while any other
	 * parsed error is. When parsing yields null, only the indicators are stopped.
	 */
	@Override
	public void onHttpFail(int status, int what, String jstr) {
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		ErrorResponse response = parsErrorResponse(jstr);
		if (response != null) {
			if (response.getCode() == 2) {
				mSwipeLayout.setNoMore();
			} else {
				super.onHttpFail(status, what, jstr);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.putExtra("taskNo", mData.get(position).task_no);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestTasks();
	}

	/**
	 * For example, after page 1 a pull-up requests page 2, and onHttpSuc appends its tasks.
	 */
	@Override
	public void onLoad() {
		page++;
		requestTasks();
	}

}
