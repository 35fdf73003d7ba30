/*
 * Shows the user's tasks in three swipeable tabs. Each tab has its own RefreshLayout, list,
 * adapter, empty-hint header and page counter. A tab's first page is fetched only the first time
 * the tab is selected, and vistedIndexs keeps track of that. Pull-to-refresh resets that tab's
 * counter to 1, and load-more increments it. All three request methods send a GET through
 * HttpExcutor with this activity as the handler target, and onHttpSuc and onHttpFail use the
 * request id to find the tab it belongs to. Page 1 results replace a tab's list, later pages are
 * appended, and the header hint shows whenever the list ends up empty.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonPagerAdapter;
import com.norronex.adapter.TaskAdapter;
import com.norronex.commonview.PagerSlidingTabStrip;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的工单
 *
 */
public class TaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	/**
	 * There are three tabs, each with its own layout, list, adapter and page counter. Request ids
	 * GET_TASKS_ID, GET_TASKS_DONE_ID and GET_TASKS_ME_ID route each response to its tab.
	 */
	private RefreshLayout swipeLayout;
	private RefreshLayout swipeDoneLayout;
	private RefreshLayout swipeMeLayout;
	private List<TasksResponse.Task> taskDatas;//待处理
	private List<TasksResponse.Task> taskDoneDatas;//处理过
	private List<TasksResponse.Task> taskMeDatas;//我发起的
	private TaskAdapter taskAdapter;
	private TaskAdapter taskDoneAdapter;
	private TaskAdapter taskMeAdapter;
	private View taskHeaderLayout;
	private View taskDoneHeaderLayout;
	private View taskMeHeaderLayout;
	private int page = 1;
	private int pageDone = 1;
	private int pageMe = 1;
	
	/**
	 * Intent extra naming the tab to open first, as 0, 1 or 2; values above 2 fall back to tab 0.
	 */
	public static final String DEFAULT_ITEM = "DEFAULT_ITEM";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_list);
		setTitle(getString(R.string.title_task_list));
		// 设置右侧标题为空
		setRightBtnText("");
		// Created before the page listener is registered, because onPageSelected both reads it and
		// adds to it.
		vistedIndexs = new HashSet<Integer>();

		initListViews();
		// 设置ViewPager
		mPager = (ViewPager) findViewById(R.id.pager);
		// With only three pages, a limit of 3 keeps every tab's view attached, so switching tabs
		// does not rebuild the lists.
		mPager.setOffscreenPageLimit(3);
		// The page order here must match TITLES and the position cases 0, 1 and 2 in
		// onPageSelected, onRefresh and onLoad.
		mPager.setAdapter(new CommonPagerAdapter(Arrays.<View>asList(swipeLayout, swipeDoneLayout, swipeMeLayout), TITLES));
		PagerSlidingTabStrip mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		// Tab 0 is marked as visited up front because the posted runnable below starts its load,
		// so selecting it later does not fetch a second time.
		vistedIndexs.add(0);
		/*
		 * 进入第一页自动下拉刷新
		 */
		swipeLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
				requestTasks();
			}
		});
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				// Only the first selection of a tab loads it; after that the tab reloads only
				// through pull-to-refresh or load-more.
				if (!vistedIndexs.contains(position)) { // 没去过则加载并更新标志
					if(position == 0) {
						swipeLayout.startRefreshing();
						requestTasks();
					}
					if(position == 1) {
						swipeDoneLayout.startRefreshing();
						requestTasksDone();
					}
					if (position == 2) {
						swipeMeLayout.startRefreshing();
						requestTasksMe();
					}
					vistedIndexs.add(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		int currentItem = getIntent().getIntExtra(DEFAULT_ITEM, 0);
		// For example, a DEFAULT_ITEM of 5 opens the first tab.
		mPager.setCurrentItem(currentItem > 2 ? 0 : currentItem);
	}

	/**
	 * Pager positions of tabs whose first page has been requested; entries are never removed.
	 */
	private Set<Integer> vistedIndexs;
	private static final List<String> TITLES = Arrays.asList("待处理", "处理过", "我发起的");

	private ViewPager mPager;

	/**
	 * Each backing list is handed to its adapter, so onHttpSuc changes the list in place and then
	 * only calls notifyDataSetChanged.
	 */
	private void initListViews() {
		taskDatas = new ArrayList<TasksResponse.Task>();
		taskDoneDatas = new ArrayList<TasksResponse.Task>();
		taskMeDatas = new ArrayList<TasksResponse.Task>();
		taskAdapter = new TaskAdapter(this, taskDatas);
		taskDoneAdapter = new TaskAdapter(this, taskDoneDatas);
		taskMeAdapter = new TaskAdapter(this, taskMeDatas);
		swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		
		swipeDoneLayout = (RefreshLayout) findViewById(R.id.swipe_done_layout);
		swipeDoneLayout.setOnRefreshListener(this);
		swipeDoneLayout.setOnLoadListener(this);
		
		swipeMeLayout = (RefreshLayout) findViewById(R.id.swipe_me_layout);
		swipeMeLayout.setOnRefreshListener(this);
		swipeMeLayout.setOnLoadListener(this);
		/*
		 * 设置ListView 空布局的提示文字
		 */
		View taskHeaderView = getLayoutInflater().inflate(R.layout.block_empty_view, null);
		((TextView)taskHeaderView.findViewById(R.id.tv_result_title)).setText(R.string.hint_task_empty);
		// The empty hint starts hidden and is shown only after a response leaves its list empty.
		taskHeaderLayout = taskHeaderView.findViewById(R.id.search_result_layout);
		taskHeaderLayout.setVisibility(View.GONE);
		
		View taskDoneHeaderView = getLayoutInflater().inflate(R.layout.block_empty_view, null);
		((TextView)taskDoneHeaderView.findViewById(R.id.tv_result_title)).setText(R.string.hint_task_done_empty);
		taskDoneHeaderLayout = taskDoneHeaderView.findViewById(R.id.search_result_layout);
		taskDoneHeaderLayout.setVisibility(View.GONE);
		
		View taskMeHeaderView = getLayoutInflater().inflate(R.layout.block_empty_view, null);
		((TextView)taskMeHeaderView.findViewById(R.id.tv_result_title)).setText(R.string.hint_task_me_empty);
		taskMeHeaderLayout = taskMeHeaderView.findViewById(R.id.search_result_layout);
		taskMeHeaderLayout.setVisibility(View.GONE);
		
		ListView taskListView = (ListView) findViewById(R.id.task_listview);
		// Added as a non-selectable header before setAdapter; it takes position 0, which is why
		// onItemClick subtracts 1.
		taskListView.addHeaderView(taskHeaderView, null, false);
		taskListView.setAdapter(taskAdapter);
		
		ListView taskDoneListView = (ListView) findViewById(R.id.task_done_listview);
		taskDoneListView.addHeaderView(taskDoneHeaderView, null, false);
		taskDoneListView.setAdapter(taskDoneAdapter);
		
		ListView taskMeListView = (ListView) findViewById(R.id.task_me_listview);
		taskMeListView.addHeaderView(taskMeHeaderView, null, false);
		taskMeListView.setAdapter(taskMeAdapter);
		
		// One listener serves all three lists, and onItemClick tells them apart by the parent's
		// view id.
		taskListView.setOnItemClickListener(this);
		taskDoneListView.setOnItemClickListener(this);
		taskMeListView.setOnItemClickListener(this);
	}

	/**
	 * Sends the current page of pending tasks, and the reply arrives in onHttpSuc or onHttpFail
	 * with GET_TASKS_ID as what. The page is read at call time, so callers adjust page first.
	 */
	private void requestTasks() {
		BaseGetParam param = new BaseGetParam() {

			@Override
			public void onInitApi() {
				api = "api/norronex/tasks/wait";
			}
		};
		param.setRequestId(HttpApiConfig.GET_TASKS_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(page);
		ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}
	
	/**
	 * Works like requestTasks for the handled tab, using pageDone and GET_TASKS_DONE_ID.
	 */
	private void requestTasksDone() {
		BaseGetParam param = new BaseGetParam() {
			
			@Override
			public void onInitApi() {
				api = "api/norronex/tasks/done";
			}
		};
		param.setRequestId(HttpApiConfig.GET_TASKS_DONE_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(pageDone);
		ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}
	
	/**
	 * Works like requestTasks for tasks the user started, using pageMe and GET_TASKS_ME_ID.
	 */
	private void requestTasksMe() {
		BaseGetParam param = new BaseGetParam() {
			
			@Override
			public void onInitApi() {
				api = "api/norronex/tasks/me";
			}
		};
		param.setRequestId(HttpApiConfig.GET_TASKS_ME_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(pageMe);
		ActResponseHandler<TasksResponse> handler = new ActResponseHandler<TasksResponse>(this, TasksResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	/**
	 * A tab's counter of 1 or less means the reply answers a refresh, so that tab's list is
	 * cleared first. For example, a refresh returning 10 tasks leaves 10, and a following page 2
	 * with 10 more leaves 20. Both indicators are stopped because the same reply may answer either
	 * a pull or a load-more.
	 */
	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		TasksResponse response = (TasksResponse) obj;
		switch (what) {
		case HttpApiConfig.GET_TASKS_ID:
			swipeLayout.setRefreshing(false);
			swipeLayout.setLoading(false);
			if (page <= 1) {
				taskDatas.clear();
			}
			taskDatas.addAll(response.getResult());
			taskHeaderLayout.setVisibility(taskDatas.isEmpty() ? View.VISIBLE : View.GONE);
			taskAdapter.notifyDataSetChanged();
			
			break;
		
		case HttpApiConfig.GET_TASKS_DONE_ID:
			swipeDoneLayout.setRefreshing(false);
			swipeDoneLayout.setLoading(false);
			if (pageDone <= 1) {
				taskDoneDatas.clear();
			}
			taskDoneDatas.addAll(response.getResult());
			taskDoneHeaderLayout.setVisibility(taskDoneDatas.isEmpty() ? View.VISIBLE : View.GONE);
			taskDoneAdapter.notifyDataSetChanged();
			
			break;

		case HttpApiConfig.GET_TASKS_ME_ID:
			swipeMeLayout.setRefreshing(false);
			swipeMeLayout.setLoading(false);
			if (pageMe <= 1) {
				taskMeDatas.clear();
			}
			taskMeDatas.addAll(response.getResult());
			taskMeHeaderLayout.setVisibility(taskMeDatas.isEmpty() ? View.VISIBLE : View.GONE);
			taskMeAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Every tab's indicators are stopped, whichever request failed, so none keeps spinning. If
	 * parsErrorResponse returns null, nothing beyond the page rollback happens.
	 */
	@Override
	public void onHttpFail(int status, int what, String jstr) {
		swipeLayout.setRefreshing(false);
		swipeLayout.setLoading(false);
		swipeDoneLayout.setRefreshing(false);
		swipeDoneLayout.setLoading(false);
		swipeMeLayout.setRefreshing(false);
		swipeMeLayout.setLoading(false);
		// A failed load-more request gives its page back, so the next load asks for the same page.
		if (what == HttpApiConfig.GET_TASKS_ID && page > 1) {
			page--;
		} else if (what == HttpApiConfig.GET_TASKS_DONE_ID && pageDone > 1) {
			pageDone--;
		} else if (what == HttpApiConfig.GET_TASKS_ME_ID && pageMe > 1) {
			pageMe--;
		}
		ErrorResponse response = parsErrorResponse(jstr);
		if (response != null) {
			// Code 2 is checked against the tab named by what, so a no-more reply for one tab
			// leaves the others unchanged. Other parsed errors fall through to the base handler.
			switch (what) {
			case HttpApiConfig.GET_TASKS_ID:
				if (response.getCode() == 2) {
					swipeLayout.setNoMore();
					return; // 没有更多数据时不交给 super 处理
				}
				break;
			case HttpApiConfig.GET_TASKS_DONE_ID:
				if (response.getCode() == 2) {
					swipeDoneLayout.setNoMore();
					return; // 没有更多数据时不交给 super 处理
				}
				break;
			case HttpApiConfig.GET_TASKS_ME_ID:
				if (response.getCode() == 2) {
					swipeMeLayout.setNoMore();
					return; // 没有更多数据时不交给 super 处理
				}
				break;
			}
			super.onHttpFail(status, what, jstr);
		}
	}

	/**
	 * Position 0 is the empty-hint header, so tapping the row at position 3 opens
	 * taskDatas.get(2). Any list id other than the first two is treated as the list of tasks the
	 * user started.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		String taskNo;
		if (parent.getId() == R.id.task_listview) {
			taskNo = taskDatas.get(position - 1).task_no;
		} else if (parent.getId() == R.id.task_done_listview) {
			taskNo = taskDoneDatas.get(position - 1).task_no;
		} else {
			taskNo = taskMeDatas.get(position - 1).task_no;
		}
		intent.putExtra("taskNo", taskNo);
		startActivity(intent);
	}
	
	/**
	 * Acts only on the tab currently shown, resetting just that tab's counter to 1 so the reply
	 * replaces its list.
	 */
	@Override
	public void onRefresh() {
		switch (mPager.getCurrentItem()) {
		case 0:
			page = 1;
			requestTasks();
			break;
		case 1:
			pageDone = 1;
			requestTasksDone();
			break;
		case 2:
			pageMe = 1;
			requestTasksMe();
			break;
		}
	}

	/**
	 * For an empty tab this only stops the loading indicator without advancing the counter, so no
	 * further page is requested before page 1 has returned tasks. Otherwise, for example, a
	 * counter of 2 becomes 3 and that page is appended on success.
	 */
	@Override
	public void onLoad() {
		switch (mPager.getCurrentItem()) {
		case 0:
			if(taskDatas.isEmpty()) {
				swipeLayout.setLoading(false);
			} else {
				page++;
				requestTasks();
			}
			break;
		case 1:
			if(taskDoneDatas.isEmpty()) {
				swipeDoneLayout.setLoading(false);
			} else {
				pageDone++;
				requestTasksDone();
			}
			break;
		case 2:
			if(taskMeDatas.isEmpty()) {
				swipeMeLayout.setLoading(false);
			} else {
				pageMe++;
				requestTasksMe();
			}
			break;
		}
	}
	
}
