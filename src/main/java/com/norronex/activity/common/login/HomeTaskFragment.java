/*
 * Renders a home screen of five task sections, each a card with a header and a list, whose data
 * comes from a cache database, the network and a permission check. onCreateView binds each
 * section's adapter to a list the fragment owns, and onActivityCreated fills four sections from
 * cached JSON. onResume and RxBus events call refresh, which fetches only the sections whose
 * stored flags in a shared NewTaskTag row ask for it. Each fetch caches its result, redraws the
 * card and clears its flag, and a click on a header or item routes to a task screen and sets that
 * section's flag again, so the section is fetched on the next refresh. The fifth section is
 * fetched only after getTaskPermission finds a matching module, and it is never cached.
 */
package com.norronex.activity.common.login;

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
import com.norronex.entity.NewTaskTag;
import com.norronex.entity.dbMaster.CommonTaskResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.BpassPermission;
import com.norronex.retrofit.result.hometask.StatusBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each section uses the same set of fields: a card view, a header, a head line, an adapter and a
 * backing list. The adapter holds the list instance itself, so the dispose methods change that
 * list in place rather than replacing it.
 */
public class HomeTaskFragment extends BaseFragment {


    /**
     * RxBus message text that turns a code-2 event into a forced refresh in onAttach.
     */
    public static final String forceUpdateMsg = "force_update";
    /**
     * Static, so every instance shares it; refresh reloads it from the database, and the click and
     * success handlers change and save it.
     */
    public static NewTaskTag newTaskTag;
    private View bpassTaskView;
    private View bpassTaskHead;
    private View bpassHeadLine;
    private CommonTaskAdapter bpassTaskAdapter;
    private View commonTaskView;
    private View commonTaskHead;
    private View commonHeadLine;
    private CommonTaskAdapter commonTaskAdapter;
    private View businessTaskView;
    private View businessTaskHead;
    private View businessHeadLine;

    private View fmTaskView;
    private View fmTaskHead;
    private View fmHeadLine;

    private View baoJieTaskView;
    private View baoJieTaskHead;
    private View baoJieHeadLine;
    private CommonTaskAdapter businessAdapter;
    private CommonTaskAdapter fmAdapter;
    private CommonTaskAdapter baoJieAdapter;
    /**
     * Created once and handed to an adapter in initViews; clear and addAll in the dispose methods
     * keep that link, and item clicks read these lists by adapter position.
     */
    private List<CommonTaskResult.DataBean> bpassTaskData = new ArrayList<>();
    private List<CommonTaskResult.DataBean> commonTaskData = new ArrayList<>();
    private List<CommonTaskResult.DataBean> businessTaskData = new ArrayList<>();
    private List<CommonTaskResult.DataBean> fmTaskData = new ArrayList<>();
    private List<CommonTaskResult.DataBean> baoJieTaskData = new ArrayList<>();
    /**
     * Filled by the dispose methods with one Action per section key ("bpaasAction", "commonAction"
     * and so on) and read by the header click listeners.
     */
    private Map<String, Action> actionMap = new HashMap<>();
    /**
     * Time of the last refresh that was let through; 0 at first, so the first call always passes
     * the one-second check.
     */
    private long resumeTime = 0;

