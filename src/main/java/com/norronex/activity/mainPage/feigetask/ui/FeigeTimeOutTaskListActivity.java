/*
 * Shows a paged list of task records loaded through a view model and opens each tapped record in
 * the matching screen or route. getTask posts a request for the current page, and the LiveData
 * observer in initViewModel either replaces or extends mList, then drives the adapter's load-more
 * and empty states. The page counter is shared state: pull-to-refresh and the empty view's refresh
 * button reset it to 1, load-more increments it, and onNewIntent reloads whatever value it holds.
 * A tap branches on the offline and package flags into a status list, a locally stored task
 * detail, or a URL route followed by a tracking event.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.feigetask.FeigeTaskMainAdapter;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTimeOutTaskFactory;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTimeOutTaskViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.router.RouterDispatcher;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.DensityUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeigeTimeOutTaskListActivity extends BaseActivity {

    private FeigeTaskMainAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so the observer's in-place clear and addAll
     * are what the adapter shows.
     */
    private ArrayList<FeigeTaskListResult.RecordsBean> mList = new ArrayList<>();
    /**
     * Pages are 1-based, and pageSize doubles as the threshold for the last page: a page with
     * fewer than 10 records ends load-more.
     */
    private int page = 1; private int pageSize = 10;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Hidden until a non-empty page arrives, then shown for every non-empty result.
     */
    private ConstraintLayout RecordsList;
    private FeigeTimeOutTaskViewModel mViewModel;
    private static final String TAG = "FeigeTimeOutTaskListAct";
    private TextView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feige_out_off_task);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initView();
        initViewModel();
        initListner();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads without touching page, so it fetches whichever page was last requested.
        getTask();
    }

    private void initListner() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position indexes mList, which is also the adapter's data, so both stay in step.
            FeigeTaskListResult.RecordsBean recordsBean = mList.get(position);
            if(recordsBean.isOffline) {
                if(recordsBean.isTaskPackage) {
                    Intent intent = new Intent(FeigeTimeOutTaskListActivity.this, TaskStatusListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("recordsBean", new Gson().toJson(recordsBean));
                    // Within this branch isTaskPackage is true, so the first task's package id is
                    // passed, turned into a string by the empty-string prefix.
                    bundle.putString("taskPackageId", "" + (recordsBean.isTaskPackage ? recordsBean.taskList.get(0).getTaskPackageId() : recordsBean.taskList.get(0).getTaskId()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                    if(daoSession != null) {

                        // 获取当前登陆人的信息
                        MeResult staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                        // With no stored profile the lookup uses staff id 0.
                        int staffID = staffMe != null ? staffMe.getId() : 0;
                        // greenDAO's unique() returns the single row for this staff and task id,
                        // null when none exists, and throws if more than one matches.
                        FeigeTaskDetail feigeTaskDetail = daoSession.getFeigeTaskDetailDao().queryBuilder()
                                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffID))
                                .where(FeigeTaskDetailDao.Properties.TaskId.eq(recordsBean.taskList.get(0).getTaskId() + "")).unique();

                        // A task with no stored detail for the current staff makes the tap do
                        // nothing.
                        if(feigeTaskDetail == null) return;

                        Intent intent = new Intent(FeigeTimeOutTaskListActivity.this, TaskDetailActivity.class);
                        // The stored detail is JSON, and the opened screen gets the task id read
                        // back from it rather than from the list record.
                        TaskDetailBean taskDetailBean = new Gson().fromJson(feigeTaskDetail.detail, TaskDetailBean.class);
                        intent.putExtra("taskId", taskDetailBean.taskId + "");
                        startActivity(intent);
                    }
                }
            } else {
                // An online record needs a non-empty URL of its own kind, package URL for packages
                // and detail URL otherwise, or the tap is ignored.
                if(recordsBean != null && !recordsBean.isTaskPackage &&  TextUtils.isEmpty(recordsBean.taskList.get(0).detailUrl)) {
                    return;
                }

                if(recordsBean != null &&  recordsBean.isTaskPackage &&  TextUtils.isEmpty(recordsBean.taskList.get(0).packageUrl)) {
                    return;
                }

                String url = recordsBean.isTaskPackage ? recordsBean.taskList.get(0).packageUrl : recordsBean.taskList.get(0).detailUrl;
                if(!TextUtils.isEmpty(url)) {
                    // The contains check keeps the parameter from being appended twice; for
                    // example "/detail" becomes "/detail?source=zyt" and "/detail?id=5" becomes
                    // "/detail?id=5&source=zyt".
                    if(!url.contains("source=zyt")) {
                        if(url.contains("?")) {
                            url = url + "&source=zyt";
                        } else {
                            url = url + "?source=zyt";
                        }
                    }
                }
                // The same URL fills both arguments of getRouterString; only onLost reacts,
                // telling the user to update, while the other callbacks do nothing.
                RouterDispatcher.INSTANCE.routeInternal(FeigeTimeOutTaskListActivity.this, PushExtras.getRouterString(url, url) , null, new RouterCallback() {
                    @Override
                    public void onFound() {
                    }

                    @Override
                    public void onLost(Uri uri) {
                        new CommonDialog(FeigeTimeOutTaskListActivity.this)
                                .setTitle("版本不支持")
                                .setMessage("请更新后使用该功能？")
                                .setSingle(true)
                                .setPositive("确定").show();
                    }

                    @Override
                    public void onArrival() {
                    }

                    @Override
                    public void onInterceptor() {
                    }
                });
                // 埋点
                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_SEARCHPAGE_CARD_CLICK);

                // The status label is chosen from the first task's workStatus: "in_progress" gives
                // 进行中, "finish" gives 已完成, and any other value, null included, keeps the default
                // 待领.
                String status = "待领";
                if("in_progress".equals(recordsBean.taskList.get(0).workStatus)) {
                    status = "进行中";
                } else if("finish".equals(recordsBean.taskList.get(0).workStatus)) {
                    status = "已完成";
                }
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, status);
                Log.e("wft ", " status " + status);
                // Every tracked field comes from the first task of the record.
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKPROJECT, recordsBean.taskList.get(0).projectCode);
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, recordsBean.taskList.get(0).getTaskId());
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKNAME, recordsBean.taskList.get(0).taskName);
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SERVICEPOSITION, recordsBean.taskList.get(0).important.address);
                EventTracking.eventTrackingMoke(eventTrackingMap);
            }

        });
    }

    private void initViewModel() {
        // The view model comes from the shared factory and is scoped to this activity through
        // ViewModelProviders.
        mViewModel = ViewModelProviders.of(this, FeigeTimeOutTaskFactory.getInstance(AppInstance.getInstance())).get(FeigeTimeOutTaskViewModel.class);
        mViewModel.getOutOffTaskLiveData().observe(this, new Observer<List<FeigeTaskListResult.RecordsBean>>() {
            @Override
            public void onChanged(List<FeigeTaskListResult.RecordsBean> recordsBeanList) {

                // Each delivery, empty or not, ends the spinner started in getTask.
                mRefreshLayout.setRefreshing(false);
                if(recordsBeanList != null && recordsBeanList.size() > 0) {
                    // A first page replaces the list and drops any empty view left by an earlier
                    // empty result.
                    if(page == 1) {
                        mList.clear();
                        mAdapter.removeEmptyView();
                        mList.addAll(recordsBeanList);
                        RecordsList.setVisibility(View.VISIBLE);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        // For example 7 records is fewer than 10, so load-more ends; exactly 10
                        // keeps it open, and the next page may come back empty and end it below.
                        if(recordsBeanList != null && recordsBeanList.size() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        mList.addAll(recordsBeanList);
                        RecordsList.setVisibility(View.VISIBLE);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if(recordsBeanList != null && recordsBeanList.size() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }
                } else {
                    // An empty first page clears the list and shows the empty layout, whose
                    // refresh button starts over from page 1.
                    if(page == 1) {
                        mList.clear();
                        mAdapter.setEmptyView(R.layout.task_combine_empty_layout);
                        refresh = mAdapter.getEmptyLayout().findViewById(R.id.refresh);
                        refresh.setOnClickListener(view -> {
                            page = 1;
                            getTask();
                        });
                    } else {
                        // An empty later page just closes load-more; page keeps its incremented
                        // value.
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                // mList is passed again and the whole list redrawn after every delivery.
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
        // The first fetch is made only after the observer is registered, so its result is
        // delivered to it.
        getTask();
    }

    private void getTask() {
        // Posting runs the block on the UI thread after pending layout work, so the spinner can
        // appear; page is read when the block runs, not when it is posted.
        mRefreshLayout.post(() -> {
            mRefreshLayout.setRefreshing(true);
            mViewModel.getOutOffTask(page,pageSize, FeigeTimeOutTaskListActivity.this);
        });
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        RecordsList = findViewById(R.id.RecordsList);
        mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Dividers are size 3, indented 16 dp on the left only.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_color).size(3).margin(DensityUtil.dip2px(16), 0).build());
        mAdapter = new FeigeTaskMainAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more moves to the next page before fetching; the observer appends its
                // records.
                page ++;
                getTask();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1, so the observer replaces the list.
                page = 1;
                getTask();
            }
        });
    }


}
