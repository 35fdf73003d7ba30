/*
 * Renders a task workbench of five cards: bpaas, common, business, FM and cleaning. Each card has
 * a header with a title, a pending count and a grab count, plus a list of task rows and a divider
 * line, and is backed by its own DataBean list, CommonTaskAdapter and actionMap entry. Each
 * network fetch hands its CommonTaskResult to a matching dispose method that fills the card; four
 * of the five fetches also write the rows into a local database row and save the card name in
 * shared preferences, which lets showCacheDate redraw the FM card from disk before the network
 * answers. A single NewTaskTag row in the database holds per-card "needs update" flags: clicks set
 * a flag and save the row, a successful fetch clears it, and refresh reads it to decide whether to
 * fetch the FM card. refresh runs from onResume and from RxBus messages with code 2, at most once
 * per second, while the bpaas card is fetched on resume and after the permission request started
 * in onAttach finds its module code.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.keeper.bizTask.BizTasksFragment;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CommonTaskResult;
import com.norronex.entity.CommonTaskResult.DataBean;
import com.norronex.entity.NewTaskTag;
import com.norronex.entity.dbMaster.CommonTaskResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.BpassPermission;
import com.norronex.retrofit.result.hometask.StatusBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombineTaskFragment extends BaseFragment {

    /**
     * Message text that, on an RxBus event with code 2, makes refresh run with force = true; any
     * other text on such an event refreshes with force = false.
     */
    public static final String forceUpdateMsg = "force_update";
    /**
     * Static, so the row last loaded by refresh is shared by every instance of this fragment; it
     * stays null until refresh has loaded it, which is why each click handler and fetch callback
     * checks for null before writing flags back.
     */
    public static NewTaskTag newTaskTag;
    /**
     * Per-card views kept in the same order on each line (bpaas, common, business, FM, cleaning):
     * the card view is hidden when the server marks the section invisible, the head holds title
     * and counts, and the head line shows only when the card's list has rows.
     */
    private View bpassTaskView, commonTaskView, businessTaskView, fmTaskView, baoJieTaskView;
    private View bpassTaskHead, commonTaskHead, businessTaskHead, fmTaskHead, baoJieTaskHead;
    private View bpassHeadLine, commonHeadLine, businessHeadLine, fmHeadLine, baoJieHeadLine;
    private CommonTaskAdapter bpassTaskAdapter, commonTaskAdapter, businessAdapter, fmAdapter, baoJieAdapter;
    /**
     * Each list is handed to its adapter in initViews and later cleared and refilled in place by
     * the matching dispose method; the item click handlers read rows by position from these same
     * lists.
     */
    private List<DataBean> bpassTaskData = new ArrayList<>();
    private List<DataBean> commonTaskData = new ArrayList<>();
    private List<DataBean> businessTaskData = new ArrayList<>();
    private List<DataBean> fmTaskData = new ArrayList<>();
    private List<DataBean> baoJieTaskData = new ArrayList<>();
    private Map<String, Action> actionMap = new HashMap<>();//存放各任务点击跳转所需的actionType与actionId
    /**
     * Time in milliseconds of the last refresh that got past the one-second throttle; the initial
     * 0 lets the first call through.
     */
    private long resumeTime = 0L;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read in this class.
     */
    public static CombineTaskFragment newInstance() {
        CombineTaskFragment homeTaskFragment = new CombineTaskFragment();
        Bundle bundle = new Bundle();
        homeTaskFragment.setArguments(bundle);
        return homeTaskFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before any dispose method, because those methods write into the card
        // views and adapters it assigns.
        View v = inflater.inflate(R.layout.fragment_home_task, container, false);
        initViews(v);
        //初始化控制刷新状态的数据
        if (AppInstance.getInstance().getDaoSession().getNewTaskTagDao().load(NewTaskTag.commonID) == null) {
            // Seeds the flag row under NewTaskTag.commonID with every boolean flag passed as true
            // the first time, so refresh always finds a row to load.
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insert(new NewTaskTag(NewTaskTag.commonID,
                    true, true, true, true, true));
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has built the views, so the cached FM card can be drawn before
        // any network result arrives.
        showCacheDate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Starts the permission request as soon as the fragment is attached; its success handler
        // stores the bpaas URL and starts the bpaas fetch.
        getTaskPermission();
        // Items from the app-wide bus are cast to EventMsg and handled on the main thread; the
        // stream is composed with bindToLifecycle() from the base fragment.
        RxBus.getInstance().toObservable().map(o -> (EventMsg) o).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(eventMsg -> {
            if (eventMsg != null) {
                // Only code 2 triggers a refresh and other codes are ignored; anything thrown by
                // refresh is caught and dropped, so the subscriber keeps receiving later events.
                if (eventMsg.getCode() == 2) {
                    try {
                        if (forceUpdateMsg.equals(eventMsg.getMsg())) {
                            refresh(true);
                        } else {
                            refresh(false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 进入页面先展示缓存数据
     */
    private void showCacheDate() {
        // Redraws the FM card from the database: cacheCommonTaskData stores a result with its rows
        // as JSON, and disposeFMTaskResult saves the card name under "KEY_FM_TASK", which is the
        // key used for the lookup here.
        CommonTaskResultDao mCommonTaskResultDao = AppInstance.getInstance().getDaoSession().getCommonTaskResultDao();
        // Special enterprises never get the FM card, matching refresh, which also skips the FM
        // fetch for them.
        if (!AppInstance.getInstance().isSpecialEnterprise()) {
            // Looks up the cached result whose work order name equals the stored FM name, with ""
            // as the default when none is stored; unique() expects at most one matching row and
            // gives null when none matches.
            CommonTaskResult mFMCommonTaskResult = mCommonTaskResultDao.queryBuilder()
                    .where(CommonTaskResultDao.Properties.Work_order_name.eq(SPDao.getInstance()
                            .getData("KEY_FM_TASK", "", String.class))).unique();
            if (mFMCommonTaskResult != null) {
                // The typed row list is rebuilt from the stored JSON string with Gson and a
                // TypeToken and set on the result before the card is filled.
                List<DataBean> dataBeanList = new Gson().fromJson(mFMCommonTaskResult.getDataJsonStr()
                        , new TypeToken<List<DataBean>>() {
                }.getType());
                mFMCommonTaskResult.setData(dataBeanList);
                disposeFMTaskResult(mFMCommonTaskResult);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes force = false; a forced refresh comes only from the "force_update" bus message.
        // The bpaas fetch that follows sends a request only when the permission flag and stored
        // URL are already set.
        refresh(false);
        //刷新bpass任务
        getBpaasTask();
    }

    /**
     * 刷新任务状态数据
     */
    public void refresh(boolean force) {
        // One-second throttle, e.g. onResume at t = 5000 ms sets resumeTime to 5000; a bus refresh
        // at 5400 gives 400 < 1000 and is only logged, while one at 6200 gives 1200, runs, and
        // moves resumeTime to 6200.
        if (System.currentTimeMillis() - resumeTime >= 1000) {
            resumeTime = System.currentTimeMillis();
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            if (daoSession != null) {
                //设置刷新状态
                newTaskTag = daoSession.getNewTaskTagDao().load(NewTaskTag.commonID);
                if (newTaskTag != null) {
                    // The force flag is set only on the in-memory row here; it reaches the
                    // database when a fetch success or click handler saves the row. The FM fetch
                    // runs when the FM update flag is set or the refresh is forced.
                    newTaskTag.setForceUpdateTaskData(force);
                    //特别企业不请求FM数据
                    if (!AppInstance.getInstance().isSpecialEnterprise() &&
                            (newTaskTag.getUpdateFMTask() || newTaskTag.getForceUpdateTaskData())) {
                        getFMTask();
                    }
                }
            }
        } else {
            // Calls within one second of the last accepted refresh are dropped and only logged.
            LogUtil.d("RESUME_TIME", "resumeTime2:" + resumeTime);
        }

    }

    /**
     * Two-string overload, separate from Fragment.startActivity(Intent): routes through the app
     * router with a string built from the action type and id; if the route is lost a toast asks
     * the user to upgrade the app, and the other callbacks do nothing.
     */
    private void startActivity(String actionType, String actionId) {
        RouterDispatcher.INSTANCE.routeInternal(getActivity(), PushExtras.getRouterString(actionType,
                actionId), null, new RouterCallback() {
            @Override
            public void onArrival() {
            }

            @Override
            public void onInterceptor() {
            }

            @Override
            public void onLost(Uri uri) {
                ToastUtil.toast("请升级App版本");
            }

            @Override
            public void onFound() {
            }
        });
    }

    /**
     * Wires the five cards in one pattern: an adapter over the card's list, a head click that
     * routes with the card's actionMap entry, and an item click that routes with the row's own
     * action type and id. For every card except bpaas both clicks also set that card's update flag
     * in newTaskTag and save it, so the card is treated as stale afterwards.
     */
    protected void initViews(View view) {
        bpassTaskAdapter = new CommonTaskAdapter(bpassTaskData);
        RecyclerView bpassTaskRecyclerView = view.findViewById(R.id.bpass_task_recyclerView);
        bpassTaskRecyclerView.setAdapter(bpassTaskAdapter);
        bpassTaskView = view.findViewById(R.id.bpass_card_view);
        bpassTaskHead = view.findViewById(R.id.bpass_task_header);
        bpassHeadLine = view.findViewById(R.id.bpass_head_line);
        // Each head click logs the shared "work_order_click" analytics event and a tracking event
        // with a card-specific label before routing.
        bpassTaskHead.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "任务工单、商业任务、维修工单、保洁工单、服务交付任务");
            MobclickAgent.onEvent(getActivity(), "work_order_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_WORK_ORDER_CLICK,
                    "工作台-服务交付任务", "工作台-服务交付任务");
            // Reads the "bpaasAction" entry, which disposeBpaasTaskResult puts only when a visible
            // bpaas result has been drawn.
            startActivity(actionMap.get("bpaasAction").getActionType(),
                    actionMap.get("bpaasAction").getActionId());
        });
        // position indexes bpassTaskData, the list this adapter displays, so the row clicked
        // supplies its own action type and id.
        bpassTaskAdapter.setOnItemClickListener((adapter, view1, position) -> {
            startActivity(bpassTaskData.get(position).getAction_type(),
                    bpassTaskData.get(position).getAction_id());
        });

        commonTaskAdapter = new CommonTaskAdapter(commonTaskData);
        RecyclerView commonTaskRecyclerView = view.findViewById(R.id.common_task_recyclerView);
        commonTaskRecyclerView.setAdapter(commonTaskAdapter);
        commonTaskView = view.findViewById(R.id.common_card_view);
        commonTaskHead = view.findViewById(R.id.common_task_header);
        commonHeadLine = view.findViewById(R.id.common_head_line);
        commonTaskHead.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "任务工单、商业任务、维修工单、保洁工单、服务交付任务");
            MobclickAgent.onEvent(getActivity(), "work_order_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_WORK_ORDER_CLICK,
                    "工作台-任务工单", "工作台-任务工单");
            startActivity(actionMap.get("commonAction").getActionType(),
                    actionMap.get("commonAction").getActionId());
            // Marks the common card stale and saves the flag row, so the state persists beyond
            // this fragment instance.
            if (newTaskTag != null) {
                newTaskTag.setUpdateCommonTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        });
        commonTaskAdapter.setOnItemClickListener((adapter, view1, position) -> {
            startActivity(commonTaskData.get(position).getAction_type(),
                    commonTaskData.get(position).getAction_id());
            if (newTaskTag != null) {
                newTaskTag.setUpdateCommonTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        });

        businessAdapter = new CommonTaskAdapter(businessTaskData);
        RecyclerView businessRecyclerView = view.findViewById(R.id.business_recyclerViewTask);
        businessRecyclerView.setAdapter(businessAdapter);
        businessTaskView = view.findViewById(R.id.business_card_view);
        businessTaskHead = view.findViewById(R.id.business_task_header);
        businessHeadLine = view.findViewById(R.id.business_head_line);
        businessTaskHead.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "任务工单、商业任务、维修工单、保洁工单、服务交付任务");
            MobclickAgent.onEvent(getActivity(), "work_order_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_WORK_ORDER_CLICK,
                    "工作台-商业任务", "工作台-商业任务");
            startActivity(actionMap.get("businessAction").getActionType(),
                    actionMap.get("businessAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateBusinessTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        });
        // Business rows branch on business_type_code: the code "BUCR240101" opens the ARouter path
        // "/keeper/chance/manager/info" with the row wrapped in a BizTaskResponse.ResultBean,
        // while any other code uses the row's generic action.
        businessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The literal comes first, so a null type code compares false instead of throwing.
                if ("BUCR240101".equals(businessTaskData.get(position).business_type_code)) {
                    BizTaskResponse.ResultBean mBizTaskInfo = new BizTaskResponse.ResultBean();
                    mBizTaskInfo.setBizTaskNo(businessTaskData.get(position).getTask_no());
                    // The target page receives the task number and the row's contact text (set as
                    // the business type name), plus tab "wait" and the simple class name of
                    // BizTasksFragment as extras.
                    mBizTaskInfo.setBusinessTypeName(businessTaskData.get(position).getContact());
                    ARouter.getInstance().build("/keeper/chance/manager/info")
                            .withString("tab", "wait")
                            .withString("from", BizTasksFragment.class.getSimpleName())
                            .withSerializable("mBizTaskInfo", mBizTaskInfo)
                            .navigation();
                } else {
                    startActivity(businessTaskData.get(position).getAction_type(),
                            businessTaskData.get(position).getAction_id());
                }
                // Runs after either branch, so both kinds of business row mark the card stale.
                if (newTaskTag != null) {
                    newTaskTag.setUpdateBusinessTask(true);
                    AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                }
            }
        });

        fmAdapter = new CommonTaskAdapter(fmTaskData);
        RecyclerView fmRecyclerView = view.findViewById(R.id.fm_recyclerViewTask);
        fmRecyclerView.setAdapter(fmAdapter);
        fmTaskView = view.findViewById(R.id.fm_card_view);
        fmTaskHead = view.findViewById(R.id.fm_task_header);
        fmHeadLine = view.findViewById(R.id.fm_head_line);
        // Same pattern as the common card, but the clicks set the FM flag, which is the flag
        // refresh checks before calling getFMTask.
        fmTaskHead.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "任务工单、商业任务、维修工单、保洁工单、服务交付任务");
            MobclickAgent.onEvent(getActivity(), "work_order_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_WORK_ORDER_CLICK,
                    "工作台-维修工单", "工作台-维修工单");
            startActivity(actionMap.get("fmAction").getActionType(),
                    actionMap.get("fmAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateFMTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        });
        // Item clicks on FM rows also set the FM flag, so the next accepted refresh refetches the
        // FM card.
        fmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                startActivity(fmTaskData.get(position).getAction_type(),
                        fmTaskData.get(position).getAction_id());
                if (newTaskTag != null) {
                    newTaskTag.setUpdateFMTask(true);
                    AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                }
            }
        });

        baoJieAdapter = new CommonTaskAdapter(baoJieTaskData);
        RecyclerView bjRecyclerView = view.findViewById(R.id.bj_recyclerViewTask);
        bjRecyclerView.setAdapter(baoJieAdapter);
        baoJieTaskView = view.findViewById(R.id.bj_card_view);
        baoJieTaskHead = view.findViewById(R.id.bj_task_header);
        baoJieHeadLine = view.findViewById(R.id.bj_head_line);
        // Cleaning card (ids prefixed bj): clicks route with the "bjAction" entry and set the BJ
        // flag.
        baoJieTaskHead.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "任务工单、商业任务、维修工单、保洁工单、服务交付任务");
            MobclickAgent.onEvent(getActivity(), "work_order_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_WORK_ORDER_CLICK,
                    "工作台-保洁工单", "工作台-保洁工单");
            startActivity(actionMap.get("bjAction").getActionType(),
                    actionMap.get("bjAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateBJTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        });
        baoJieAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                startActivity(baoJieTaskData.get(position).getAction_type(), baoJieTaskData.get(position).getAction_id());
                if (newTaskTag != null) {
                    newTaskTag.setUpdateBJTask(true);
                    AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                }
            }
        });
    }

    /**
     * A count of "0" hides the view. For example, count = "3" and label = "待处理" give "3待处理",
     * with only the first character coloured #DE000000 (ARGB).
     */
    private void setHighText(TextView textView, String label, String count) {
        if ("0".equals(count)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(count + label);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DE000000"));
            // The span covers count.length() characters, so for count "12" and label "待抢单" the
            // characters at 0 and 1 are coloured and the label keeps the view's own colour.
            spannableString.setSpan(foregroundColorSpan, 0, count .length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Serialises the rows to JSON into dataJsonStr before the insert-or-replace; that string is
     * what showCacheDate reads back.
     */
    private void cacheCommonTaskData(CommonTaskResult commonTaskResult) {
        String json = new Gson().toJson(commonTaskResult.getData());
        commonTaskResult.setDataJsonStr(json);
        AppInstance.getInstance().getDaoSession().getCommonTaskResultDao().insertOrReplace(commonTaskResult);
    }

    /**
     * Requests the modules this staff member may use, keyed by the id stored under
     * "KEY_STAFF_ME_ID"; the failure handler is empty.
     */
    private void getTaskPermission() {
        HttpCall.getGalaxyApiService().getTaskPermission(SharedPreferenceDao.getInstance().
                getInt("KEY_STAFF_ME_ID")).compose(RxObservableUtils
                .applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<List<BpassPermission>>>() {
            @Override
            protected void onSuccess(HttpResultNew<List<BpassPermission>> bpassPermissionHttpResultNew) {
                // Resets the permission flag and clears the stored URL before reading the list, so
                // a null response, a null list or a list without the module code leaves the bpaas
                // fetch disabled.
                AppInstance.getInstance().setHaveBpassPermission(false);
                SPDao.getInstance().saveUserData("KEY_BPASS_TASK_URL", "");
                if (bpassPermissionHttpResultNew == null || bpassPermissionHttpResultNew.getData() == null) {
                    return;
                }
                // For each entry whose module code is "LBMD10162" the flag is set, its data URL
                // saved and a bpaas fetch started; the comparison calls equals on getModuleCode(),
                // so every entry needs a non-null code.
                for (BpassPermission bpassPermission : bpassPermissionHttpResultNew.getData()) {
                    //模块code存在则说明有权限，保存url后再开始请求
                    if (bpassPermission.getModuleCode().equals("LBMD10162")) {
                        AppInstance.getInstance().setHaveBpassPermission(true);
                        SPDao.getInstance().saveUserData("KEY_BPASS_TASK_URL",
                                bpassPermission.getDataUrl());
                        // This call fills the bpaas card on first load; the call in onResume can
                        // only send a request once this handler has set the flag and stored the
                        // URL.
                        getBpaasTask();
                    }
                }
            }

            @Override
            protected void onFail(Throwable e) {
            }

            @Override
            public boolean isShowToast() {
                return false;
            }
        });
    }

    /**
     * The request carries the numeric staff id and the stored username; failures are ignored,
     * leaving the bpaas card as it was.
     */
    private void getBpaasTask() {
        String url = SPDao.getInstance().
                getUserData("KEY_BPASS_TASK_URL", "", String.class);
        if (AppInstance.getInstance().isHaveBpassPermission() && !TextUtils.isEmpty(url)) {
            int staffNo = SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID");
            String staffId = SharedPreferenceDao.getInstance().getSafe("username");
            HttpCall.getApiService().getBpaasTask(url, staffNo, staffId)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<CommonTaskResult>() {
                        @Override
                        public void onSuccess(CommonTaskResult commonTaskResult) {
                            disposeBpaasTaskResult(commonTaskResult);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * Unlike the other four dispose methods, this one neither caches the result nor saves the card
     * name, so the bpaas card is never redrawn from disk.
     */
    private void disposeBpaasTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        // An invisible section only hides the card; the old rows, counts and actionMap entry are
        // left untouched.
        if (!commonTaskResult.isWork_order_visible()) {
            bpassTaskView.setVisibility(View.GONE);
        } else {
            bpassTaskView.setVisibility(View.VISIBLE);
            TextView mTitle = bpassTaskHead.findViewById(R.id.section_title);
            mTitle.setText(commonTaskResult.getWork_order_name());
            TextView waitTipsTextView = bpassTaskHead.findViewById(R.id.wait_tips);
            // Counts become strings before setHighText, so a count of 0 arrives as "0" and hides
            // its label: wait 0 hides the pending text while grab 3 shows "3待抢单".
            setHighText(waitTipsTextView, "待处理", "" + commonTaskResult.getWait());
            TextView grabTipsTextView = bpassTaskHead.findViewById(R.id.grab_tips);
            setHighText(grabTipsTextView, "待抢单", "" +
                    commonTaskResult.getGrab());
            //跳转链接
            actionMap.put("bpaasAction", new Action(commonTaskResult.getAction_type(),
                    commonTaskResult.getAction_id()));
            // Clearing and refilling the same list keeps the object the adapter and click handlers
            // use; notifyDataSetChanged then redraws every row.
            bpassTaskData.clear();
            bpassTaskData.addAll(commonTaskResult.getData());
            bpassTaskAdapter.notifyDataSetChanged();
            // The line under the head shows only when at least one row is listed.
            if (bpassTaskData.size() > 0) {
                bpassHeadLine.setVisibility(View.VISIBLE);
            } else {
                bpassHeadLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the common card from the main server host; on success the result is cached and
     * drawn, then the force flag and common flag are cleared and the row saved. This observer is
     * built with the activity and false, unlike the other fetches.
     */
    private void getCommonTask() {
        String taskInfoUrl = HttpApiConfig.getServerHost() + "api/norronex/tasks/work_studio/tasks";
        HttpCall.getApiService().getCommonTask(taskInfoUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(CommonTaskResult TaskResult) {
                        // Caching comes before drawing; failures leave both the card and the flags
                        // unchanged.
                        cacheCommonTaskData(TaskResult);
                        disposeCommonTaskResult(TaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateCommonTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * Same steps as the bpaas card, plus the card name saved under "KEY_COMMON_TASK".
     */
    private void disposeCommonTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            commonTaskView.setVisibility(View.GONE);
        } else {
            commonTaskView.setVisibility(View.VISIBLE);
            TextView mTitle = commonTaskHead.findViewById(R.id.section_title);
            mTitle.setText(commonTaskResult.getWork_order_name());
            TextView waitTipsTextView = commonTaskHead.findViewById(R.id.wait_tips);
            setHighText(waitTipsTextView, "待处理", "" + commonTaskResult.getWait());
            TextView grabTipsTextView = commonTaskHead.findViewById(R.id.grab_tips);
            setHighText(grabTipsTextView, "待抢单", "" +
                    commonTaskResult.getGrab());
            commonTaskData.clear();
            commonTaskData.addAll(commonTaskResult.getData());
            commonTaskAdapter.notifyDataSetChanged();
            //跳转链接
            actionMap.put("commonAction", new Action(commonTaskResult.getAction_type(),
                    commonTaskResult.getAction_id()));
            if (commonTaskData.size() > 0) {
                commonHeadLine.setVisibility(View.VISIBLE);
            } else {
                commonHeadLine.setVisibility(View.GONE);
            }
        }
        // Runs whether or not the section is visible, so the stored name always follows the latest
        // result.
        SPDao.getInstance().saveData("KEY_COMMON_TASK", commonTaskResult.getWork_order_name());
    }

    /**
     * Same flow as getCommonTask for the business endpoint; success clears the force flag and the
     * business flag.
     */
    private void getBusinessTask() {
        String taskInfoUrl = HttpApiConfig.getServerHost() + "api/norronex/tasks/work_studio/business_tasks";
        HttpCall.getApiService().getCommonTask(taskInfoUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>() {
                    @Override
                    public void onSuccess(CommonTaskResult TaskResult) {
                        cacheCommonTaskData(TaskResult);
                        disposeBusinessResult(TaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateBusinessTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * The card is made visible only after its header and rows are filled; the name is saved under
     * "KEY_BIZ_TASK".
     */
    private void disposeBusinessResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            businessTaskView.setVisibility(View.GONE);
        } else {
            TextView mTitle = businessTaskHead.findViewById(R.id.section_title);
            mTitle.setText(commonTaskResult.getWork_order_name());
            TextView waitTipsTextView = businessTaskHead.findViewById(R.id.wait_tips);
            setHighText(waitTipsTextView, "待处理", "" + commonTaskResult.getWait());
            TextView grabTipsTextView = businessTaskHead.findViewById(R.id.grab_tips);
            setHighText(grabTipsTextView, "待抢单", "" +
                    commonTaskResult.getGrab());
            businessTaskData.clear();
            businessTaskData.addAll(commonTaskResult.getData());
            businessAdapter.notifyDataSetChanged();
            businessTaskView.setVisibility(View.VISIBLE);
            //跳转链接
            actionMap.put("businessAction", new Action(commonTaskResult.getAction_type(),
                    commonTaskResult.getAction_id()));
            if (businessTaskData.size() > 0) {
                businessHeadLine.setVisibility(View.VISIBLE);
            } else {
                businessHeadLine.setVisibility(View.GONE);
            }

        }
        SPDao.getInstance().saveData("KEY_BIZ_TASK", commonTaskResult.getWork_order_name());
    }

    /**
     * The FM fetch uses the RM host and the galaxy API service instead of the main host; on
     * success it caches, draws, clears the force and FM flags and saves the row.
     */
    private void getFMTask() {
        String taskInfoUrl = HttpApiConfig.getRmHost() + "api/norronex/tasks/work_studio/fm_tasks";
        HttpCall.getGalaxyApiService().getCommonTask(taskInfoUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>() {
                    @Override
                    public void onSuccess(CommonTaskResult TaskResult) {
                        cacheCommonTaskData(TaskResult);
                        disposeFMTaskResult(TaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateFMTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * Called both for fresh results and for the cached one from showCacheDate, so drawing must not
     * depend on anything besides the result itself.
     */
    private void disposeFMTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            fmTaskView.setVisibility(View.GONE);
        } else {
            TextView mTitle = fmTaskHead.findViewById(R.id.section_title);
            mTitle.setText(commonTaskResult.getWork_order_name());
            TextView waitTipsTextView = fmTaskHead.findViewById(R.id.wait_tips);
            setHighText(waitTipsTextView, "待处理", "" + commonTaskResult.getWait());
            TextView grabTipsTextView = fmTaskHead.findViewById(R.id.grab_tips);
            setHighText(grabTipsTextView, "待抢单", "" +
                    commonTaskResult.getGrab());
            fmTaskData.clear();
            fmTaskData.addAll(commonTaskResult.getData());
            fmAdapter.notifyDataSetChanged();
            fmTaskView.setVisibility(View.VISIBLE);
            //跳转链接
            actionMap.put("fmAction", new Action(commonTaskResult.getAction_type(),
                    commonTaskResult.getAction_id()));
            if (fmTaskData.size() > 0) {
                fmHeadLine.setVisibility(View.VISIBLE);
            } else {
                fmHeadLine.setVisibility(View.GONE);
            }
        }
        // The name saved here is the key showCacheDate looks up on the next entry to the page.
        SPDao.getInstance().saveData("KEY_FM_TASK", commonTaskResult.getWork_order_name());
    }

    /**
     * Cleaning fetch from the main host; success caches, draws, and clears the force and BJ flags.
     */
    private void getBJTask() {
        String taskInfoUrl = HttpApiConfig.getServerHost() + "api/norronex/tasks/work_studio/cleaning_tasks";
        HttpCall.getApiService().getCommonTask(taskInfoUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>() {
                    @Override
                    public void onSuccess(CommonTaskResult TaskResult) {
                        cacheCommonTaskData(TaskResult);
                        disposeBJTaskResult(TaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateBJTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * Same steps as the common card; the name is saved under "KEY_BJ_TASK".
     */
    private void disposeBJTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            baoJieTaskView.setVisibility(View.GONE);
        } else {
            baoJieTaskView.setVisibility(View.VISIBLE);
            TextView mTitle = baoJieTaskHead.findViewById(R.id.section_title);
            mTitle.setText(commonTaskResult.getWork_order_name());
            TextView waitTipsTextView = baoJieTaskHead.findViewById(R.id.wait_tips);
            setHighText(waitTipsTextView, "待处理", "" + commonTaskResult.getWait());
            TextView grabTipsTextView = baoJieTaskHead.findViewById(R.id.grab_tips);
            setHighText(grabTipsTextView, "待抢单", "" +
                    commonTaskResult.getGrab());
            baoJieTaskData.clear();
            baoJieTaskData.addAll(commonTaskResult.getData());
            baoJieAdapter.notifyDataSetChanged();
            //跳转链接
            actionMap.put("bjAction", new Action(commonTaskResult.getAction_type(),
                    commonTaskResult.getAction_id()));
            if (baoJieTaskData.size() > 0) {
                baoJieHeadLine.setVisibility(View.VISIBLE);
            } else {
                baoJieHeadLine.setVisibility(View.GONE);
            }

        }
        SPDao.getInstance().saveData("KEY_BJ_TASK", commonTaskResult.getWork_order_name());
    }

    /**
     * Route target for a card head, built from a result's action type and id and kept in actionMap
     * under the card's key; being a non-static inner class, each instance holds a reference to the
     * fragment.
     */
    public class Action {
        public String actionType, actionId;

        public Action(String actionType, String actionId) {
            this.actionType = actionType;
            this.actionId = actionId;
        }

        public String getActionId() {
            return actionId;
        }

        public String getActionType() {
            return actionType;
        }
    }

    /**
     * Binds one task row: title, a contact and location line, time, and a wrapping row of status
     * tags from the row's status list.
     */
    public class CommonTaskAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

        public CommonTaskAdapter(List<DataBean> data) {
            super(R.layout.home_task_list_item_inner, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataBean item) {
            helper.setText(R.id.task_title, item.getDes());
            String liaison = item.getContact();
            String contacts = item.getLocation();
            // Contact and location are joined with "·" only when both are non-empty, then every
            // "null" text is removed: contact "A" and location "B" give "A·B", while a null
            // contact gives "null" + "" + "B" = "nullB", which becomes "B".
            helper.setText(R.id.contact_house_name, (liaison +
                    ((TextUtils.isEmpty(item.getContact()) || TextUtils.isEmpty(item.getLocation())) ? "" : "·") +
                    contacts).replace("null", ""));
            helper.setText(R.id.time, item.getTime());
            RecyclerView tagRecyclerView = helper.getView(R.id.tag_recyclerView);
            // A new flexbox layout manager and TagAdapter are built on every bind, so the tags
            // wrap into left-aligned, vertically centred rows.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            TagAdapter tagAdapter = new TagAdapter(item.getStatus());
            tagRecyclerView.setAdapter(tagAdapter);
            tagRecyclerView.setLayoutManager(flexboxLayoutManager);
        }
    }

    /**
     * Shows one status tag with its name and the text and background colours sent by the server.
     */
    public class TagAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {

        public TagAdapter(List<StatusBean> data) {
            super(R.layout.adapter_item_tag, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatusBean item) {
            helper.setText(R.id.tagTv, item.getName());
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // text_color and background_color must be colour strings such as "#RRGGBB" or
            // "#AARRGGBB".
            helper.setTextColor(R.id.tagTv, Color.parseColor(item.getText_color()));
            helper.setBackgroundColor(R.id.tagTv, Color.parseColor(item.getBackground_color()));
        }
    }
}