    /**
     * Sets an empty argument Bundle; no arguments are read anywhere in this class.
     */
    public static HomeTaskFragment newInstance() {
        HomeTaskFragment fragment = new HomeTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_task2, container, false);
        initViews(view);
        // Creates the flag row with every boolean argument true when it does not exist yet, so the
        // first refresh finds each section's update flag set and fetches all four.
        if (AppInstance.getInstance().getDaoSession().getNewTaskTagDao().load(NewTaskTag.commonID) == null) {
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insert(new NewTaskTag(NewTaskTag.commonID, true, true, true, true, true));
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initViews has found the views, because the dispose methods it reaches write
        // to those views.
        showCacheDate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getTaskPermission();
        // Subscribes once per attach and composes with bindToLifecycle from the base fragment;
        // only events with code 2 are acted on.
        RxBus.getInstance().toObservable().map(o -> (EventMsg) o).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(eventMsg -> {
            if (eventMsg != null && eventMsg.getCode() == 2){
                // An exception thrown inside the RxJava consumer would otherwise end the
                // subscription with an error, and later events would be lost, so refresh errors
                // are caught here.
                try {
                    if (forceUpdateMsg.equals(eventMsg.getMsg())) {
                        refresh(true);
                    } else {
                        refresh(false);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * For four sections, looks up the cached result whose work order name equals the name saved in
     * SPDao by that section's last dispose call. It parses the cached JSON back into the data list
     * and draws the card, so the screen has content before any network reply.
     */
    private void showCacheDate() {
        CommonTaskResultDao commonTaskResultDao = AppInstance.getInstance().getDaoSession().getCommonTaskResultDao();
        // Each key is written at the end of the matching dispose method, so a section with no
        // earlier successful render has no saved name to match.
        String keyBJTask = SPDao.getInstance().getData("KEY_BJ_TASK", "", String.class);
        CommonTaskResult commonTaskResultBJ = commonTaskResultDao.queryBuilder()
                .where(CommonTaskResultDao.Properties.Work_order_name.eq(keyBJTask)).unique();
        if (commonTaskResultBJ != null) {
            // The TypeToken carries the generic list type that Gson needs in order to rebuild
            // DataBean items instead of plain maps; it reverses cacheCommonTaskData.
            List<CommonTaskResult.DataBean> dataBeans = new Gson().fromJson(commonTaskResultBJ.getDataJsonStr(), new TypeToken<List<CommonTaskResult.DataBean>>() {
            }.getType());
            commonTaskResultBJ.setData(dataBeans);
            disposeBJTaskResult(commonTaskResultBJ);
        }
        CommonTaskResult commonTaskResultBiz = commonTaskResultDao.queryBuilder()
                .where(CommonTaskResultDao.Properties.Work_order_name.eq(
                        SPDao.getInstance().getData("KEY_BIZ_TASK", "", String.class))).unique();
        if (commonTaskResultBiz != null) {
            List<CommonTaskResult.DataBean> dataBeansBiz = new Gson().fromJson(commonTaskResultBiz.getDataJsonStr(), new TypeToken<List<CommonTaskResult.DataBean>>() {
            }.getType());
            commonTaskResultBiz.setData(dataBeansBiz);
            disposeBusinessResult(commonTaskResultBiz);
        }
        CommonTaskResult commonTaskResultCommon = commonTaskResultDao.queryBuilder()
                .where(CommonTaskResultDao.Properties.Work_order_name.eq(
                        SPDao.getInstance().getData("KEY_COMMON_TASK", "", String.class))).unique();
        if (commonTaskResultCommon != null) {
            List<CommonTaskResult.DataBean> dataBeansCommon = new Gson().fromJson(commonTaskResultCommon.getDataJsonStr(), new TypeToken<List<CommonTaskResult.DataBean>>() {
            }.getType());
            commonTaskResultCommon.setData(dataBeansCommon);
            disposeCommonTaskResult(commonTaskResultCommon);
        }
        CommonTaskResult commonTaskResultFM = commonTaskResultDao.queryBuilder()
                .where(CommonTaskResultDao.Properties.Work_order_name.eq(
                        SPDao.getInstance().getData("KEY_FM_TASK", "", String.class))).unique();
        if (commonTaskResultFM != null) {
            List<CommonTaskResult.DataBean> dataBeansfm = new Gson().fromJson(commonTaskResultFM.getDataJsonStr(), new TypeToken<List<CommonTaskResult.DataBean>>() {
            }.getType());
            commonTaskResultFM.setData(dataBeansfm);
            disposeFMTaskResult(commonTaskResultFM);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A non-forced refresh, so only flagged sections reload; the fifth section is fetched
        // every time the fragment resumes, subject only to its permission and URL checks.
        refresh(false);
        getBpaasTask();
    }

    /**
     * Fetches sections according to the stored flags, or all four when forced. For example,
     * refresh(false) with only the common flag set calls getCommonTask alone, and refresh(true)
     * calls all four fetch methods.
     */
    public void refresh(boolean isForceRefresh) {
        // Ignore refreshes less than one second apart
        if (System.currentTimeMillis() - resumeTime < 1000L) {
            LogUtil.d("RESUME_TIME", "resumeTime2:" + resumeTime);
            return;
        } else {
            // The throttle also drops forced refreshes, so a force event that comes within a
            // second of onResume is ignored.
            resumeTime = System.currentTimeMillis();
        }
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        if (daoSession != null) {
            // Reloaded on every call so that flags saved by the click handlers after the last
            // refresh are seen here.
            newTaskTag = daoSession.getNewTaskTagDao().load(NewTaskTag.commonID);
            if (newTaskTag != null) {
                // Set only in memory here; each fetch's success handler resets it to false and
                // saves the row. refresh makes all four checks before it returns, so a reset
                // inside one handler cannot stop fetches that have already started.
                newTaskTag.setForceUpdateTaskData(isForceRefresh);
                if (newTaskTag.getForceUpdateTaskData()
                        || newTaskTag.getUpdateCommonTask()) {
                    getCommonTask();
                }
                if (newTaskTag.getForceUpdateTaskData()
                        || newTaskTag.getUpdateBusinessTask()) {
                    getBusinessTask();
                }
                if (newTaskTag.getUpdateFMTask()
                        || newTaskTag.getForceUpdateTaskData()) {
                    getFMTask();
                }
                if (newTaskTag.getForceUpdateTaskData()
                        || newTaskTag.getUpdateBJTask()) {
                    getBJTask();
                }
            }
        }

    }

    /**
     * A private overload of the Fragment method name that takes a server action type and id.
     * PushExtras turns them into a router URL, and RouterDispatcher opens it.
     */
    private void startActivity(String action_type, String action_id) {
        String url = PushExtras.getRouterString(action_type, action_id);
        RouterDispatcher.INSTANCE.routeInternal(getActivity(), url, null, new RouterCallback() {
            @Override
            public void onFound() {
            }

            @Override
            public void onArrival() {
            }

            @Override
            public void onLost(Uri uri) {
                // Reached when no route matches the URL; the toast asks the user to upgrade the
                // app.
                ToastUtil.toast("请升级App版本");
            }

            @Override
            public void onInterceptor() {
            }
        });
    }

    /**
     * Wires the five sections in the same pattern: adapter on its backing list, card, header and
     * head line views, a header click that opens the section's own action, and an item click that
     * opens the task's action. Each listener except the fifth section's then sets that section's
     * update flag and saves it, so the next refresh reloads the section.
     */
    protected void initViews(View view) {

        // The fifth section has no update flag and no cache; it reloads on every onResume.
        bpassTaskAdapter = new CommonTaskAdapter(bpassTaskData);
        RecyclerView bpassRecyclerView = view.findViewById(R.id.bpass_task_recyclerView);
        bpassRecyclerView.setAdapter(bpassTaskAdapter);

        bpassTaskView = view.findViewById(R.id.bpass_card_view);

        bpassTaskHead = view.findViewById(R.id.bpass_task_header);
        bpassHeadLine = view.findViewById(R.id.bpass_head_line);
        // Reads the Action that disposeBpaasTaskResult stores; before the first successful render
        // the map has no entry under this key.
        bpassTaskHead.setOnClickListener((v) -> startActivity(actionMap.get("bpaasAction").getActionType(), actionMap.get("bpaasAction").getActionId()));
        bpassTaskAdapter.setOnItemClickListener((adapter, view1, position) -> startActivity(bpassTaskData.get(position).getAction_type(), bpassTaskData.get(position).getAction_id()));

        commonTaskAdapter = new CommonTaskAdapter(commonTaskData);
        RecyclerView commonRecyclerView = view.findViewById(R.id.common_task_recyclerView);
        commonRecyclerView.setAdapter(commonTaskAdapter);


        commonTaskView = view.findViewById(R.id.common_card_view);

        commonTaskHead = view.findViewById(R.id.common_task_header);
        commonHeadLine = view.findViewById(R.id.common_head_line);
        // The flag is saved before control comes back to this fragment, so the onResume that
        // follows refetches this section.
        commonTaskHead.setOnClickListener((v -> {
            startActivity(actionMap.get("commonAction").getActionType(), actionMap.get("commonAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateCommonTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        }));
        commonTaskAdapter.setOnItemClickListener((adapter, view1, position) -> {
            startActivity(commonTaskData.get(position).getAction_type(), commonTaskData.get(position).getAction_id());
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
        businessTaskHead.setOnClickListener((view1 -> {
            startActivity(actionMap.get("businessAction").getActionType(), actionMap.get("businessAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateBusinessTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        }));
        // Business items have two routes: one business type code opens a fixed ARouter page, and
        // every other code uses the item's own action.
        businessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if ("BUCR240101".equals(businessTaskData.get(position).business_type_code)) {
                    BizTaskResponse.ResultBean bizTaskInfo = new BizTaskResponse.ResultBean();
                    bizTaskInfo.setBizTaskNo(businessTaskData.get(position).getTask_no());
                    bizTaskInfo.setBusinessTypeName(businessTaskData.get(position).getContact());
                    // The task number and the item's contact are packed into a ResultBean, which
                    // is passed as a serializable extra with the tab and source fragment name that
                    // the target page reads.
                    ARouter.getInstance().build("/keeper/chance/manager/info")
                            .withString("tab", "wait")
                            .withString("from", BizTasksFragment.class.getSimpleName())
                            .withSerializable("mBizTaskInfo", bizTaskInfo)
                            .navigation();

                } else {
                    startActivity(businessTaskData.get(position).getAction_type(), businessTaskData.get(position).getAction_id());
                }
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
        fmTaskHead.setOnClickListener((view1 -> {
            startActivity(actionMap.get("fmAction").getActionType(), actionMap.get("fmAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateFMTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        }));

        fmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                startActivity(fmTaskData.get(position).getAction_type(), fmTaskData.get(position).getAction_id());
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
        baoJieTaskHead.setOnClickListener((view1 -> {
            startActivity(actionMap.get("bjAction").getActionType(), actionMap.get("bjAction").getActionId());
            if (newTaskTag != null) {
                newTaskTag.setUpdateBJTask(true);
                AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
            }
        }));

        baoJieAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                startActivity(baoJieTaskData.get(position).getAction_type(), baoJieTaskData.get(position).getAction_id());
                if (newTaskTag != null) {
                    newTaskTag.setUpdateBJTask(true);
                    AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                }
            }
        });


    }

    /**
     * Shows a count label as the number followed by the text, with only the number coloured; a
     * count of "0" hides the view. For example, number "3" gives a span over characters 0 to 1.
     */
    private void setHighText(TextView text, String content, String number) {
        if ("0".equals(number)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            // The number comes from an int joined to "" in the dispose methods, so "0" means a
            // zero count.
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(number + content);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#DE000000"));
            ssbuilder.setSpan(yellowSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置textview的字体颜色
            text.setText(ssbuilder);
        }
    }


    /**
     * Stores the data list as JSON in dataJsonStr before saving the whole result, because the
     * database keeps that string rather than the list; showCacheDate parses it back.
     */
    private void cacheCommonTaskData(CommonTaskResult commonTaskResult) {
        Gson gson = new Gson();
        String data = gson.toJson(commonTaskResult.getData());
        commonTaskResult.setDataJsonStr(data);
        AppInstance.getInstance().getDaoSession().getCommonTaskResultDao().insertOrReplace(commonTaskResult);
    }


    /**
     * Shared by all five sections; each row shows title, contact and location, time, and a
     * wrapping row of status tags.
     */
    public class CommonTaskAdapter extends BaseQuickAdapter<CommonTaskResult.DataBean, BaseViewHolder> {

        public CommonTaskAdapter(List<CommonTaskResult.DataBean> results) {
            super(R.layout.home_task_list_item_inner, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonTaskResult.DataBean item) {
            helper.setText(R.id.task_title, item.getDes());
            String contact = item.getContact();
            String location = item.getLocation();
            String inner = "";
            // The separator is used only when both parts are non-empty, so a single part shows
            // alone with no stray dot.
            if ((!TextUtils.isEmpty(item.getContact())) && (!TextUtils.isEmpty(item.getLocation()))) {
                inner = "·";
            }
            // Joining a null String writes "null", and the replace removes it. For example,
            // contact null and location "B2" gives "nullB2", which becomes "B2".
            String string = (contact + inner + location).replace("null", "");
            helper.setText(R.id.contact_house_name, string);
            helper.setText(R.id.time, item.getTime());

            RecyclerView tagRecycleView = helper.getView(R.id.tag_recyclerView);
            // A new layout manager and TagAdapter are made on every bind, because a recycled row
            // may hold another item's tags; FlexWrap.WRAP moves tags that do not fit onto a new
            // line.
            FlexboxLayoutManager flm = new FlexboxLayoutManager(getContext());
            flm.setFlexWrap(FlexWrap.WRAP);
            flm.setFlexDirection(FlexDirection.ROW);
            flm.setAlignItems(AlignItems.CENTER);
            flm.setJustifyContent(JustifyContent.FLEX_START);
            TagAdapter tagAdapter = new TagAdapter(item.getStatus());
            tagRecycleView.setAdapter(tagAdapter);
            tagRecycleView.setLayoutManager(flm);


        }
    }


    /**
     * Draws one status tag, taking its text, text colour and background colour from the
     * StatusBean.
     */
    public class TagAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {

        public TagAdapter(List<StatusBean> results) {
            super(R.layout.adapter_item_tag, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatusBean item) {
            helper.setText(R.id.tagTv, item.getName());
            // Color.parseColor throws IllegalArgumentException for text it cannot parse as a
            // colour, so the server's colour strings must be in a form it accepts.
            helper.setTextColor(R.id.tagTv, Color.parseColor(item.getText_color()));
            helper.setBackgroundColor(R.id.tagTv, Color.parseColor(item.getBackground_color()));
        }
    }


    /**
     * Pairs an action type with an action id, in the form startActivity takes, for a section
     * header.
     */
    public class Action {
        public String actionId;
        public String actionType;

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
     * Asks which modules the staff member may use, and on success turns the fifth section on only
     * if a matching module code is in the list.
     */
    private void getTaskPermission() {
        HttpCall.getGalaxyApiService().getTaskPermission(SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID"))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<BpassPermission>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<BpassPermission>> result) {
                        // The flag is reset before the loop, so a successful reply without the
                        // matching module turns the section off; a failed call leaves the previous
                        // value in place.
                        AppInstance.getInstance().setHaveBpassPermission(false);
                        for (BpassPermission b : result.getData()) {
                            if (b.getModuleCode().equals("LBMD10162")) {
                                AppInstance.getInstance().setHaveBpassPermission(true);
                                SPDao.getInstance().saveData("KEY_BPASS_TASK_URL", b.getDataUrl());
                                // Called once for each matching entry, after that entry's URL has
                                // been saved, so getBpaasTask finds both checks true.
                                getBpaasTask();
                            }
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });


    }

    private void getBpaasTask() {
        String bpassTaskUrl = SPDao.getInstance().getData("KEY_BPASS_TASK_URL", "", String.class);
        // Needs both the permission flag set by getTaskPermission and the saved URL; until both
        // exist, the onResume call does nothing.
        if (AppInstance.getInstance().isHaveBpassPermission() && !TextUtils.isEmpty(bpassTaskUrl)) {
            int staffId = SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID");
            String phone = SharedPreferenceDao.getInstance().getSafe("username");
            Observable<HttpResponse<CommonTaskResult>> observable =
                    HttpCall.getApiService().getBpaasTask(bpassTaskUrl, staffId, phone);
            observable.compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<CommonTaskResult>(null) {
                        @Override
                        public void onSuccess(CommonTaskResult commonTaskResult) {
                            disposeBpaasTaskResult(commonTaskResult);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            super.onFailure(code, errorMessage);
                        }
                    });
        }
    }

    /**
     * Same rendering as the other dispose methods, but the result is not cached and no work order
     * name is saved, so this section has no cached copy for showCacheDate.
     */
    private void disposeBpaasTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            bpassTaskView.setVisibility(View.GONE);
        } else {
            bpassTaskView.setVisibility(View.VISIBLE);
            ((TextView) bpassTaskHead.findViewById(R.id.section_title))
                    .setText(commonTaskResult.getWork_order_name());

            setHighText((TextView) bpassTaskHead.findViewById(R.id.wait_tips), "待处理", commonTaskResult.getWait() + "");
            setHighText((TextView) bpassTaskHead.findViewById(R.id.grab_tips), "待抢单", commonTaskResult.getGrab() + "");
            // Saved before the list is replaced, so header clicks after this point use the newest
            // action.
            actionMap.put("bpaasAction", new Action(commonTaskResult.getAction_type(), commonTaskResult.getAction_id()));
            // Clears and refills the list the adapter already holds, then notifies the adapter so
            // it redraws.
            bpassTaskData.clear();
            bpassTaskData.addAll(commonTaskResult.getData());
            bpassTaskAdapter.notifyDataSetChanged();
            // The head line is shown only when the section has at least one task row.
            if (bpassTaskData.size() > 0) {
                bpassHeadLine.setVisibility(View.VISIBLE);
            } else {
                bpassHeadLine.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds the URL from the configured server host and requests the common section; failures
     * fall through to BaseObserver's default handling.
     */
    private void getCommonTask() {
        String host = HttpApiConfig.getServerHost();
        String url = host + "api/norronex/tasks/work_studio/tasks";
        Observable<HttpResponse<CommonTaskResult>> observable =
                HttpCall.getApiService().getCommonTask(url);
        observable.compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>(null) {
                    @Override
                    public void onSuccess(CommonTaskResult commonTaskResult) {
                        // Caches before rendering, because disposeCommonTaskResult saves the work
                        // order name that showCacheDate later matches against the cached row.
                        cacheCommonTaskData(commonTaskResult);
                        disposeCommonTaskResult(commonTaskResult);
                        // Clears both the force flag and this section's flag and saves the row, so
                        // later non-forced refreshes skip this section until a click sets the flag
                        // again.
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateCommonTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                });
    }


    /**
     * Hides the card when the result says it should not be visible; otherwise fills the title,
     * counts, list, header action and head line.
     */
    private void disposeCommonTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            commonTaskView.setVisibility(View.GONE);
        } else {
            commonTaskView.setVisibility(View.VISIBLE);
            ((TextView) commonTaskHead.findViewById(R.id.section_title))
                    .setText(commonTaskResult.getWork_order_name());

            setHighText((TextView) commonTaskHead.findViewById(R.id.wait_tips), "待处理", commonTaskResult.getWait() + "");
            setHighText((TextView) commonTaskHead.findViewById(R.id.grab_tips), "待抢单", commonTaskResult.getGrab() + "");

            commonTaskData.clear();
            commonTaskData.addAll(commonTaskResult.getData());
            commonTaskAdapter.notifyDataSetChanged();

            actionMap.put("commonAction", new Action(commonTaskResult.getAction_type(), commonTaskResult.getAction_id()));
            if (commonTaskData.size() > 0) {
                commonHeadLine.setVisibility(View.VISIBLE);
            } else {
                commonHeadLine.setVisibility(View.GONE);
            }

        }
        // Saved even when the card is hidden; on the next launch this name selects the cached row
        // that showCacheDate reads.
        SPDao.getInstance().saveData("KEY_COMMON_TASK", commonTaskResult.getWork_order_name());

    }

    /**
     * Same flow as getCommonTask, using the business_tasks path and clearing the business flag.
     */
    private void getBusinessTask() {
        String host = HttpApiConfig.getServerHost();
        String url = host + "api/norronex/tasks/work_studio/business_tasks";
        Observable<HttpResponse<CommonTaskResult>> observable =
                HttpCall.getApiService().getCommonTask(url);
        observable.compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>(null) {
                    @Override
                    public void onSuccess(CommonTaskResult commonTaskResult) {
                        cacheCommonTaskData(commonTaskResult);
                        disposeBusinessResult(commonTaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateBusinessTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                });
    }


    /**
     * Same steps as disposeCommonTaskResult, except that the card is made visible only after the
     * list is filled.
     */
    private void disposeBusinessResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            businessTaskView.setVisibility(View.GONE);
        } else {
            ((TextView) businessTaskHead.findViewById(R.id.section_title))
                    .setText(commonTaskResult.getWork_order_name());

            setHighText((TextView) businessTaskHead.findViewById(R.id.wait_tips), "待处理", commonTaskResult.getWait() + "");
            setHighText((TextView) businessTaskHead.findViewById(R.id.grab_tips), "待抢单", commonTaskResult.getGrab() + "");

            businessTaskData.clear();
            businessTaskData.addAll(commonTaskResult.getData());
            businessAdapter.notifyDataSetChanged();

            businessTaskView.setVisibility(View.VISIBLE);
            actionMap.put("businessAction", new Action(commonTaskResult.getAction_type(), commonTaskResult.getAction_id()));
            if (businessTaskData.size() > 0) {
                businessHeadLine.setVisibility(View.VISIBLE);
            } else {
                businessHeadLine.setVisibility(View.GONE);
            }

        }
        // Key used by showCacheDate to find the cached business result.
        SPDao.getInstance().saveData("KEY_BIZ_TASK", commonTaskResult.getWork_order_name());
    }


    /**
     * Same flow as getCommonTask, using the fm_tasks path and clearing the FM flag.
     */
    private void getFMTask() {
        String host = HttpApiConfig.getServerHost();
        String url = host + "api/norronex/tasks/work_studio/fm_tasks";
        Observable<HttpResponse<CommonTaskResult>> observable =
                HttpCall.getApiService().getCommonTask(url);
        observable.compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>(null) {
                    @Override
                    public void onSuccess(CommonTaskResult commonTaskResult) {
                        cacheCommonTaskData(commonTaskResult);
                        disposeFMTaskResult(commonTaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateFMTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                });
    }


    /**
     * Same steps as disposeBusinessResult, for the FM card, list and head line.
     */
    private void disposeFMTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            fmTaskView.setVisibility(View.GONE);
        } else {
            ((TextView) fmTaskHead.findViewById(R.id.section_title))
                    .setText(commonTaskResult.getWork_order_name());

            setHighText((TextView) fmTaskHead.findViewById(R.id.wait_tips), "待处理", commonTaskResult.getWait() + "");
            setHighText((TextView) fmTaskHead.findViewById(R.id.grab_tips), "待抢单", commonTaskResult.getGrab() + "");

            fmTaskData.clear();
            fmTaskData.addAll(commonTaskResult.getData());
            fmAdapter.notifyDataSetChanged();

            fmTaskView.setVisibility(View.VISIBLE);
            actionMap.put("fmAction", new Action(commonTaskResult.getAction_type(), commonTaskResult.getAction_id()));
            if (fmTaskData.size() > 0) {
                fmHeadLine.setVisibility(View.VISIBLE);
            } else {
                fmHeadLine.setVisibility(View.GONE);
            }
        }
        // Key used by showCacheDate to find the cached FM result.
        SPDao.getInstance().saveData("KEY_FM_TASK", commonTaskResult.getWork_order_name());
    }


    /**
     * Same flow as getCommonTask, using the cleaning_tasks path and clearing the BJ flag.
     */
    private void getBJTask() {
        String host = HttpApiConfig.getServerHost();
        String url = host + "api/norronex/tasks/work_studio/cleaning_tasks";
        Observable<HttpResponse<CommonTaskResult>> observable =
                HttpCall.getApiService().getCommonTask(url);
        observable.compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonTaskResult>(null) {
                    @Override
                    public void onSuccess(CommonTaskResult commonTaskResult) {
                        cacheCommonTaskData(commonTaskResult);
                        disposeBJTaskResult(commonTaskResult);
                        if (newTaskTag != null) {
                            newTaskTag.setForceUpdateTaskData(false);
                            newTaskTag.setUpdateBJTask(false);
                            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(newTaskTag);
                        }
                    }

                });
    }


    /**
     * Same steps as disposeCommonTaskResult, for the baoJie card, list and head line;
     * showCacheDate draws this card first.
     */
    private void disposeBJTaskResult(CommonTaskResult commonTaskResult) {
        if (commonTaskResult == null) {
            return;
        }
        if (!commonTaskResult.isWork_order_visible()) {
            baoJieTaskView.setVisibility(View.GONE);
        } else {
            baoJieTaskView.setVisibility(View.VISIBLE);
            ((TextView) baoJieTaskHead.findViewById(R.id.section_title))
                    .setText(commonTaskResult.getWork_order_name());

            setHighText((TextView) baoJieTaskHead.findViewById(R.id.wait_tips), "待处理", commonTaskResult.getWait() + "");
            setHighText((TextView) baoJieTaskHead.findViewById(R.id.grab_tips), "待抢单", commonTaskResult.getGrab() + "");

            baoJieTaskData.clear();
            baoJieTaskData.addAll(commonTaskResult.getData());
            baoJieAdapter.notifyDataSetChanged();

            actionMap.put("bjAction", new Action(commonTaskResult.getAction_type(), commonTaskResult.getAction_id()));
            if (baoJieTaskData.size() > 0) {
                baoJieHeadLine.setVisibility(View.VISIBLE);
            } else {
                baoJieHeadLine.setVisibility(View.GONE);
            }
        }
        // Key used by showCacheDate to find the cached baoJie result.
        SPDao.getInstance().saveData("KEY_BJ_TASK", commonTaskResult.getWork_order_name());
    }

}
