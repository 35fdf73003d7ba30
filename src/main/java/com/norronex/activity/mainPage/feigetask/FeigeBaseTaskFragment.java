/*
 * Shows one tab of a paged task list. The tab is chosen by a status key passed in as an argument,
 * such as "waiting_grab", "in_progress", "waiting_check" or "finish". On lazy init it binds the
 * views and then fetches the device location. Only after that does it send a GET through a
 * forwarding endpoint, built from the current page, the filter bean and the toggle flags. The
 * reply is converted into records, which are appended to or replace the list the adapter displays,
 * and the tab titles are updated with totals. On the "in_progress" and "waiting_check" tabs,
 * records also stored in the local database are tagged as offline, and a network failure with code
 * -1 can rebuild the list from those stored records alone. Local broadcasts drive full reloads,
 * single-item patches, removals, speech highlighting, online-state checks and the overdue-task
 * banner. `refreshData` must reset `page` to 1 before fetching, because `showData` treats page 1
 * as "replace the list" and any later page as "append".
 */
package com.norronex.activity.mainPage.feigetask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTaskContainerFactory;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTimeOutTaskFactory;
import com.norronex.activity.mainPage.feigetask.ui.FeigeTimeOutTaskListActivity;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.ui.TaskStatusListActivity;
import com.norronex.activity.mainPage.feigetask.userbehavior.AiUserBehavior;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskContainerViewModel;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTimeOutTaskViewModel;
import com.norronex.activity.mainPage.task.BaseLazyFragment;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.commonview.dialog.TaskProjectDialog;
import com.norronex.commonview.dialog.TaskStatusDialog;
import com.norronex.commonview.dialog.TaskTimeDialog;
import com.norronex.commonview.dialog.TaskTypeDialog;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.im.message.CmdMsg.TaskUpdateMsg;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 飞鸽任务模块基类pager
 */
