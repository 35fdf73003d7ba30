/*
 * Shows one tab's paged list of work orders for the work status held in keyType, loading the first
 * page on lazy init and registering a local broadcast receiver at the same time. getTaskData
 * builds the query and requests it, and showData merges each page into taskData, the list that
 * TaskMainAdapter displays. showData then reapplies claimed and transferred markers from two
 * static maps that every instance shares. A partial first page returns a request id and sets
 * isMoreDataLock, which blocks refresh and load-more until a CAN_LOAD_MORE broadcast with the same
 * id shows the update tip; tapping the tip reloads with that id. Other broadcasts remove orders,
 * start a new search, update one order's status and toggle the speaking flag during
 * text-to-speech.
 */
package com.norronex.activity.mainPage.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.task.TaskListResult.RecordsBean;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.commonview.dialog.LiablePersonDialog;
import com.norronex.commonview.dialog.bean.LiablePersonBean;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.PushExtras;
import com.norronex.im.message.CmdMsg.TaskUpdateMsg;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.task.TaskHashMap;
import com.norronex.util.SystemTTS;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.rong.imlib.NativeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BaseTaskFragment extends BaseLazyFragment {
    /**
     * These action strings serve both as the IntentFilter actions registered in lazyInit and as
     * the cases in TaskBroadcastReceiver; CAN_LOAD_MORE_DATA_KEY is the extra that carries the
     * TaskUpdateMsg.
     */
    public static final String CAN_LOAD_MORE_DATA_FILTER = "can_load_more_data_filter";
    public static final String CAN_LOAD_MORE_DATA_KEY = "can_load_more_data_key";
    public static final String NEW_SEARCH_DATA_FILTER = "new_search_data_filter";
    public static final String REMOVE_DATA_FILTER = "remove_data_filter";
    public static final String SHOW_TASKASSIGNEDORTRANSFERRED = "show_taskassignedortransferred";
    public static final String SPEECH_ONSTART = "speech_onstart";
    public static final String SPEECH_ONUTTERANCECOMPLETED = "speech_onutterancecompleted";
    /**
     * newInstance stores keyType in the arguments Bundle under this key, and onCreate reads it
     * back.
     */
    private static final String TASK_TYPE = "taskType";
    /**
     * Shared by every instance, these maps hold work number -> keyType of the tab where the order
     * was claimed (singedHashmap) or transferred (TransferredHashmap). showData reapplies status 1
     * or 2 to items whose number and tab both match, so a marker survives reloads.
     */
    public static HashMap<String, String> singedHashmap = new HashMap<>();
    public static HashMap<String, String> TransferredHashmap = new HashMap<>();
    private ImageView arrow;
    /**
     * Sent as workStatus in each request, this value also picks tab-specific behaviour:
     * "waiting_grab" updates the tab count, and "me" ignores removal broadcasts.
     */
    private String keyType;
    private TextView liablePerson;
    /**
     * Holds the person chosen in the liable-person dialog; its mobile is sent as myWork, but only
     * in old mode.
     */
    private LiablePersonBean liablePersonBean;
    private LinearLayout llLiablePerson;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Injected through setPageAdapter; while it is null, updateTabNumber changes nothing.
     */
    private TabCommonAdapter myPageAdapter;
    private TextView refresh;
    /**
     * 消息接收器，用来实现工单列表的实时更新
     */
    private TaskBroadcastReceiver taskBroadcastReceiver;
    private TaskMainAdapter taskMainAdapter;
    /**
     * The same list instance is handed to TaskMainAdapter, so every change here must be followed
     * by notifyDataSetChanged to reach the screen.
     */
    private List<RecordsBean> taskData = new ArrayList<>();
    private LinearLayout updateTaskTips;
    /**
     * Page index starting at 1; page 1 replaces the list contents, and higher pages append to it.
     */
    private int page = 1;
    /**
     * Holds the request id of a partial first page and is empty when the first page was full.
     * Incoming update messages are compared with it, and tapping the update tip sends it back.
     */
    private String requestID = "";
    private int timeOutTime = 0;
    private List<LiablePersonBean> mList = new ArrayList<>();

    public void setPageAdapter(TabCommonAdapter tabCommonAdapter) {
        this.myPageAdapter = tabCommonAdapter;
    }

    /**
     * Build the fragment through this factory so keyType survives recreation through the
     * arguments; otherwise keyType stays null, and several methods call keyType.equals.
     */
    public static BaseTaskFragment newInstance(String keyType) {
        BaseTaskFragment fragment = new BaseTaskFragment();
        Bundle args = new Bundle();
        args.putString(TASK_TYPE, keyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyType = getArguments().getString(TASK_TYPE);
        }

        // The returned instance is discarded; the call is made only for whatever setup getInstance
        // performs with the application context.
        SystemTTS.getInstance(AppInstance.getInstance());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any ongoing speech whenever the fragment leaves the foreground.
        SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_task, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyInit() {
        // The first load happens here instead of in onCreateView, and the receiver is registered
        // after the request is issued, so it only hears broadcasts sent from then on.
        refreshData("");
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CAN_LOAD_MORE_DATA_FILTER);
        intentFilter.addAction(NEW_SEARCH_DATA_FILTER);
        intentFilter.addAction(REMOVE_DATA_FILTER);
        intentFilter.addAction(SHOW_TASKASSIGNEDORTRANSFERRED);
        intentFilter.addAction(SPEECH_ONSTART);
        intentFilter.addAction(SPEECH_ONUTTERANCECOMPLETED);
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).registerReceiver(taskBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that lazyInit registered with the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).unregisterReceiver(taskBroadcastReceiver);
    }

    /**
     * 通过网络请求获得数据并且添加进taskData，adapter通过更改taskData来达到绑定recyclerview的目的
     */
    private void getTaskData(String requestIDParam) {
        // Page, staff id, login mobile, organisation and work status are always sent; the filters
        // below are added only when they hold a value.
        SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(NativeClient.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("current", page + "");
        params.put("staffId", sharedPreferenceDao.getInt("KEY_STAFF_ME_ID") + "");
        params.put("mobile", sharedPreferenceDao.getSafe("username"));
        // The myWork filter applies only in old mode and only when the selected person has a
        // non-empty mobile.
        if (AppInstance.getInstance().isOldMode()) {
            if (liablePersonBean != null && !TextUtils.isEmpty(liablePersonBean.mobile)) {
                params.put("myWork", liablePersonBean.mobile);
            }
        }
        params.put("enterpriseCode", sharedPreferenceDao.getSafe("current_orga"));
        params.put("workStatus", keyType);

        // requestId goes only with the first page. For example, tapping the update tip calls
        // refreshData(requestID), which resets page to 1, so the server receives the id; later
        // pages never carry it.
        if (!TextUtils.isEmpty(requestIDParam) && page == 1) {
            params.put("requestId", requestIDParam);
        }

        // These filters come from the static workOrderFilteringBean held by TaskContainerFragment,
        // which every tab reads; a timeOption of 0 means no time option is sent.
        if (!TextUtils.isEmpty(TaskContainerFragment.workOrderFilteringBean.workType)) {
            params.put("workType", TaskContainerFragment.workOrderFilteringBean.workType);
        }

        if (TaskContainerFragment.workOrderFilteringBean.timeOption != 0) {
            params.put("timeOption", TaskContainerFragment.workOrderFilteringBean.timeOption + "");
        }

        if (!TextUtils.isEmpty(TaskContainerFragment.workOrderFilteringBean.plannedStartTime)) {
            params.put("plannedStartTime", TaskContainerFragment.workOrderFilteringBean.plannedStartTime);
        }

        if (!TextUtils.isEmpty(TaskContainerFragment.workOrderFilteringBean.plannedEndTime)) {
            params.put("plannedEndTime", TaskContainerFragment.workOrderFilteringBean.plannedEndTime);
        }

        HttpCall.getGalaxyApiService().getTaskList(params)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<TaskListResult>(getContext(), false) {
                    @Override
                    public void onSuccess(TaskListResult taskListResult) {
                        // For a first page loaded without a request id, a non-full result stores
                        // requestId and timeOut and sets isMoreDataLock, so paging stays off until
                        // a matching update broadcast. A full result clears both. When
                        // requestIDParam was given, the lock is left as it is.
                        if (page == 1) {
                            if (TextUtils.isEmpty(requestIDParam)) {
                                if (!taskListResult.isFull()) {
                                    requestID = taskListResult.getRequestId();
                                    timeOutTime = taskListResult.getTimeOut();
                                    isMoreDataLock = true;
                                } else {
                                    requestID = "";
                                    isMoreDataLock = false;
                                }
                            }
                            // Every first page hides the update tip; onLoadMore only fetches
                            // further pages while the tip is INVISIBLE.
                            updateTaskTips.setVisibility(View.INVISIBLE);
                        }

                        showData(taskListResult.getRecords(), true);
                        // Only the waiting_grab tab puts the server's total into its tab title.
                        if (keyType.equals("waiting_grab")) {
                            updateTabNumber(taskListResult.getTotal());
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        super.onFailure(code, errorMessage);
                        // Code 600 clears the id and the lock and restarts from page 1 without an
                        // id. The showData(null, false) below still runs to stop the spinners;
                        // because page is already 1, it also clears the list until the new
                        // response arrives.
                        if (code == 600) {//重新请求
                            requestID = "";
                            updateTaskTips.setVisibility(View.INVISIBLE);
                            isMoreDataLock = false;
                            refreshData("");
                        }
                        showData(null, false);
                    }
                });
    }

    /**
     * Caps the count shown in the first tab title, so 150 becomes "99+" and 42 stays "42".
     */
    private void updateTabNumber(int number) {
        String numberStr = "" + number;

        if (number > 99) {
            numberStr = "99+";
        }

        if (myPageAdapter != null) {
            myPageAdapter.setPageTitle(0, String.format(Locale.CHINESE, "待领(%s)", numberStr));
            myPageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Merges a page into the list: both loading indicators are stopped first, page 1 clears the
     * list, and a null list, as on failure, adds nothing.
     */
    public void showData(List<RecordsBean> taskData, boolean isSuccess) {
        mSwipeRefreshLayout.setRefreshing(false);
        taskMainAdapter.getLoadMoreModule().loadMoreComplete();
        if (page == 1) {
            this.taskData.clear();
        }

        if (taskData != null) {
            this.taskData.addAll(taskData);
        }

        // Each item is checked against both static maps: a claimed match sets status 1 and a
        // transferred match sets 2. The transferred loop runs second, so it wins if both match.
        // The cost is items times map size.
        if (this.taskData.size() > 0) {
            for (TaskListResult.RecordsBean item :
                    this.taskData) {
                for (Map.Entry<String, String> entry : singedHashmap.entrySet()) {
                    if (!TextUtils.isEmpty(item.getWorkNo()) &&
                            item.getWorkNo().equals(entry.getKey()) && keyType.equals(entry.getValue())) {//已领取
                        item.setTaskStatu(1);
                    }
                }
                for (Map.Entry<String, String> entry : TransferredHashmap.entrySet()) {
                    if (!TextUtils.isEmpty(item.getWorkNo()) &&
                            item.getWorkNo().equals(entry.getKey()) && keyType.equals(entry.getValue())) {//已转派给他人
                        item.setTaskStatu(2);
                    }
                }
            }
            taskMainAdapter.removeEmptyView();
        } else {
            // With no items, the empty layout is set and its refresh button is looked up again and
            // rewired to reload page 1.
            taskMainAdapter.setEmptyView(R.layout.task_combine_empty_layout);
            refresh = taskMainAdapter.getEmptyLayout().findViewById(R.id.refresh);
            refresh.setOnClickListener(v -> refreshData(""));
        }

        taskMainAdapter.notifyDataSetChanged();
        // Load-more is enabled exactly when the lock is off.
        if (isMoreDataLock) {
            taskMainAdapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            taskMainAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // A successful page with fewer than 20 records ends paging; for example, 12 records leads
        // to loadMoreEnd. A failed load passes null, so this is skipped and paging can be tried
        // again.
        if (taskData != null && taskData.size() < 20 && isSuccess) {
            taskMainAdapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    /**
     * The parameter shadows the requestID field. Page is reset to 1 and speech stopped even when
     * the lock then blocks the request.
     */
    public void refreshData(String requestID) {
        page = 1;

        SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak();
        // While locked, a pull-to-refresh only hides the spinner and sends no request; new data
        // waits for the update tip.
        if (isMoreDataLock) {
            //提示更新
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            // Load-more is disabled during the refresh so a next-page request cannot race the
            // first page; showData turns it back on.
            taskMainAdapter.getLoadMoreModule().setEnableLoadMore(false);
            getTaskData(requestID);
        }
    }

    /**
     * Maps the tab's status to an analytics event id; four in-progress statuses share one event,
     * and unknown statuses send nothing.
     */
    public void sendUmeng(String keyType) {
        switch (keyType) {
            case "me"://报事报修
                sendMsg("task_myreport_click");
                break;
            case "waiting_grab"://待领取
                sendMsg("task_receive_click");
                break;
            case "in_progress"://进行中
            case "waiting_start"://待开始
            case "waiting_check"://待确认
            case "waiting_score"://待评分
                sendMsg("task_ongoing_click");
                break;
            case "finish"://已完成
                sendMsg("task_finished_click");
                break;
            default:
                break;
        }
    }

    private void sendMsg(String eventId) {
        // Every event carries the same fixed first_module attribute.
        TaskHashMap map = new TaskHashMap();
        map.put("first_module", "查看工单");
        MobclickAgent.onEvent(getActivity(), eventId, map);
    }

    protected void initViews(View view) {

        updateTaskTips = (LinearLayout) view.findViewById(R.id.updateTips);
        // Tapping the tip reloads page 1 and passes the stored request id to the server.
        updateTaskTips.setOnClickListener(v -> refreshData(requestID));

        liablePerson = view.findViewById(R.id.liablePerson);
        llLiablePerson = view.findViewById(R.id.llLiablePerson);
        arrow = view.findViewById(R.id.arrow);

        // After a pick, an empty name gets the gray style and a non-empty one gets the green style
        // with white text; the list then reloads from page 1 without a request id.
        liablePerson.setOnClickListener(v -> {
            new LiablePersonDialog(getActivity()).setOnLiablePersonSelected(new LiablePersonDialog.OnLiablePersonSelected() {
                @Override
                public void onSelected(LiablePersonBean bean) {
                    liablePersonBean = bean;
                    Log.e("wft ", " " + bean.mobile);
                    liablePerson.setText(bean.name);

                    if (TextUtils.isEmpty(liablePerson.getText().toString())) {
                        liablePerson.setTextColor(getActivity().getResources().getColor(R.color.black));
                        llLiablePerson.setBackgroundResource(R.drawable.shape_btn_work_order_gray_style);
                        arrow.setImageResource(R.drawable.arrow_switch_down);
                    } else {
                        liablePerson.setTextColor(getActivity().getResources().getColor(com.aldemex.baseui.R.color.white));
                        llLiablePerson.setBackgroundResource(R.drawable.shape_btn_work_order_green_style_old);
                        arrow.setImageResource(R.drawable.arrow_switch_down_write);
                    }
                    refreshData("");
                }
            }).show(getActivity().getSupportFragmentManager(), "LiablePerson");

        });

        // The person selector shows only in old mode, and only when the supervisor flag stored
        // under "key_workorder_supervisor" plus the staff id is true; id 0 is used when no staff
        // record is stored.
        if (AppInstance.getInstance().isOldMode()) {
            MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
            int id = (meResult != null ? meResult.getId() : 0);
            boolean key_workorder_supervisor = SPDao.getInstance().getData("key_workorder_supervisor" + id, false, Boolean.class);
            llLiablePerson.setVisibility(key_workorder_supervisor ? View.VISIBLE : View.GONE);
        } else {
            llLiablePerson.setVisibility(View.GONE);
        }

        // The adapter receives the same taskData instance, so it displays whatever changes are
        // made to that list.
        taskMainAdapter = new TaskMainAdapter(taskData, keyType);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        mRecyclerView.setAdapter(taskMainAdapter);
        // A tap sends the analytics event and then routes to the item's detailUrl; items without
        // one do nothing. When no route matches, onLost shows a dialog asking the user to update.
        taskMainAdapter.setOnItemClickListener((adapter, view1, position) -> {
            sendUmeng(taskMainAdapter.keyType);
            RecordsBean task = taskData.get(position);
            if (task != null && !TextUtils.isEmpty(task.getDetailUrl())) {
                RouterDispatcher.INSTANCE.routeInternal(getContext(), PushExtras.getRouterString(task.getDetailUrl(), task.getDetailUrl()), null, new RouterCallback() {
                    @Override
                    public void onFound() {

                    }

                    @Override
                    public void onArrival() {

                    }

                    @Override
                    public void onInterceptor() {

                    }

                    @Override
                    public void onLost(Uri uri) {
                        new CommonDialog(getContext()).setTitle("版本不支持").setMessage("请更新后使用该功能？").setSingle(true).setPositive("确定").show();
                    }
                });
            }
        });
        taskMainAdapter.setAnimationEnable(true);
        taskMainAdapter.setAdapterAnimation(new AlphaInAnimation());
        // refreshData and showData use this field and taskMainAdapter, so neither may run before
        // initViews has assigned them.
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData(""));

        // The next page is fetched only when the lock is off and the update tip is hidden.
        // Otherwise the listener waits 1200 ms and reports completion without loading, which stops
        // the footer spinner and leaves page unchanged.
        taskMainAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isMoreDataLock) {
                    if (updateTaskTips.getVisibility() == View.INVISIBLE) {// 隐藏
                        page++;
                        getTaskData(requestID);
                    } else {
                        Observable.timer(1200, TimeUnit.MILLISECONDS)
                                .compose(RxObservableUtils.applySchedulers2())
                                .subscribe(aLong -> taskMainAdapter.getLoadMoreModule().loadMoreComplete());
                    }
                } else {
                    Observable.timer(1200, TimeUnit.MILLISECONDS)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(aLong -> taskMainAdapter.getLoadMoreModule().loadMoreComplete());
                }

            }
        });
    }

    /**
     * Set when a first page is partial; while true, refresh and load-more send no request. A full
     * first page, error 600 or a matching CAN_LOAD_MORE broadcast clears it.
     */
    boolean isMoreDataLock = false;

    /**
     * Registered through LocalBroadcastManager, so it receives only broadcasts sent inside the
     * app, on the main thread.
     */
    class TaskBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case CAN_LOAD_MORE_DATA_FILTER:
                    //当有工单有变化,会提示有新工单加入
                    TaskUpdateMsg taskUpdateMsg = intent.getParcelableExtra(CAN_LOAD_MORE_DATA_KEY);
                    if (taskUpdateMsg == null) {
                        return;
                    }
                    // An update is accepted only if its status matches this tab, it has not
                    // expired and its request id equals the stored one. The tip is then shown and
                    // the lock cleared, so tapping the tip reloads page 1 with that id.
                    long now = System.currentTimeMillis();
                    //1.判断工单状态是否为当前页面
                    //2.判断有效期是否在范围内
                    //3.判断request_id 是否相等
                    if (taskUpdateMsg.getWorkStatus().equals(keyType) &&
                            now < taskUpdateMsg.getExpiredTime() &&
                            taskUpdateMsg.getRequestId().equals(requestID)
                    ) {
                        updateTaskTips.setVisibility(View.VISIBLE);
                        isMoreDataLock = false;
                    }
                    break;
                case REMOVE_DATA_FILTER:
                    //移除指定工单
                    String workNo = intent.getStringExtra("workNo");
                    // Removal is skipped on the "me" tab and on an empty list. Every entry with
                    // the given number is removed through the iterator, which avoids a
                    // ConcurrentModificationException.
                    if (taskData.isEmpty() || "me".equals(keyType)) {
                        return;
                    }

                    for (Iterator<RecordsBean> it = taskData.iterator(); it.hasNext(); ) {
                        RecordsBean item = it.next();
                        if (workNo != null && item != null && workNo.equals(item.getWorkNo())) {
                            it.remove();
                        }
                    }
                    taskMainAdapter.notifyDataSetChanged();
                    break;

                case NEW_SEARCH_DATA_FILTER:
                    //重新刷新数据
                    refreshData("");
                    break;
                case SHOW_TASKASSIGNEDORTRANSFERRED:
                    //查询该工单并更新本地列表中的状态
                    String workNo5 = intent.getStringExtra("workNo");
                    MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                    int staffid = 0;
                    String myPhone = "";
                    if (meResult != null) {
                        staffid = meResult.getId();
                        myPhone = meResult.getMobile();
                    }
                    HttpCall.getGalaxyApiService().searchSingle(staffid,
                            myPhone, SharedPreferenceDao.getInstance().getSafe("current_orga"), workNo5)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(new ThirdObserver<TaskListResult>(getContext(), false) {
                                @Override
                                public void onSuccess(TaskListResult taskListResult) {
                                    if (!taskData.isEmpty()) {
                                        for (int i = 0; i < taskData.size(); i++) {
                                            TaskListResult.RecordsBean item = taskData.get(i);
                                            if (taskListResult != null) {
                                                if (taskListResult.getRecords() != null && !taskListResult.getRecords().isEmpty()) {
                                                    if (taskListResult.getRecords().get(0) != null) {
                                                        if (item.getWorkNo().equals(taskListResult.getRecords().get(0).getWorkNo())) {
                                                            item = taskListResult.getRecords().get(0);
                                                        }
                                                    }
                                                }
                                            }
                                            if (workNo5 != null && item != null && workNo5.equals(item.getWorkNo())) {
                                                if ("waiting_grab".equals(keyType)) {
                                                    item.setTaskStatu(1);
                                                    singedHashmap.put(workNo5, keyType);
                                                }
                                            }
                                            if (workNo5 != null && item != null && workNo5.equals(item.getWorkNo())) {
                                                if ("in_progress".equals(keyType)) {
                                                    item.setTaskStatu(2);
                                                    TransferredHashmap.put(workNo5, keyType);
                                                }
                                            }
                                            taskData.set(i, item);
                                        }
                                        taskMainAdapter.notifyDataSetChanged();
                                    }

                                }

                                @Override
                                public void onFailure(int code, String errorMessage) {
                                    // On failure, the same marks are applied to the existing items
                                    // without replacing them, so the change still shows locally.
                                    if (!taskData.isEmpty()) {
                                        for (TaskListResult.RecordsBean item :
                                                taskData) {
                                            if (workNo5 != null && item != null && workNo5.equals(item.getWorkNo())) {
                                                if ("waiting_grab".equals(keyType)) {
                                                    item.setTaskStatu(1);
                                                    singedHashmap.put(workNo5, keyType);
                                                }
                                            }
                                            if (workNo5 != null && item != null && workNo5.equals(item.getWorkNo())) {
                                                if ("in_progress".equals(keyType)) {
                                                    item.setTaskStatu(2);
                                                    TransferredHashmap.put(workNo5, keyType);
                                                }
                                            }
                                        }
                                        taskMainAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                    break;
                case SPEECH_ONSTART:

                    //标记正在播报的工单，其它工单取消播报状态
                    String workNo3 = intent.getStringExtra("workNo");

                    if (taskData.isEmpty()) return;
                    for (RecordsBean tData : taskData
                    ) {
                        if (workNo3.equals(tData.getWorkNo())) {
                            tData.setSpeeching(true);
                        } else {
                            tData.setSpeeching(false);
                        }
                    }
                    taskMainAdapter.notifyDataSetChanged();
                    break;
                case SPEECH_ONUTTERANCECOMPLETED:
                    //播报结束，取消该工单的播报状态
                    String workNo4 = intent.getStringExtra("workNo");

                    if (taskData.isEmpty()) return;
                    for (RecordsBean tData : taskData
                    ) {
                        if (workNo4.equals(tData.getWorkNo())) {
                            tData.setSpeeching(false);
                        } else {
                            tData.setSpeeching(tData.isSpeeching());
                        }
                    }


                    taskMainAdapter.notifyDataSetChanged();
                    break;
                default:
            }
        }
    }
}