public class FeigeBaseTaskFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Local broadcast action names. `lazyInit` registers the receiver for all eleven actions below
     * except `CAN_LOAD_MORE_DATA_KEY`, which names an intent extra rather than an action.
     */
    public static final String CAN_LOAD_MORE_DATA_FILTER = "can_load_more_data_filter";
    /**
     * Extra key under which a `TaskUpdateMsg` parcelable is read when the
     * `CAN_LOAD_MORE_DATA_FILTER` action arrives.
     */
    public static final String CAN_LOAD_MORE_DATA_KEY = "can_load_more_data_key";
    public static final String FEIGE_TASK_DOWNLOAD = "feige_task_download";
    public static final String FEIGE_TASK_REFRESH_STATUS = "feige_task_refresh_status";
    public static final String FEIGE_TASK_TIMEOUT_CHANGE = "feige_task_timeout_change";
    public static final String FEIGE_TASK_TIMEOUT_REFRESH = "feige_task_timeout_refresh";
    public static final String FEIGE_TASK_UPDATE = "feige_task_update";
    public static final String NEW_SEARCH_DATA_FILTER = "new_search_data_filter";
    public static final String REMOVE_DATA_FILTER = "remove_data_filter";
    public static final String SHOW_TASKASSIGNEDORTRANSFERRED = "show_taskassignedortransferred";
    public static final String SPEECH_ONSTART = "speech_onstart";
    public static final String SPEECH_ONUTTERANCECOMPLETED = "speech_onutterancecompleted";
    /**
     * Argument key written by `newInstance` and read back in `onCreate`.
     */
    private static final String TASK_TYPE = "taskType";
    /**
     * Status key of this tab, compared against string literals throughout. Every lifecycle and
     * request path calls `keyType.equals(...)`, so the fragment must be built with `newInstance`
     * and a non-null key. It decides the default `taskStatus` query value, which filter chips are
     * visible, whether offline records are merged, and which tab title gets the total.
     */
    private String keyType;
    String recordsBeanJson;
    View view;
    public static HashMap<String, String> singedHashmap = new HashMap<>();
    public static HashMap<String, String> TransferredHashmap = new HashMap<>();
    private TaskBroadcastReceiver taskBroadcastReceiver;
    /**
     * Rows currently shown. The same list object is handed to the adapter constructor, and this
     * field is never reassigned: `showData`, `refreshItem` and the receiver only mutate it in
     * place and then call `notifyDataSetChanged`.
     */
    private List<FeigeTaskListResult.RecordsBean> taskData = new ArrayList<>();
    /**
     * One-based page number sent as "current". `refreshData` resets it to 1 and load-more
     * increments it, and `showData` clears `taskData` only when it is 1.
     */
    private int page = 1;
    /**
     * Requested page size. An online reply with fewer records than this marks the end of paging in
     * `showData`, and `refreshItem` uses it as "size" too.
     */
    private int pageSize = 10;
    private String requestID = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeigeTaskMainAdapter taskMainAdapter;
    private RecyclerView mRecyclerView;
    private TabCommonAdapter myPageAdapter;
    private FeigeTaskContainerViewModel mViewModel;
    private FeigeTimeOutTaskViewModel mFeigeTimeOutTaskViewModel;
    /**
     * Flag copied from the "isDownLoad" extra of a `FEIGE_TASK_DOWNLOAD` broadcast on the
     * in-progress and waiting-check tabs.
     */
    boolean isDownLoad;
    private TextView refresh;
    /**
     * 上一次是否更新缓存展示
     */
    boolean isRefreshProgressing;
    /**
     * Last "workNo" extra received with an update or download broadcast; `onResume` only logs it.
     */
    String workNo6;
    /**
     * Current filter selections (status, time range, task type, type codes, project), together
     * with their display labels. The four filter dialogs receive this bean and their submit
     * callbacks copy chosen fields back into it; `groupList` reads it to build the query. It is
     * never reassigned.
     */
    private TaskFilterBean mTaskFilterBean = new TaskFilterBean();
    private LinearLayout llTaskStatu;
    private TextView tvTaskStatu;
    private LinearLayout llTime;
    private TextView tvTime;
    private LinearLayout llTaskType;
    private TextView tvTaskType;
    private LinearLayout llProject;
    private TextView tvProject;
    private LinearLayout llMyTask;
    private TextView tvMYTask;
    private LinearLayout llCoopareteTask;
    private TextView tvCoopareteTask;
    private LinearLayout llGrabTask;
    private TextView tvGrabTask;
    /**
     * Overdue-task banner. It starts hidden, and the timeout LiveData observer shows it only on
     * the in-progress and waiting-check tabs when the id list is non-empty.
     */
    private RelativeLayout rvTimeOutline;
    private TextView tvTimeOutCount;
    private RelativeLayout rvOffline;
    private TextView tvRemind;


    /**
     * Gives this page access to the tab adapter so `updateTabNumber` can rewrite tab titles. If it
     * is never called, totals are fetched but titles stay unchanged.
     */
    public void setPageAdapter(TabCommonAdapter myPageAdapter) {
        this.myPageAdapter = myPageAdapter;

    }

    /**
     * Builds a fragment whose status key travels in its arguments bundle, so `onCreate` can
     * restore it after the system recreates the fragment.
     */
    public static FeigeBaseTaskFragment newInstance(String keyType) {
        FeigeBaseTaskFragment fragment = new FeigeBaseTaskFragment();
        Bundle args = new Bundle();
        args.putString(TASK_TYPE, keyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent only when the fragment was not built through `newInstance`. In that
        // case `keyType` stays null and the later `equals` calls on it throw.
        if (getArguments() != null) {
            keyType = getArguments().getString(TASK_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base_feige_task, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("wft ", "keyType  " + keyType + "isRefreshProgressing " + isRefreshProgressing + " workNo6" + workNo6);
        // Deferred reload for tabs that can hold offline data. Update and download broadcasts only
        // set `isRefreshProgressing`, and the reload happens here when the page resumes. The flag
        // is cleared first so repeated resumes without a new broadcast do not reload again.
        if ((keyType.equals("in_progress")
                || keyType.equals("waiting_check"))
                && isRefreshProgressing) {
            isRefreshProgressing = false;
            refreshData("");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }


    @Override
    public void lazyInit() {
        // `initViews` must run before `refreshData`. The location callback in `getTaskData`
        // touches `mSwipeRefreshLayout` and `taskMainAdapter`, and `groupList` reads `tvTime`, all
        // of which are assigned there.
        initViews(view);
        refreshData("");
        LogUtil.e("wft ", " lazyInit " + keyType);

        // The receiver is created and registered only on lazy init, so broadcasts sent before this
        // page first becomes visible are not seen by it.
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CAN_LOAD_MORE_DATA_FILTER);
        intentFilter.addAction(NEW_SEARCH_DATA_FILTER);
        intentFilter.addAction(REMOVE_DATA_FILTER);
        intentFilter.addAction(SHOW_TASKASSIGNEDORTRANSFERRED);
        intentFilter.addAction(SPEECH_ONSTART);
        intentFilter.addAction(SPEECH_ONUTTERANCECOMPLETED);
        intentFilter.addAction(FEIGE_TASK_UPDATE);
        intentFilter.addAction(FEIGE_TASK_DOWNLOAD);
        intentFilter.addAction(FEIGE_TASK_REFRESH_STATUS);
        intentFilter.addAction(FEIGE_TASK_TIMEOUT_CHANGE);
        intentFilter.addAction(FEIGE_TASK_TIMEOUT_REFRESH);
        // Registered with the application-wide LocalBroadcastManager, which is why it is removed
        // again in `onDestroy` rather than when the view goes away.
        LocalBroadcastManager
                .getInstance(AppInstance.getInstance())
                .registerReceiver(taskBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in `lazyInit`, so the receiver stops touching this
        // fragment's list and views after destruction.
        LocalBroadcastManager
                .getInstance(AppInstance.getInstance())
                .unregisterReceiver(taskBroadcastReceiver);
    }

    /**
     * Convenience overload used by load-more; it passes `fresh` as false.
     */
    private void getTaskData(String requestID) {
        getTaskData(requestID, false);
    }

    /**
     * Network work starts only after a location fix. The callback supplies latitude and longitude,
     * and `groupList` sends them as "lat" and "lng". The `fresh` argument is accepted but not read
     * here.
     */
    private void getTaskData(String requestID, boolean fresh) {
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double lat, double lgt, BDLocation location) {
                LogUtil.e("wft ", " mSwipeRefreshLayout.setRefreshing(true); " + keyType);
                // For a first-page load, shows the spinner and turns off load-more so a scroll to
                // the bottom cannot start page 2 while page 1 is still loading. `showData` turns
                // load-more back on.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    taskMainAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
                groupList(lat, lgt);
            }
        }).initLocations(getActivity());

    }

    /**
     * Builds and sends the list request. The query map is attached to a `ForwardBean` that names
     * the GET path, and the reply is turned into rows by `onSuccess` or `onFailure` below.
     */
    private void groupList(double lat, double lgt) {
        LogUtil.e("wft ", " groupList " + keyType);

        ForwardBean forwardBean = new ForwardBean();
        forwardBean.url = "/ftc/api/v1/zyt/task/group/list";
        forwardBean.method = "GET";


        Map map = new HashMap<>();
        // A status chosen in the filter dialog overrides the tab's own key. Example: on the
        // "in_progress" tab with no status chosen, the query carries `taskStatus` = "in_progress".
        map.put("taskStatus", TextUtils.isEmpty(mTaskFilterBean.taskStatus) ? keyType : mTaskFilterBean.taskStatus);

        // The date range is derived from the label shown in `tvTime`, not from `timeOption`.
        // "Today" sends today as both start and end. "Within 7 days" sends
        // `DateUtils.getBeforeDate(7)` to today, and the one-month and three-month labels use the
        // matching `DateUtils` helpers. Any other label, including an empty one, sends the custom
        // start and end stored in the filter bean, which may be null.
        String time = tvTime.getText().toString();
        if ("今天".equals(time)) {
            map.put("plannedStartTime", DateUtils.getCurrentDate2());
            map.put("plannedEndTime", DateUtils.getCurrentDate2());
        } else if ("7天内".equals(time)) {
            map.put("plannedStartTime", DateUtils.getBeforeDate(7));
            map.put("plannedEndTime", DateUtils.getCurrentDate2());
        } else if ("1个月内".equals(time)) {
            map.put("plannedStartTime", DateUtils.getOneMonthDaysBefore());
            map.put("plannedEndTime", DateUtils.getCurrentDate2());
        } else if ("3个月内".equals(time)) {
            map.put("plannedStartTime", DateUtils.getThreeMonthDaysBefore());
            map.put("plannedEndTime", DateUtils.getCurrentDate2());
        } else {
            map.put("plannedStartTime", mTaskFilterBean.plannedStartTime);
            map.put("plannedEndTime", mTaskFilterBean.plannedEndTime);
        }

        map.put("taskType", mTaskFilterBean.taskType);
        // Reads the signed-in staff record. When it is missing, "staffId" is sent as an empty
        // string and `finalStaffIds` stays 0, which is then the key used for the local database
        // lookups below.
        MeResult staff = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        String staffId = "";
        int finalStaffIds = 0;
        if (staff != null) {
            staffId = "" + staff.getId();
            staffId = TextUtils.isEmpty(staffId) ? "" : staffId;
            finalStaffIds = staff.getId();
        }
        map.put("staffId", staffId);
        // The page number and size go as strings, for example "1" and "10" on a refresh.
        map.put("current", "" + page);
        map.put("size", "" + pageSize);
        map.put("projectCode", mTaskFilterBean.projectCode);
        map.put("taskTypeCodes", mTaskFilterBean.taskTypeCodes);
        // Free-text search is always empty on list loads; `refreshItem` is the only place that
        // puts a value into "searchName".
        map.put("searchName", "");
        map.put("lat", "" + lat);
        map.put("lng", "" + lgt);
        // "cleanerFlag" is sent only on the grab tab and only for users whose stored data enables
        // grabbing. Its value is the inverse of the grab toggle, so selecting the toggle sends
        // false.
        if (keyType.equals("waiting_grab") && isGrabTask) {
            map.put("cleanerFlag", !isSelectGrabTask);
        }

        //我的任务
        if (keyType.equals("finish")
                || (keyType.equals("in_progress") && isMyTask)
                || (keyType.equals("waiting_check") && isMyTask)) {
            map.put("selfFlag", isMyTask);
        }
        //我协作的任务
        if ((keyType.equals("finish") && isCoopareteTask)
                || (keyType.equals("in_progress") && isCoopareteTask)
                || (keyType.equals("waiting_check") && isCoopareteTask)) {
            map.put("cooperationFlag", true);
        }

        forwardBean.query = map;
        // Effectively final copy of the staff id, so both anonymous callbacks can use it in their
        // database queries.
        int finalStaffIds1 = finalStaffIds;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(getContext(), false) {
                    @Override
                    public void onSuccess(Object baseResult) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        FeigeTaskListResult result = gson.fromJson(gson.toJson(baseResult), new TypeToken<FeigeTaskListResult>() {
                        }.getType());
                        List<FeigeTaskListResult.RecordsBean> data = result.getRecords();


                        // On tabs that can hold offline work, any returned row that also has a
                        // stored local record for this staff gets an offline marker. The marker is
                        // `isOffline` set to true, an extra grey tag whose label reads "offline
                        // operation", and `buttons` cleared so no action buttons are drawn.
                        if (FeigeBaseTaskFragment.this.keyType.equals("in_progress")
                                || FeigeBaseTaskFragment.this.keyType.equals("waiting_check")) {

                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();

                            if (daoSession != null) {
                                List<FeigeTaskDetail> feigeTaskDetails = daoSession
                                        .getFeigeTaskDetailDao()
                                        .queryBuilder()
                                        .where(FeigeTaskDetailDao.Properties.StaffId.eq(finalStaffIds1))
                                        .list();

                                LogUtil.e("wft ", "feigeTaskDetails list " + (feigeTaskDetails == null) + " size " + feigeTaskDetails.size());

                                if (data != null && feigeTaskDetails != null && data.size() > 0 && feigeTaskDetails.size() > 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        // Task-package rows are matched on the first task's
                                        // package id, with both sides compared as strings. The
                                        // labelled break stops after the first stored match, so a
                                        // package row gets at most one tag.
                                        if (data.get(i).isTaskPackage) {
                                            RECORD_OUT:
                                            for (int j = 0; j < feigeTaskDetails.size(); j++) {
                                                if ((data.get(i).taskList.get(0).getTaskPackageId() + "").equals(feigeTaskDetails.get(j).taskPackageId + "")) {
                                                    FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean mTagsBean
                                                            = new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作", "#8E8E93", "#E5E5E5");
                                                    if (data.get(i).taskList.get(0).tags == null) {
                                                        data.get(i).taskList.get(0).tags = new ArrayList<>();
                                                    }
                                                    data.get(i).isOffline = true;
                                                    data.get(i).taskList.get(0).tags.add(mTagsBean);
                                                    data.get(i).buttons = null;
                                                    break RECORD_OUT;
                                                }
                                            }

                                        } else {
                                            // Single-task rows are matched on the first task's id
                                            // against the stored string id. There is no break, so
                                            // each stored row with the same task id appends one
                                            // more tag.
                                            for (int j = 0; j < feigeTaskDetails.size(); j++) {
                                                if ((data.get(i).taskList.get(0).getTaskId() + "").equals(feigeTaskDetails.get(j).taskId)) {
                                                    FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean mTagsBean
                                                            = new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作", "#8E8E93", "#E5E5E5");
                                                    if (data.get(i).taskList.get(0).tags == null) {
                                                        data.get(i).taskList.get(0).tags = new ArrayList<>();
                                                    }
                                                    data.get(i).isOffline = true;
                                                    data.get(i).taskList.get(0).tags.add(mTagsBean);
                                                    data.get(i).buttons = null;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // Passes `isOnline` = true so a short page can end paging. `isSubmitError`
                        // is false, so the normal empty layout is used.
                        showData(data, true, false);


                        // The tab index is fixed per key: "waiting_grab" goes to 0, "in_progress"
                        // to 1 and "waiting_check" to 2. The "finish" tab never changes a title.
                        if (FeigeBaseTaskFragment.this.keyType.equals("waiting_grab")) {
                            updateTabNumber(0, result.getTotal());
                        }

                        if (FeigeBaseTaskFragment.this.keyType.equals("in_progress")) {
                            updateTabNumber(1, result.getTotal());
                        }

                        if (FeigeBaseTaskFragment.this.keyType.equals("waiting_check")) {
                            updateTabNumber(2, result.getTotal());
                        }
                    }


                    @Override
                    public void onFailure(int errorCode, String errMsg) {
                        // Stops the spinner first, whatever branch follows.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (FeigeBaseTaskFragment.this.keyType.equals("in_progress")
                                || FeigeBaseTaskFragment.this.keyType.equals("waiting_check")) {
                            // Error code -1 on the in-progress or waiting-check tab asks the user
                            // to accept a local-only view. The message says the network is
                            // unavailable and only downloaded offline tasks can be queried.
                            // Nothing is rebuilt until the confirm button is tapped, and the
                            // negative callback does nothing.
                            if (-1 == errorCode) {
                                new CommonDialog(getActivity()).setSingle(true).setTitle("提示")
                                        .setMessage("当前网络异常，只能查询到己离线下载的任务")
                                        .setPositive("知道了").setOnClickBottomListener(
                                        new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Rebuilds the list purely from stored records of
                                                // the current staff id, so the rows shown do not
                                                // depend on the filter or page.
                                                List<FeigeTaskListResult.RecordsBean> data = new ArrayList<>();
                                                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                                                if (daoSession != null) {
                                                    Gson gson = new Gson();
                                                    List<FeigeTaskDetail> feigeTaskDetails = daoSession
                                                            .getFeigeTaskDetailDao()
                                                            .queryBuilder()
                                                            .where(FeigeTaskDetailDao.Properties.StaffId.eq(finalStaffIds1))
                                                            .list();

                                                    // Package records are collected by package id, so
                                                    // several stored rows for one package collapse to
                                                    // one entry. Because `put` overwrites, the last
                                                    // stored row read for that id wins.
                                                    Map<String, String> taskIdList = new HashMap<>();

                                                    for (FeigeTaskDetail feigeTaskDetail : feigeTaskDetails) {
                                                        // Rows with an empty package id or the value "-1"
                                                        // are treated as single tasks. When `downLoadAPP` is
                                                        // empty, the stored column holds a whole list result
                                                        // whose records are all added; otherwise it holds
                                                        // one record.
                                                        if (TextUtils.isEmpty(feigeTaskDetail.taskPackageId) || "-1".equals(feigeTaskDetail.taskPackageId)) {
                                                            if (TextUtils.isEmpty(feigeTaskDetail.downLoadAPP)) {
                                                                FeigeTaskListResult feigeTaskListResult = gson.fromJson(feigeTaskDetail.feigeTaskListResultRecordsBean, new TypeToken<FeigeTaskListResult>() {
                                                                }.getType());
                                                                if (feigeTaskListResult != null) {
                                                                    data.addAll(feigeTaskListResult.getRecords());
                                                                }
                                                            } else {
                                                                FeigeTaskListResult.RecordsBean taskDetailBean = gson.fromJson(feigeTaskDetail.feigeTaskListResultRecordsBeanListItem
                                                                        , new TypeToken<FeigeTaskListResult.RecordsBean>() {
                                                                        }.getType());
                                                                if (taskDetailBean != null) {
                                                                    data.add(taskDetailBean);
                                                                }
                                                            }
                                                        } else {
                                                            // The same `downLoadAPP` rule picks which stored
                                                            // JSON column is kept for a package entry.
                                                            taskIdList.put("" + feigeTaskDetail.taskPackageId,
                                                                    TextUtils.isEmpty(feigeTaskDetail.downLoadAPP)
                                                                            ? feigeTaskDetail.feigeTaskListResultRecordsBean
                                                                            : feigeTaskDetail.feigeTaskListResultRecordsBeanListItem);
                                                        }
                                                    }

                                                    for (String key : taskIdList.keySet()) {
                                                        String taskList = taskIdList.get(key);
                                                        // Each package entry's JSON is parsed both as a list
                                                        // result and as a single record, each in its own try
                                                        // block. A shape that throws is skipped without
                                                        // stopping the other, and if both parse, both
                                                        // results are added.
                                                        try {
                                                            // 作业包
                                                            FeigeTaskListResult taskDetail = gson.fromJson(taskList, new TypeToken<FeigeTaskListResult>() {
                                                            }.getType());
                                                            if (taskDetail != null) {
                                                                data.addAll(taskDetail.getRecords());
                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                        try {
                                                            // 单任务
                                                            FeigeTaskListResult.RecordsBean taskListItem = gson.fromJson(taskList
                                                                    , new TypeToken<FeigeTaskListResult.RecordsBean>() {
                                                                    }.getType());
                                                            if (taskListItem != null) {
                                                                data.add(taskListItem);
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }

                                                // Every rebuilt row is flagged offline. A row whose
                                                // first task exists gets the grey offline tag
                                                // appended, creating the tag list when it is null,
                                                // and loses its buttons. A row with an empty task
                                                // list keeps only the `isOffline` flag.
                                                for (int i = 0; i < data.size(); i++) {
                                                    data.get(i).isOffline = true;
                                                    List<FeigeTaskListResult.RecordsBean.TaskListBean> taskListBeans = data.get(i).taskList;
                                                    if (taskListBeans.size() > 0) {
                                                        List<FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean> customTagRgbList = taskListBeans.get(0).tags;
                                                        if (customTagRgbList == null) {
                                                            customTagRgbList = new ArrayList<>();
                                                        }
                                                        customTagRgbList.add(new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作", "#8E8E93", "#E5E5E5"));
                                                        taskListBeans.get(0).tags = customTagRgbList;
                                                        data.get(i).buttons = null;
                                                    }
                                                }

                                                // `isSubmitError` = true selects the offline empty
                                                // layout when nothing was stored and ends load-more,
                                                // because there are no further pages to fetch.
                                                showData(data, false, true);
                                            }

                                            @Override
                                            public void onNegtiveClick() {

                                            }
                                        }).show();
                            } else {
                                // Any other error, or any error on the other tabs, gets the base
                                // observer's handling. `showData(null, ...)` then ends the loading
                                // state and shows the empty view if the list holds nothing.
                                super.onFailure(errorCode, errMsg);
                                showData(null, false, false);
                            }
                        } else {
                            super.onFailure(errorCode, errMsg);
                            showData(null, false, false);
                        }
                    }
                });
    }

    /**
     * Rewrites one tab title with a capped count. Example: index 0 with total 150 becomes
     * "待领(99+)", and total 7 on index 2 becomes "待验收(7)". An index other than 0–2 changes no title
     * but still notifies the adapter.
     */
    private void updateTabNumber(int index, int total) {
        String count = "" + total;
        if (total > 99) {
            count = "99+";
        }
        if (myPageAdapter != null) {
            if (index == 0) {
                myPageAdapter.setPageTitle(index, String.format(Locale.CHINESE, "待领(%s)", count));
            } else if (index == 1) {
                myPageAdapter.setPageTitle(index, String.format(Locale.CHINESE, "进行中(%s)", count));
            } else if (index == 2) {
                myPageAdapter.setPageTitle(index, String.format(Locale.CHINESE, "待验收(%s)", count));
            }
            myPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single sink for fetched rows from both online and offline paths. It clears loading
     * indicators, replaces the list on page 1 or appends on later pages, switches the empty view,
     * and re-enables or ends load-more.
     */
    public void showData(List<FeigeTaskListResult.RecordsBean> data, boolean isOnline, boolean isSubmitError) {
        mSwipeRefreshLayout.setRefreshing(false);
        taskMainAdapter.getLoadMoreModule().loadMoreComplete();
        if (page == 1) {
            taskData.clear();
        }

        if (data != null) {
            taskData.addAll(data);
        }

        // The empty view is chosen only when the merged list is empty. On the two offline-capable
        // tabs, a local rebuild that produced nothing shows the offline layout; every other case
        // shows the common empty layout.
        if (taskData.size() > 0) {
            taskMainAdapter.removeEmptyView();
        } else {
            if ("in_progress".equals(keyType) || "waiting_check".equals(keyType)) {
                if (isSubmitError) {
                    taskMainAdapter.setEmptyView(R.layout.task_offline_empty_layout);
                } else {
                    taskMainAdapter.setEmptyView(R.layout.task_combine_empty_layout);
                }
            } else {
                taskMainAdapter.setEmptyView(R.layout.task_combine_empty_layout);
            }
            // The refresh button is looked up each time an empty view is set, because
            // `setEmptyView` inflates a new layout. Tapping it reloads from page 1.
            refresh = taskMainAdapter.getEmptyLayout().findViewById(R.id.refresh);
            refresh.setOnClickListener(v -> {
                refreshData("");

            });
        }


        taskMainAdapter.notifyDataSetChanged();
        // Undoes the disable done at the start of a first-page load; it must come before
        // `loadMoreEnd` below, which would otherwise be overridden.
        taskMainAdapter.getLoadMoreModule().setEnableLoadMore(true);

        // Paging ends only for an online, non-null page shorter than `pageSize`. Example: 7
        // records with size 10 ends it. Exactly 10 records allows another request, and a following
        // reply with 0 records ends it. A null `data` after a failure does not end it, so the user
        // can retry by scrolling.
        if (data != null && data.size() < pageSize && isOnline) {
            taskMainAdapter.getLoadMoreModule().loadMoreEnd();
        }
        if (isSubmitError) {
            taskMainAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Reloads from page 1 with `fresh` = false, which is how broadcasts, filter changes and the
     * empty-view button refresh the list.
     */
    public void refreshData(String requestID) {
        refreshData(requestID, false);

    }

    public void refreshData(String requestID, boolean fresh) {
        // The page reset must come first, because the location callback and `showData` both branch
        // on `page` == 1.
        page = 1;
        getTaskData(requestID, fresh);
    }

    /**
     * Binds all views, wires the click listener and list callbacks, subscribes to the shared view
     * models, and restores chip labels from the filter bean. `lazyInit` calls it before the first
     * load.
     */
    protected void initViews(View view) {

        llMyTask = view.findViewById(R.id.llMyTask);
        tvMYTask = view.findViewById(R.id.tvMYTask);
        rvTimeOutline = view.findViewById(R.id.rvTimeOutline);
        tvTimeOutCount = view.findViewById(R.id.tvTimeOutCount);
        llGrabTask = view.findViewById(R.id.llGrabTask);
        tvGrabTask = view.findViewById(R.id.tvGrabTask);


        llTaskStatu = view.findViewById(R.id.llTaskStatu);
        llTime = view.findViewById(R.id.llTime);
        llTaskType = view.findViewById(R.id.llTaskType);
        llProject = view.findViewById(R.id.llProject);
        llCoopareteTask = view.findViewById(R.id.llCoopareteTask);
        tvTaskStatu = view.findViewById(R.id.tvTaskStatu);
        tvTime = view.findViewById(R.id.tvTime);
        tvTaskType = view.findViewById(R.id.tvTaskType);
        tvProject = view.findViewById(R.id.tvProject);
        tvCoopareteTask = view.findViewById(R.id.tvCoopareteTask);


        // The status filter chip appears only on the "in_progress" tab. The other tabs send their
        // own key as the status unless a status was chosen earlier.
        llTaskStatu.setVisibility("in_progress".equals(keyType) ? View.VISIBLE : View.GONE);
        llTaskStatu.setOnClickListener(this);

        //是否含抢单
        isGrabTask = SPDao.getInstance().getUserData("cleanerFlag", false, Boolean.class);
        //抢单
        llGrabTask.setVisibility("waiting_grab".equals(keyType) && isGrabTask ? View.VISIBLE : View.GONE);
        llGrabTask.setOnClickListener(this);

        llTime.setOnClickListener(this);
        llTaskType.setOnClickListener(this);
        llProject.setOnClickListener(this);
        llCoopareteTask.setOnClickListener(this);


        // The my-task and cooperation chips appear on the "in_progress", "finish" and
        // "waiting_check" tabs, the same set whose query adds `selfFlag` and `cooperationFlag`.
        llMyTask.setVisibility(("in_progress".equals(keyType) || "finish".equals(keyType) || "waiting_check".equals(keyType)) ? View.VISIBLE : View.GONE);
        //进行中、待验收或者已完成  显示我协作的任务
        llCoopareteTask.setVisibility(("in_progress".equals(keyType) || "finish".equals(keyType) || "waiting_check".equals(keyType)) ? View.VISIBLE : View.GONE);
        llMyTask.setOnClickListener(this);
        //超时提示默认隐藏
        rvTimeOutline.setOnClickListener(this);
        rvTimeOutline.setVisibility(View.GONE);


        // The adapter is given `taskData` and the tab key. Rows are later read back by position
        // from that same list in the click handler.
        taskMainAdapter = new FeigeTaskMainAdapter(getActivity(), taskData, keyType);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(taskMainAdapter);
        // (可选配置) item点击事件，也可以使用setOnItemChildClickListener绑定item子view点击
        taskMainAdapter.setOnItemClickListener((adapter, itemView, position) -> {

            // Offline rows on the two offline-capable tabs open local screens. Every other row
            // needs a detail or package URL and goes through the router, and a row without either
            // URL does nothing.
            FeigeTaskListResult.RecordsBean mItem = taskData.get(position);
            if (("in_progress".equals(keyType) && mItem.isOffline)
                    || ("waiting_check".equals(keyType) && mItem.isOffline)) {
                //进入本地离线详情
                if (mItem.isTaskPackage) {
                    // An offline package opens the status-list screen with the row serialized to
                    // JSON. Inside this branch `isTaskPackage` is true, so the ternary always
                    // sends the package id.
                    Intent intent = new Intent(getContext(), TaskStatusListActivity.class);
                    Bundle bundle = new Bundle();

                    recordsBeanJson = new Gson().toJson(mItem);
                    bundle.putString("recordsBean", recordsBeanJson);
                    bundle.putString("taskPackageId", mItem.isTaskPackage
                            ? (mItem.taskList.get(0).getTaskPackageId() + "")
                            : (mItem.taskList.get(0).getTaskId() + ""));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                    if (daoSession != null) {
                        MeResult staff = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                        int StaffId = 0;
                        if (staff != null) {
                            StaffId = staff.getId();
                        }
                        // An offline single task is looked up as the unique stored row for this
                        // staff id and task id. If none exists the click is ignored; otherwise the
                        // detail screen receives the task id parsed from the stored detail JSON.
                        FeigeTaskDetail feigeTaskDetails = daoSession
                                .getFeigeTaskDetailDao()
                                .queryBuilder()
                                .where(FeigeTaskDetailDao.Properties.StaffId.eq(StaffId))
                                .where(FeigeTaskDetailDao.Properties.TaskId.eq(mItem.taskList.get(0).getTaskId() + ""))
                                .unique();
                        if (feigeTaskDetails == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                        intent.putExtra("taskId", new Gson().fromJson(feigeTaskDetails.detail, TaskDetailBean.class).taskId + "");
                        startActivity(intent);
                    }
                }
            } else if (mItem != null && (!TextUtils.isEmpty(mItem.taskList.get(0).detailUrl) || !TextUtils.isEmpty(mItem.taskList.get(0).packageUrl))) {
                String hrefRouter = "";
                // Packages route through `packageUrl` and single tasks through `detailUrl`. When
                // the chosen field is empty, the route string stays empty even though the other
                // URL exists.
                if (mItem.isTaskPackage) {
                    hrefRouter = mItem.taskList.get(0).packageUrl;
                } else {
                    hrefRouter = mItem.taskList.get(0).detailUrl;
                }
                if (!TextUtils.isEmpty(hrefRouter)) {
                    // Adds the "source=zyt" query parameter once, choosing the separator from
                    // whether a query is already present. Example: "path/x" becomes
                    // "path/x?source=zyt", and "path/x?id=3" becomes "path/x?id=3&source=zyt".
                    if (!hrefRouter.contains("source=zyt")) {
                        if (hrefRouter.contains("?")) {
                            hrefRouter = hrefRouter + "&source=zyt";
                        } else {
                            hrefRouter = hrefRouter + "?source=zyt";
                        }
                    }
                }

                UserBehaviorParam userBehaviorParam = new UserBehaviorParam();
                // A behaviour event with the first task's id is reported for the grab, in-progress
                // and finish tabs; the waiting-check tab reports none.
                if (keyType.equals("waiting_grab")) {
                    userBehaviorParam.userBehaviorType = "to_detail_recommend";
                    userBehaviorParam.taskSpecId = mItem.taskList.get(0).getTaskId() + "";
                    AiUserBehavior.alUserBehavior(userBehaviorParam);
                } else if (keyType.equals("in_progress")) {
                    userBehaviorParam.userBehaviorType = "to_detail_Processing";
                    userBehaviorParam.taskSpecId = mItem.taskList.get(0).getTaskId() + "";
                    AiUserBehavior.alUserBehavior(userBehaviorParam);
                } else if (keyType.equals("finish")) {
                    userBehaviorParam.userBehaviorType = "to_detail_complete";
                    userBehaviorParam.taskSpecId = mItem.taskList.get(0).getTaskId() + "";
                    AiUserBehavior.alUserBehavior(userBehaviorParam);
                }

                // 更改任务卡片埋点
                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_TASKTAB_CARD_CLICK);
                // The module label follows the tab key, and any key not listed falls through to
                // the in-progress card label.
                String firstModule = "finish".equals(keyType)
                        ? "已完成_任务卡片" : ("waiting_grab".equals(keyType) ? "待领_任务卡片"
                        : ("waiting_check".equals(keyType) ? "待验收_任务卡片" : "进行中_任务卡片"));
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, firstModule);
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKPROJECT, mItem.taskList.get(0).projectCode);
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, mItem.taskList.get(0).getTaskId());

                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKNAME, mItem.taskList.get(0).taskName);
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SERVICEPOSITION, mItem.taskList.get(0).important.address);
                EventTracking.eventTrackingMoke(eventTrackingMap);

                // `onLost` means no route matched, and a single-button dialog tells the user the
                // version does not support the feature. The other callbacks take no action.
                RouterDispatcher.INSTANCE.routeInternal(getContext(), PushExtras.getRouterString(hrefRouter, hrefRouter), null, new RouterCallback() {
                    @Override
                    public void onLost(Uri uri) {
                        // 路由未找到，提示版本不支持
                        new CommonDialog(getContext()).setTitle("版本不支持").setMessage("请更新后使用该功能？").setSingle(true).setPositive("确定").show();
                    }

                    @Override
                    public void onFound() {
                    }

                    @Override
                    public void onArrival() {
                        //跳转成功
                    }

                    @Override
                    public void onInterceptor() {
                        // 被拦截
                    }
                });
            }

        });

        // (可选配置) 打开列表item的出现动画
        taskMainAdapter.setAnimationEnable(true);
        // (可选配置) 动画形式，用法同setItemAnimate(int)
        taskMainAdapter.setAdapterAnimation(new AlphaInAnimation());

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        rvOffline = view.findViewById(R.id.rvOffline);
        tvRemind = view.findViewById(R.id.tvRemind);
        // Must run after `rvOffline` and `tvRemind` are bound, since it writes to both. It also
        // sets `isOnline` from stored data before any observer fires.
        refreshOfflineView();


        // The swipe indicator is cleared right away because the reload sets its own spinner once
        // the location arrives. Sending "feige_ontabselected" tells listeners outside this page
        // that a refresh was pulled.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {// 刷新事件被触发时调用
            mSwipeRefreshLayout.setRefreshing(false);
            refreshData("", true);
            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_ontabselected"));

        });


        // 加载更多
        taskMainAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request and is not rolled back on failure, so a
                // later load-more asks for the next page after the failed one.
                page++;
                getTaskData(requestID);

            }
        });

        // Both view models are scoped to the host activity, so every tab fragment of that activity
        // shares the same instances and their LiveData.
        mViewModel = ViewModelProviders.of(getActivity(), FeigeTaskContainerFactory.getInstance(AppInstance.getInstance())).get(FeigeTaskContainerViewModel.class);
        mFeigeTimeOutTaskViewModel = ViewModelProviders.of(getActivity(), FeigeTimeOutTaskFactory.getInstance(AppInstance.getInstance()))
                .get(FeigeTimeOutTaskViewModel.class);
        // Online-state changes rerun `refreshOfflineView`, which reads the stored flag rather than
        // the emitted value. This observer is tied to the activity's lifecycle, not the
        // fragment's.
        mViewModel.getIsOnlineLiveData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshOfflineView();
            }
        });

        // The overdue banner shows only on the two offline-capable tabs with a non-empty id list,
        // and its count text is the list size followed by "个", for example "3个". This observer
        // uses the fragment as lifecycle owner.
        mFeigeTimeOutTaskViewModel.getCountLiveDataLiveData().observe(this, new Observer<List<Object>>() {
            @Override
            public void onChanged(List<Object> ids) {
                LogUtil.e("wft ---", "keyType :" + keyType);
                if ("in_progress".equals(keyType) || "waiting_check".equals(keyType)) {
                    if (ids != null && ids.size() != 0) {
                        rvTimeOutline.setVisibility(View.VISIBLE);

                        tvTimeOutCount.setText(ids.size() + "个");//数量
                    } else {
                        rvTimeOutline.setVisibility(View.GONE);
                    }
                } else {
                    rvTimeOutline.setVisibility(View.GONE);
                }
            }
        });
        // Restores each filter chip from the bean. When a label is empty, the chip shows its
        // placeholder hint and the unselected background; otherwise it shows the label and the
        // selected background.
        if (mTaskFilterBean != null) {
            tvTaskStatu.setText(mTaskFilterBean.taskStatusMsg);//任务状态
            if (TextUtils.isEmpty(mTaskFilterBean.taskStatusMsg)) {
                tvTaskStatu.setHint("任务状态");
                llTaskStatu.setBackgroundResource(R.drawable.shape_feige_unselect);
            } else {
                tvTaskStatu.setHint("");
                llTaskStatu.setBackgroundResource(R.drawable.shape_feige_select);
            }
            tvTime.setText(mTaskFilterBean.timeMsg);
            if (TextUtils.isEmpty(mTaskFilterBean.timeMsg)) {
                tvTime.setHint("时间范围");
                llTime.setBackgroundResource(R.drawable.shape_feige_unselect);
            } else {
                tvTime.setHint("");
                llTime.setBackgroundResource(R.drawable.shape_feige_select);
            }

            tvTaskType.setText(mTaskFilterBean.taskTypeMsg);
            if (TextUtils.isEmpty(mTaskFilterBean.taskTypeMsg)) {
                tvTaskType.setHint("任务类型");
                llTaskType.setBackgroundResource(R.drawable.shape_feige_unselect);
            } else {
                tvTaskType.setHint("");
                llTaskType.setBackgroundResource(R.drawable.shape_feige_select);
            }

            tvProject.setText(mTaskFilterBean.projectMsg);
            if (TextUtils.isEmpty(mTaskFilterBean.projectMsg)) {
                tvProject.setHint("所属项目");
                llProject.setBackgroundResource(R.drawable.shape_feige_unselect);
            } else {
                tvProject.setHint("");
                llProject.setBackgroundResource(R.drawable.shape_feige_select);
            }
        }
        // The three toggle chips are restyled from their flags: green text and the selected shape
        // when on, dark text and the unselected shape when off.
        llGrabTask.setBackgroundResource(isSelectGrabTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvGrabTask.setTextColor(Color.parseColor(isSelectGrabTask ? "#31CD7C" : "#262626"));

        llMyTask.setBackgroundResource(isMyTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvMYTask.setTextColor(Color.parseColor(isMyTask ? "#31CD7C" : "#262626"));

        llCoopareteTask.setBackgroundResource(isCoopareteTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvCoopareteTask.setTextColor(Color.parseColor(isCoopareteTask ? "#31CD7C" : "#262626"));
    }

    private void refreshOfflineView() {
        // Online state comes from stored user data and defaults to true, so the offline banner
        // stays hidden until a value is written.
        isOnline = SPDao.getInstance().getUserData("key_task_is_online", true, Boolean.class);
        int systemOperation = SPDao.getInstance().getUserData("key_task_offline_systemOperation", 0, Integer.class);
        LogUtil.e("wft ", "systemOperation :" + systemOperation);


        LogUtil.e("wft ", "message :" + SPDao.getInstance().getUserData("key_task_TOAST", "", String.class));
        // When the stored operation code is 1, the banner shows the stored toast text. Any other
        // code shows a fixed message saying the user is offline, cannot receive new tasks, and can
        // go back online from the top-right corner.
        tvRemind.setText(1 == systemOperation ? SPDao.getInstance().getUserData("key_task_TOAST", "", String.class) :
                "您已下线，无法获取新的任务。如需上线请点击右上角");
        rvOffline.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        // While offline, the overdue banner is hidden on the two tabs that could show it, so the
        // two banners are not visible together there.
        if ((!isOnline && "in_progress".equals(keyType))
                || (!isOnline && "waiting_check"
                .equals(keyType))) {
            rvTimeOutline.setVisibility(View.GONE);
        }

    }

    /**
     * Online state last read from storage by `refreshOfflineView`.
     */
    private Boolean isOnline;
    /**
     * Whether this user may grab tasks, read once in `initViews`. It gates the grab chip and the
     * "cleanerFlag" query key.
     */
    private boolean isGrabTask;
    /**
     * Grab chip toggle, flipped on click. `groupList` sends its inverse as "cleanerFlag".
     */
    private boolean isSelectGrabTask;
    /**
     * My-task chip toggle, which drives the "selfFlag" query key.
     */
    private boolean isMyTask;
    /**
     * Cooperation chip toggle, which drives the "cooperationFlag" query key.
     */
    private boolean isCoopareteTask;


    @Override
    public void onClick(View v) {
        // Each filter chip opens a dialog and logs a choose-click event whose first module is the
        // tab's label. The three toggle chips flip their flag, restyle, log and reload from page
        // 1. The banner opens the overdue-task list.
        switch (v.getId()) {
            case R.id.llTaskStatu://任务状态
                // The previous status is captured before the dialog opens, so the submit callback
                // reloads only when the status actually changed.
                String taskStatus = mTaskFilterBean.taskStatus;
                new TaskStatusDialog(getActivity(), "任务状态").setData(mTaskFilterBean).setOnSubmit(new TaskStatusDialog.OnSubmit() {
                    @Override
                    public void onOnSubmit(TaskFilterBean mTaskFilterBeanTemp) {
                        mTaskFilterBean.taskStatus = mTaskFilterBeanTemp.taskStatus;
                        tvTaskStatu.setText(mTaskFilterBeanTemp.taskStatusMsg);
                        if (TextUtils.isEmpty(mTaskFilterBeanTemp.taskStatusMsg)) {
                            tvTaskStatu.setHint("任务状态");
                            llTaskStatu.setBackgroundResource(R.drawable.shape_feige_unselect);
                        } else {
                            tvTaskStatu.setHint("");
                            llTaskStatu.setBackgroundResource(R.drawable.shape_feige_select);
                        }
                        if (!taskStatus.equals(mTaskFilterBean.taskStatus)) {
                            refreshData("");
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "TaskStatusDialog");

                //任务状态埋点
                EventTrackingMap projectEventTrackingMap = new EventTrackingMap();
                projectEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String filterModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                projectEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, filterModule);
                projectEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "任务状态");
                EventTracking.eventTrackingMoke(projectEventTrackingMap);
                break;
            case R.id.llTime:
                // These locals are captured but not compared. The time dialog's submit always
                // copies the label, option and both dates into the bean and reloads, even when
                // nothing changed.
                String plannedStartTime = mTaskFilterBean.plannedStartTime;
                String plannedEndTime = mTaskFilterBean.plannedEndTime;
                new TaskTimeDialog(getActivity(), "时间范围").setData(mTaskFilterBean).setOnSubmit(new TaskTimeDialog.OnSubmit() {
                    @Override
                    public void onOnSubmit(TaskFilterBean mTaskFilterBeanTemp) {
                        tvTime.setText(mTaskFilterBeanTemp.timeMsg);
                        if (TextUtils.isEmpty(mTaskFilterBeanTemp.timeMsg)) {
                            tvTime.setHint("时间范围");
                            llTime.setBackgroundResource(R.drawable.shape_feige_unselect);
                        } else {
                            tvTime.setHint("");
                            llTime.setBackgroundResource(R.drawable.shape_feige_select);
                        }

                        mTaskFilterBean.timeMsg = mTaskFilterBeanTemp.timeMsg;
                        mTaskFilterBean.timeOption = mTaskFilterBeanTemp.timeOption;
                        mTaskFilterBean.plannedStartTime = mTaskFilterBeanTemp.plannedStartTime;
                        mTaskFilterBean.plannedEndTime = mTaskFilterBeanTemp.plannedEndTime;

                        refreshData("");
                    }
                }).show(getActivity().getSupportFragmentManager(), "TaskTimeDialog");

                //时间范围埋点
                EventTrackingMap taskTimeEventTrackingMap = new EventTrackingMap();
                taskTimeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String timeFilterModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                taskTimeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, timeFilterModule);
                taskTimeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "时间范围");
                EventTracking.eventTrackingMoke(taskTimeEventTrackingMap);
                break;
            case R.id.llTaskType://任务类型
                // Both the type and the type codes are captured, so submit reloads if either one
                // differs from its value before the dialog opened.
                String taskTypeTemp = mTaskFilterBean.taskType;
                String taskTypeCodestemp = mTaskFilterBean.taskTypeCodes;
                new TaskTypeDialog(getActivity(), "任务类型").setData(mTaskFilterBean).setOnSubmit(new TaskTypeDialog.OnSubmit() {
                    @Override
                    public void onOnSubmit(TaskFilterBean bean) {
                        mTaskFilterBean.taskType = bean.taskType;
                        mTaskFilterBean.taskTypeCodes = bean.taskTypeCodes;
                        tvTaskType.setText(bean.taskTypeMsg);
                        if (TextUtils.isEmpty(bean.taskTypeMsg)) {
                            tvTaskType.setHint("任务类型");
                            llTaskType.setBackgroundResource(R.drawable.shape_feige_unselect);
                        } else {
                            tvTaskType.setHint("");
                            llTaskType.setBackgroundResource(R.drawable.shape_feige_select);
                        }
                        if (!taskTypeTemp.equals(mTaskFilterBean.taskType)
                                || !taskTypeCodestemp.equals(mTaskFilterBean.taskTypeCodes)) {
                            refreshData("");
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "TaskTypeDialog");

                //任务类型埋点
                EventTrackingMap taskTypeEventTrackingMap = new EventTrackingMap();
                taskTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String taskTypeModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                taskTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, taskTypeModule);
                taskTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "任务类型");
                EventTracking.eventTrackingMoke(taskTypeEventTrackingMap);
                break;
            case R.id.llProject://所属项目
                // Submit copies the project code and label, and reloads only when the code differs
                // from the one captured here.
                String projectCodetemp = mTaskFilterBean.projectCode;
                new TaskProjectDialog(getActivity(), "所属项目").setData(mTaskFilterBean).setOnSubmit(new TaskProjectDialog.OnSubmit() {
                    @Override
                    public void onOnSubmit(TaskFilterBean bean) {
                        mTaskFilterBean.projectCode = bean.projectCode;
                        tvProject.setText(bean.projectMsg);
                        if (TextUtils.isEmpty(bean.projectMsg)) {
                            tvProject.setHint("所属项目");
                            llProject.setBackgroundResource(R.drawable.shape_feige_unselect);
                        } else {
                            tvProject.setHint("");
                            llProject.setBackgroundResource(R.drawable.shape_feige_select);
                        }
                        if (!projectCodetemp.equals(mTaskFilterBean.projectCode)) {
                            refreshData("");
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "TaskProjectDialog");

                //所属项目埋点
                EventTrackingMap projectTypeEventTrackingMap = new EventTrackingMap();
                projectTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String projectModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                projectTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, projectModule);
                projectTypeEventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "所属项目");
                EventTracking.eventTrackingMoke(projectTypeEventTrackingMap);
                break;
            case R.id.llGrabTask://抢单
                // Flipping the flag alone changes nothing visible in the list; the `refreshData`
                // call at the end of this case is what re-sends the query with the new
                // "cleanerFlag".
                isSelectGrabTask = !isSelectGrabTask;
                llGrabTask.setBackgroundResource(isSelectGrabTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
                tvGrabTask.setTextColor(Color.parseColor(isSelectGrabTask ? "#31CD7C" : "#262626"));
                //抢单埋点
                EventTrackingMap grabTaskList = new EventTrackingMap();
                grabTaskList.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String grabModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                grabTaskList.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, grabModule);
                grabTaskList.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "抢任务");
                EventTracking.eventTrackingMoke(grabTaskList);
                refreshData("");
                break;
            case R.id.llMyTask://我的任务
                isMyTask = !isMyTask;
                llMyTask.setBackgroundResource(isMyTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
                tvMYTask.setTextColor(Color.parseColor(isMyTask ? "#31CD7C" : "#262626"));

                //我的任务埋点
                EventTrackingMap mytask = new EventTrackingMap();
                mytask.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String mytaskModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                mytask.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, mytaskModule);
                mytask.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "我的任务");
                EventTracking.eventTrackingMoke(mytask);
                refreshData("");
                break;
            case R.id.llCoopareteTask://我协作的任务
                isCoopareteTask = !isCoopareteTask;
                llCoopareteTask.setBackgroundResource(isCoopareteTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
                tvCoopareteTask.setTextColor(Color.parseColor(isCoopareteTask ? "#31CD7C" : "#262626"));

                //我协作的任务埋点
                EventTrackingMap cooperateTask = new EventTrackingMap();
                cooperateTask.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_CLICK);
                String cooperateTaskModule = "in_progress".equals(keyType)
                        ? "进行中" : ("waiting_check".equals(keyType) ? "待验收"
                        : ("finish".equals(keyType) ? "已完成" : "待领"));
                cooperateTask.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, cooperateTaskModule);
                cooperateTask.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, "我协作的任务");
                EventTracking.eventTrackingMoke(cooperateTask);

                refreshData("");
                break;
            case R.id.rvTimeOutline://去处理超时任务
                // Opens the overdue-task list screen with no extras.
                startActivity(new Intent(getActivity(), FeigeTimeOutTaskListActivity.class));
                break;
        }
    }

    /**
     * Re-fetches one task named by `workNo` and patches the matching row in place, so an assigned
     * or transferred task updates without reloading the page.
     */
    private void refreshItem(String workNo) {
        boolean isTaskPackage = false;
        boolean isTaskExsit = false;

        if (taskData != null) {
            for (int i = 0; i < taskData.size(); i++) {
                // Scans the current rows for the key. A match on the first task's package id marks
                // it as a package, and a match on the first task's id marks it as present in this
                // list.
                if (taskData.get(i).taskList != null && taskData.get(i).taskList.size() > 0 &&
                        (taskData.get(i).taskList.get(0).getTaskPackageId() + "").equals(workNo)) {
                    isTaskPackage = true;
                }
                if (taskData.get(i).taskList != null && taskData.get(i).taskList.size() > 0 &&
                        (taskData.get(i).taskList.get(0).getTaskId() + "").equals(workNo)) {
                    isTaskExsit = true;
                }
            }
        }
        LogUtil.e("wft ", "refreshItem workNo " + workNo);

        // Nothing is fetched unless some row's first task id equals `workNo`. A key that matches
        // only a package id therefore also returns here.
        if (!isTaskExsit) {
            return;
        }

        boolean finalIsTaskPackage = isTaskPackage;
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {

            @Override
            public void callBack(double lat, double lgt, BDLocation location) {
                ForwardBean forwardBean = new ForwardBean();
                forwardBean.url = "/ftc/api/v1/zyt/task/group/list";
                forwardBean.method = "GET";
                Map map = new HashMap<>();
                LogUtil.e("wft ", "refreshItem workNo--> " + workNo);

                MeResult staff = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                String staffId = "";
                if (staff != null) {
                    staffId = staff.getId() + "";
                    staffId = TextUtils.isEmpty(staffId) ? "" : staffId;
                }
                map.put("staffId", staffId);
                // Always asks for page 1 at `pageSize`, with no status, time or project filters.
                map.put("current", "1");
                map.put("size", pageSize + "");
                // A package key is sent as "taskPackageId"; otherwise the key goes into
                // "searchName" as a text search.
                if (finalIsTaskPackage) {
                    map.put("taskPackageId", workNo + "");
                } else {
                    map.put("searchName", workNo + "");
                }

                map.put("lat", lat + "");
                map.put("lng", lgt + "");

                forwardBean.query = map;
                HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>(getContext(), false) {
                            @Override
                            public void onSuccess(Object baseResult) {
                                Gson gson = new Gson();
                                FeigeTaskListResult result = gson.fromJson(gson.toJson(baseResult), new TypeToken<FeigeTaskListResult>() {
                                }.getType());

                                List<FeigeTaskListResult.RecordsBean> datas = result.getRecords();
                                if (datas != null && datas.size() > 0) {
                                    // Only the first returned record is used. Every row whose
                                    // first task id equals that record's first task id gets its
                                    // task list, buttons and package flag replaced, and the row's
                                    // other fields, such as the offline marker, are kept.
                                    for (int i = 0; i < taskData.size(); i++) {
                                        if (taskData.get(i).taskList != null && taskData.get(i).taskList.size() > 0 &&
                                                taskData.get(i).taskList.get(0).getTaskId().equals(datas.get(0).taskList.get(0).getTaskId())) {
                                            taskData.get(i).taskList = datas.get(0).taskList;
                                            taskData.get(i).buttons = datas.get(0).buttons;
                                            taskData.get(i).isTaskPackage = datas.get(0).isTaskPackage;
                                        }
                                    }
                                }
                                taskMainAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int errorCode, String errMsg) {

                            }
                        });
            }
        }).initLocations(getActivity());

    }

    /**
     * Receiver for the local broadcasts registered in `lazyInit`. It runs on the main thread, so
     * it can touch the list and views directly.
     */
    class TaskBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            switch (action) {
                case NEW_SEARCH_DATA_FILTER:
                    refreshData("");
                    break;
                case SHOW_TASKASSIGNEDORTRANSFERRED:
                    // An assigned or transferred task carries its key in "workNo" and is patched
                    // in place by `refreshItem`.
                    String taskNo = intent.getStringExtra("workNo");
                    refreshItem(taskNo);
                    break;
                //朗读中
                case SPEECH_ONSTART:
                    // Exactly one row is flagged as being read aloud: the row whose first task id
                    // matches gets the flag, and every other row's flag is cleared.
                    String workNo = intent.getStringExtra("workNo");
                    if (!taskData.isEmpty()) {
                        for (FeigeTaskListResult.RecordsBean recordsBean : taskData) {

                            FeigeTaskListResult.RecordsBean.TaskListBean taskListBean = recordsBean.taskList.get(0);
                            if (workNo.equals(taskListBean.getTaskId() + "")) {
                                taskListBean.isSpeeching = true;
                            } else {
                                taskListBean.isSpeeching = false;
                            }
                        }
                        taskMainAdapter.notifyDataSetChanged();

                    }
                    break;
                //朗读结束
                case SPEECH_ONUTTERANCECOMPLETED:
                    // Only the matching row's speaking flag is cleared; every other row keeps its
                    // current value.
                    String workNo2 = intent.getStringExtra("workNo");
                    if (!taskData.isEmpty()) {
                        for (FeigeTaskListResult.RecordsBean recordsBean : taskData) {

                            FeigeTaskListResult.RecordsBean.TaskListBean taskListBean = recordsBean.taskList.get(0);
                            if (workNo2.equals(taskListBean.getTaskId() + "")) {
                                taskListBean.isSpeeching = false;
                            } else {
                                taskListBean.isSpeeching = taskListBean.isSpeeching;
                            }
                        }
                        taskMainAdapter.notifyDataSetChanged();

                    }
                    break;
                case CAN_LOAD_MORE_DATA_FILTER:
                    TaskUpdateMsg taskUpdateMsg = intent.getParcelableExtra(CAN_LOAD_MORE_DATA_KEY);
                    if (taskUpdateMsg == null) return;
                    long canNotLoadMoreDataTaskLastTaskId = System.currentTimeMillis();
                    break;
                case REMOVE_DATA_FILTER:
                    // Removes every row whose first task id or first package id equals the key.
                    // The iterator's `remove` lets rows be dropped during the loop, and a null key
                    // removes nothing.
                    String workNo1 = intent.getStringExtra("workNo");
                    Log.e("wft ", "移除 workNo " + workNo1);
                    if (!taskData.isEmpty()) {
                        Iterator<FeigeTaskListResult.RecordsBean> iterator = taskData.iterator();
                        while (iterator.hasNext()) {
                            FeigeTaskListResult.RecordsBean recordsBean = iterator.next();
                            if (workNo1 != null && recordsBean != null &&
                                    (workNo1.equals(recordsBean.taskList.get(0).getTaskId() + "") ||
                                            workNo1.equals(recordsBean.taskList.get(0).getTaskPackageId() + ""))) {
                                iterator.remove();
                            }
                        }
                        taskMainAdapter.notifyDataSetChanged();
                    }
                    break;

                case FEIGE_TASK_UPDATE:
                    // Marks the tab for a reload, and `onResume` performs it. Other tabs ignore
                    // the broadcast.
                    if (keyType.equals("in_progress") ||
                            keyType.equals("waiting_check")) {
                        isRefreshProgressing = true;
                        workNo6 = intent.getStringExtra("workNo");
                    }
                    break;
                case FEIGE_TASK_DOWNLOAD:
                    // Same as the update case, and it also records the download flag from the
                    // "isDownLoad" extra.
                    if (keyType.equals("in_progress") ||
                            keyType.equals("waiting_check")) {
                        isRefreshProgressing = true;
                        workNo6 = intent.getStringExtra("workNo");
                        isDownLoad = intent.getBooleanExtra("isDownLoad", false);
                    }
                    break;
                //离线在线状态刷新
                case FEIGE_TASK_REFRESH_STATUS:
                    // Asks the view model to re-check online status. The result comes back through
                    // the observer set in `initViews`, which calls `refreshOfflineView`.
                    mViewModel.findOnlineStaff();
                    break;
                case FEIGE_TASK_TIMEOUT_REFRESH:
                case FEIGE_TASK_TIMEOUT_CHANGE:
                    // The overdue-id fetch runs only on the two offline-capable tabs while the
                    // shared online value is true; otherwise the banner is hidden. Any exception
                    // raised here, including unboxing a null online value, is swallowed, and the
                    // banner keeps its state.
                    try {
                        if ("in_progress".equals(keyType) || "waiting_check".equals(keyType)) {
                            if (mViewModel.getIsOnlineLiveData() != null && mViewModel.getIsOnlineLiveData().getValue()) {
                                mFeigeTimeOutTaskViewModel.getWillOverTimeTaskIds(getActivity());
                            } else {
                                rvTimeOutline.setVisibility(View.GONE);
                            }
                        } else {
                            rvTimeOutline.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                    break;


                default:
                    break;
            }
        }
    }
}
