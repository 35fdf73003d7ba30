/*
 * Searches task records by keyword or scanned code and shows them in a list that loads more pages
 * as the user scrolls. The onClick handler toggles flags on one shared TaskFilterBean. When a
 * keyword is present it restarts the search at page 1 through the view model. The view model's
 * LiveData observer then replaces mList (page 1) or appends to it, and the adapter renders mList.
 * Scan mode (isQrcode) comes from the launch intent or a scan result and locks three of the filter
 * chips through changeSelectUI. A local broadcast receiver removes records, refreshes one record
 * through a location-based request, or flags a full reload that onResume carries out.
 */
package com.norronex.activity.mainPage.feigetask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.qrcode.QrCodeResult;
import com.norronex.activity.common.qrcode.TaskQrcodeActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.ui.TaskStatusListActivity;
import com.norronex.activity.mainPage.feigetask.userbehavior.AiUserBehavior;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskSearchViewModel;
import com.norronex.commonview.dialog.TaskProjectDialog;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.task.factory.TaskSearchFactory;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeigeTaskSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local broadcast action names this screen registers for in initView; they are public so other
     * screens can send them.
     */
    public static final String REMOVE_DATA_FILTER = "remove_data_filter";
    public static final String SHOW_TASKASSIGNEDORTRANSFERRED = "show_taskassignedortransferred";

    private ImageView common_qrcode;
    /**
     * Extra code that comes with a scanned code, from the intent extra "feigeCode" or a scan
     * result; passed unchanged into every workorderSearch call.
     */
    private String feigeCode;
    private LinearLayout llTaskProgressing;
    private LinearLayout llTaskFinish;
    private LinearLayout llTaskWaitingCheck;

    private LinearLayout llGrabTask;
    private FeigeTaskSearchViewModel mViewModel;
    private ConstraintLayout mSearchRecordsList;
    private EditText mEditSearchInput;
    private ImageView mImageDelete;
    private TextView mTextCancel;
    private RecyclerView mRecyclerView;
    private FeigeTaskMainAdapter mAdapter;
    /**
     * Backing list for mAdapter. The adapter is built over this same instance and is given it
     * again after each result, so changes made here followed by notifyDataSetChanged are what the
     * list shows.
     */
    private ArrayList<FeigeTaskListResult.RecordsBean> mList = new ArrayList<>();
    /**
     * Trimmed text of the search box, updated on every edit by the TextWatcher; while it is empty,
     * filter taps send no request.
     */
    private String keySearch = "";
    /**
     * Debounce: a search from the keyboard or from the empty-view refresh button runs only when
     * more than times milliseconds (1000) have passed since lastTime. For example, a second submit
     * 600 ms after the first is ignored.
     */
    private long lastTime;
    private long times = 1000;
    /**
     * Current page number. It is reset to 1 before every fresh search and incremented by the
     * load-more listener. The observer reads it to choose between replacing and appending, so it
     * must be set before workorderSearch is called.
     */
    int page = 1;
    /**
     * Compared with each result's size: fewer records than this means there is no further page, so
     * load-more is ended.
     */
    private int pageSize = 10; //固定页面个数

    /**
     * Each chip toggles its own flag on mTaskFilterBean and restyles itself. Only when a keyword
     * exists does it show the loading dialog and rerun the search from page 1. Without a keyword
     * the flag change is kept and applies to the next search.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        TaskFilterBean taskFilterBean;
        if (i == R.id.llGrabTask) {//已领取
            // taskFilterBean is just an alias for mTaskFilterBean, so the toggle changes the
            // shared filter that every later search reads.
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isSelectGrabTask = !taskFilterBean.isSelectGrabTask;
            llGrabTask.setBackgroundResource(mTaskFilterBean.isSelectGrabTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvGrabTask.setTextColor(Color.parseColor(mTaskFilterBean.isSelectGrabTask ? "#31CD7C" : "#262626"));
            // With an empty search box the toggle only updates the flag and the chip style; no
            // request is sent.
            if(TextUtils.isEmpty(keySearch)){
                return;
            }
            HttpUiTips.showDialog(this, "");
            // page must be reset first because the observer clears mList only when page is 1.
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);
        } else if (i == R.id.llTaskProgressing) {//进行中
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isSelectProgressing = !taskFilterBean.isSelectProgressing;
            llTaskProgressing.setBackgroundResource(mTaskFilterBean.isSelectProgressing ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvTaskProgressing.setTextColor(Color.parseColor(mTaskFilterBean.isSelectProgressing ? "#31CD7C" : "#262626"));
            if(TextUtils.isEmpty(keySearch)){
                return;
            }
            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);

        } else if (i == R.id.llTaskWaitingCheck) {//待验收
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isSelectWaitingCheck = !taskFilterBean.isSelectWaitingCheck;
            llTaskWaitingCheck.setBackgroundResource(mTaskFilterBean.isSelectWaitingCheck ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvTaskWaitingCheck.setTextColor(Color.parseColor(mTaskFilterBean.isSelectWaitingCheck ? "#31CD7C" : "#262626"));
            if(TextUtils.isEmpty(keySearch)){
                return;
            }
            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);

        } else if (i == R.id.llTaskFinish) {//已完成
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isSelectFinish = !taskFilterBean.isSelectFinish;
            llTaskFinish.setBackgroundResource(mTaskFilterBean.isSelectFinish ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvTaskFinish.setTextColor(Color.parseColor(mTaskFilterBean.isSelectFinish ? "#31CD7C" : "#262626"));
            if(TextUtils.isEmpty(keySearch)){
                return;
            }
            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);

        }else if (i == R.id.llProject) {//项目
            // The project code from before the dialog opens is kept so the submit callback can
            // skip the search when the chosen project is unchanged.
            String projectCode = mTaskFilterBean.projectCode;
            new TaskProjectDialog(this, "所属项目")
                    .setData(mTaskFilterBean)
                    .setOnSubmit(new TaskProjectDialog.OnSubmit() {
                        @Override
                        public void onOnSubmit(TaskFilterBean bean) {
                            // Only the code is copied into the shared filter. The label goes to
                            // tvProject, and an empty label restores the hint and the unselected
                            // background.
                            mTaskFilterBean.projectCode = bean.projectCode;
                            tvProject.setText(bean.projectMsg);
                            if (TextUtils.isEmpty(bean.projectMsg)) {
                                tvProject.setHint("所属项目");
                                llProject.setBackgroundResource(R.drawable.shape_feige_unselect);
                            } else {
                                tvProject.setHint("");
                                llProject.setBackgroundResource(R.drawable.shape_feige_select);
                            }
                            if(TextUtils.isEmpty(keySearch)){
                                return;
                            }
                            // Compares the saved code with the new one; for example, picking the
                            // same project again sends no request.
                            if (!projectCode.equals(mTaskFilterBean.projectCode)){
                                HttpUiTips.showDialog(FeigeTaskSearchActivity.this, "");
                                page = 1;
                                mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, FeigeTaskSearchActivity.this);
                            }

                        }
                    })
                    .show(getSupportFragmentManager(), "TaskProjectDialog");

        }else if (i == R.id.common_qrcode) {//扫码
            // Opens the scanner and handles its result in the callback; a null result or null data
            // is ignored.
            RouterDispatcher.INSTANCE.routerWithCallback(this, TaskQrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                @Override
                public void callback(ResultData<QrCodeResult> result) {
                    if (result!=null && result.getData() != null){
                        QrCodeResult data = result.getData();
                        String code = data.getCode();
                        qrcode = code;
                        feigeCode = data.getFeigeCode();
                        // An empty code leaves scan mode off; changeSelectUI runs either way so
                        // the chip states match isQrcode.
                        isQrcode = !TextUtils.isEmpty(qrcode) ;
                        changeSelectUI();
                        if (isQrcode ) {
                            // setText runs the TextWatcher first, so keySearch already holds the
                            // trimmed code when the search below is sent. If the code has no
                            // surrounding spaces, the watcher also keeps isQrcode true and clears
                            // isSelectGrabTask and isSelectFinish.
                            mEditSearchInput.setText(qrcode);
                            HttpUiTips.showDialog(FeigeTaskSearchActivity.this, "");
                            page = 1;
                            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, FeigeTaskSearchActivity.this);
                        }

                    }
                }
            });

        }else if (i == R.id.llMyTask){//我的任务
            // Same toggle-then-search pattern as the status chips, applied to the isMyTask flag.
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isMyTask = !taskFilterBean.isMyTask;
            llMyTask.setBackgroundResource(mTaskFilterBean.isMyTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvMyTask.setTextColor(Color.parseColor(mTaskFilterBean.isMyTask ? "#31CD7C" : "#262626"));
            if(TextUtils.isEmpty(keySearch)){
                return;
            }

            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);

        }else if (i == R.id.llCooperateTask){//协作任务
            // Same toggle-then-search pattern, applied to the isCooperationFlag flag.
            taskFilterBean = mTaskFilterBean;
            taskFilterBean.isCooperationFlag = !taskFilterBean.isCooperationFlag;
            llCooperateTask.setBackgroundResource(mTaskFilterBean.isCooperationFlag ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
            tvCooperateTask.setTextColor(Color.parseColor(mTaskFilterBean.isCooperationFlag ? "#31CD7C" : "#262626"));
            if(TextUtils.isEmpty(keySearch)){
                return;
            }

            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);

        }

    }

    /**
     * One filter object shared by all chips, the project dialog and every search call; its fields
     * are changed in place and the field itself is never reassigned.
     */
    private TaskFilterBean mTaskFilterBean = new TaskFilterBean();
    /**
     * Code that put the screen into scan mode, from the intent extra "qrcode" or from a scan;
     * afterTextChanged compares the search text against it.
     */
    private String qrcode;
    /**
     * True while the search text equals qrcode. It disables three chips and is passed to every
     * search.
     */
    private boolean isQrcode;

    /**
     * Order matters here. Views must exist before initViewModel and initListner touch mAdapter and
     * the chips, and changeSelectUI needs isQrcode already set from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feige_task_search);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        qrcode = getIntent().getStringExtra("qrcode");
        feigeCode = getIntent().getStringExtra("feigeCode");
        isQrcode = !TextUtils.isEmpty(qrcode);
        initView();
        initViewModel();
        initListner();
        changeSelectUI();
        if (isQrcode) {
            // The TextWatcher added in initListner fires on this setText, so keySearch holds the
            // code before the page-1 search below is sent.
            mEditSearchInput.setText(qrcode);
            HttpUiTips.showDialog(this, "");
            page = 1;
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, this);
        }
    }

    /**
     * In scan mode the llGrabTask, llTaskFinish and llMyTask chips stop responding to taps, and
     * their unselected labels turn a translucent color. A selected chip keeps the selected style
     * in both modes. The other chips are not touched here.
     */
    private void changeSelectUI() {
        llGrabTask.setClickable(!isQrcode);
        llTaskFinish.setClickable(!isQrcode);
        llMyTask.setClickable(!isQrcode);
        llGrabTask.setBackgroundResource(mTaskFilterBean.isSelectGrabTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvGrabTask.setTextColor(Color.parseColor(mTaskFilterBean.isSelectGrabTask ? "#31CD7C"  : isQrcode ? "#4D000000" : "#262626"));
        llTaskFinish.setBackgroundResource(mTaskFilterBean.isSelectFinish ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvTaskFinish.setTextColor(Color.parseColor(mTaskFilterBean.isSelectFinish ? "#31CD7C"  : isQrcode ? "#4D000000" : "#262626"));
        llMyTask.setBackgroundResource(mTaskFilterBean.isMyTask ? R.drawable.shape_feige_select : R.drawable.shape_feige_unselect);
        tvMyTask.setTextColor(Color.parseColor(mTaskFilterBean.isMyTask ? "#31CD7C"  : isQrcode ? "#4D000000" : "#262626"));

    }


    /**
     * Wires up the search box, the cancel and clear buttons, paged loading and item taps. It must
     * run after initView because it uses mAdapter and the edit text, and it ends by showing the
     * soft keyboard.
     */
    private void initListner() {
        // 输入框监听搜索
        mEditSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(mEditSearchInput);
                    // An empty keyword only clears keySearch: no request is sent and the list does
                    // not change.
                    if (TextUtils.isEmpty(keySearch)) {
                        cancelSearch();
                    } else {
                        // lastTime is updated only when a search actually goes out, so repeated
                        // submits within a second of it are dropped.
                        if (System.currentTimeMillis() - lastTime > times) {
                            lastTime = System.currentTimeMillis();
                            HttpUiTips.showDialog(FeigeTaskSearchActivity.this, "");
                            page = 1;
                            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, FeigeTaskSearchActivity.this);
                            // After the request is sent, the keyword is reported as a search
                            // behavior and a submit tracking event is logged.
                            UserBehaviorParam userBehaviorParam = new UserBehaviorParam();
                            userBehaviorParam.userBehaviorType = "search";
                            userBehaviorParam.searchContent = keySearch;
                            AiUserBehavior.alUserBehavior(userBehaviorParam);
                            EventTrackingMap eventTrackingMap = new EventTrackingMap();
                            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_SEARCH_SUBMIT);
                            EventTracking.eventTrackingMoke(eventTrackingMap);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        mEditSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText calls made in code, so keySearch always
                // mirrors the trimmed box text.
                keySearch = s.toString().trim();
                // Scan mode stays on only while the text equals the scanned code exactly, and
                // entering it clears isSelectGrabTask and isSelectFinish. For example, deleting
                // one character sets isQrcode to false and makes the chips tappable again.
                if (!TextUtils.isEmpty(qrcode)
                        && qrcode.equals(keySearch)) {
                    mTaskFilterBean.isSelectGrabTask = false;
                    mTaskFilterBean.isSelectFinish = false;
                    isQrcode =  true;
                } else {
                    isQrcode =  false;
                }
                changeSelectUI();

            }
        });
        // Closes the screen, then logs the cancel tracking event.
        mTextCancel.setOnClickListener(view -> {
            finish();
            EventTrackingMap eventTrackingMap = new EventTrackingMap();
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_SEARCH_CANCEL);
            EventTracking.eventTrackingMoke(eventTrackingMap);
        });
        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box goes through the TextWatcher, which empties keySearch and
                // leaves scan mode; the results already shown stay in place.
                mEditSearchInput.setText("");
            }
        });

        // Load-more increments page before the call so the observer appends the results; no
        // loading dialog is shown for these requests.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, FeigeTaskSearchActivity.this);

            }
        });
        // Offline records open locally: a package goes to TaskStatusListActivity with the record
        // as JSON, and a single task is looked up in the local database. Online records are routed
        // through their packageUrl or detailUrl.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every branch below reads taskList.get(0), so a tapped record is expected to carry at
            // least one task.
            FeigeTaskListResult.RecordsBean recordsBean = mList.get(position);

            if (recordsBean.isOffline) {
                if (recordsBean.isTaskPackage) {
                    Intent intent = new Intent(this, TaskStatusListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("recordsBean", new Gson().toJson(recordsBean));
                    // Inside this branch isTaskPackage is true, so the id sent is the first task's
                    // package id converted to a string.
                    bundle.putString("taskPackageId", (recordsBean.isTaskPackage ? recordsBean.taskList.get(0).getTaskPackageId() : recordsBean.taskList.get(0).getTaskId()) + "");

                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
                // Without a DAO session nothing opens. The staff id falls back to 0 when no
                // profile is stored, and a null query result means the tap is ignored.
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                if (daoSession != null) {
                    MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                    int staffId = 0;
                    if (meResult != null) {
                        staffId = meResult.getId();
                    }
                    FeigeTaskDetail task = daoSession.getFeigeTaskDetailDao().queryBuilder()
                            .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                            .where(FeigeTaskDetailDao.Properties.TaskId.eq(recordsBean.taskList.get(0).getTaskId() + ""))
                            .unique();
                    if (task == null) {
                        return;
                    }
                    Intent intent = new Intent(this, TaskDetailActivity.class);
                    // The stored detail JSON is parsed only to get its taskId for the detail
                    // screen.
                    intent.putExtra("taskId", new Gson().fromJson(task.detail, TaskDetailBean.class).taskId + "");

                    startActivity(intent);
                }
                return;
            }
            // Checks the URL field that matches the record type, packageUrl for packages and
            // detailUrl for single tasks, and ignores the tap when it is empty.
            if ((recordsBean != null && !recordsBean.isTaskPackage) ? TextUtils.isEmpty(recordsBean.taskList.get(0).detailUrl) : TextUtils.isEmpty(recordsBean.taskList.get(0).packageUrl)) {
                return;
            }
            String routerString = recordsBean.isTaskPackage ? recordsBean.taskList.get(0).packageUrl : recordsBean.taskList.get(0).detailUrl;
            if (!TextUtils.isEmpty(routerString)) {
                // Adds source=zyt unless it is already present, joining with & or ? depending on
                // whether a query exists. For example, a/b becomes a/b?source=zyt and a/b?x=1
                // becomes a/b?x=1&source=zyt.
                if (!routerString.contains("source=zyt")) {
                    if (routerString.contains("?")) {
                        StringBuffer stringBuffer = new StringBuffer(routerString);
                        stringBuffer.append("&source=zyt");
                        routerString = stringBuffer.toString();
                    } else {
                        StringBuffer stringBuffer = new StringBuffer(routerString);
                        stringBuffer.append("?source=zyt");
                        routerString = stringBuffer.toString();
                    }
                }
            }

            // When the router cannot find the route, onLost shows a single-button dialog asking
            // the user to update; the other callbacks do nothing.
            RouterDispatcher.INSTANCE.routeInternal(FeigeTaskSearchActivity.this, PushExtras.getRouterString(routerString, routerString), null, new RouterCallback() {
                @Override
                public void onFound() {

                }

                @Override
                public void onLost(Uri uri) {
                    CommonDialog commonDialog = new CommonDialog(FeigeTaskSearchActivity.this);
                    commonDialog.setTitle("版本不支持").setMessage("请更新后使用该功能？").setSingle(true).setPositive("确定").show();
                }

                @Override
                public void onArrival() {

                }

                @Override
                public void onInterceptor() {
                }
            });
            // The click event records the first task's status as a label (in_progress, finish, or
            // anything else as the third label), plus its project code, id, name and address.
            EventTrackingMap eventTrackingMap = new EventTrackingMap();
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_SEARCHPAGE_CARD_CLICK);
            String workStatus = recordsBean.taskList.get(0).workStatus;
            String status;
            if ("in_progress".equals(workStatus)) {
                status = "进行中";
            } else if ("finish".equals(workStatus)) {
                status = "已完成";
            } else {
                status = "待领";
            }
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, status);
            Log.e("wft ", " status " + status);
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKPROJECT, recordsBean.taskList.get(0).projectCode);
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, recordsBean.taskList.get(0).getTaskId());
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKNAME, recordsBean.taskList.get(0).taskName);
            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_SERVICEPOSITION, recordsBean.taskList.get(0).important.address);
            EventTracking.eventTrackingMoke(eventTrackingMap);

        });

        //弹出软键盘
        KeyboardUtils.showSoftInput(mEditSearchInput);
    }

    /**
     * Clears only the keyword; the box text and the list are left as they are.
     */
    private void cancelSearch() {
        keySearch = "";
    }

    /**
     * Gets the view model through TaskSearchFactory and observes its search LiveData. Every
     * workorderSearch in this class reports back here, so this observer dismisses the dialog and
     * makes all list updates for searches.
     */
    private void initViewModel() {
        TaskSearchFactory taskSearchFactory = TaskSearchFactory.getInstance(AppInstance.getInstance());
        mViewModel = ViewModelProviders.of(this, taskSearchFactory)
                .get(FeigeTaskSearchViewModel.class);
        mViewModel.getSearchTaskLiveData().observe(this, new Observer<List<FeigeTaskListResult.RecordsBean>>() {
            @Override
            public void onChanged(List<FeigeTaskListResult.RecordsBean> recordsBeans) {
                HttpUiTips.dismissDialog(FeigeTaskSearchActivity.this);
                Log.e("wft ", " page " + page);
                // For a non-empty result, page 1 replaces the list and drops any empty view, while
                // later pages append. In both cases load-more is re-enabled and then ended if
                // fewer than pageSize records arrived; for example, 7 of 10 means no further page.
                if (recordsBeans != null && recordsBeans.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                        mAdapter.removeEmptyView();
                        mList.addAll(recordsBeans);
                        mSearchRecordsList.setVisibility(View.VISIBLE);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (recordsBeans != null && recordsBeans.size() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        mList.addAll(recordsBeans);
                        mSearchRecordsList.setVisibility(View.VISIBLE);
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (recordsBeans != null && recordsBeans.size() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    // An empty page-1 result clears the list and shows the empty layout, whose
                    // refresh button repeats the search under the same one-second debounce. An
                    // empty later page leaves mList unchanged.
                    if (page == 1) {
                        mList.clear();
                        mAdapter.setEmptyView(R.layout.task_combine_empty_layout);
                        refresh = mAdapter.getEmptyLayout().findViewById(R.id.refresh);
                        refresh.setOnClickListener(view1 -> {
                            if (TextUtils.isEmpty(keySearch)) {
                                cancelSearch();
                            } else {
                                if (System.currentTimeMillis() - lastTime > times) {
                                    HttpUiTips.showDialog(FeigeTaskSearchActivity.this, "");
                                    lastTime = System.currentTimeMillis();
                                    page = 1;
                                    mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, page, FeigeTaskSearchActivity.this);

                                }
                            }
                        });
                    }
                }

                // The adapter is given mList again and redrawn after every result, empty or not.
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Chip views found in initView; each ll chip toggles its flag through onClick, and its tv
     * label shows the selected or unselected color.
     */
    private LinearLayout llMyTask;
    private LinearLayout llCooperateTask;
    private TextView tvMyTask;
    private TextView tvCooperateTask;

    private LinearLayout llProject;
    private TextView tvGrabTask;
    private TextView tvTaskProgressing;
    private TextView tvTaskWaitingCheck;
    private TextView tvTaskFinish;
    private TextView tvProject;
    /**
     * Refresh button inside the empty layout; it is looked up again each time the observer sets
     * the empty view.
     */
    private TextView refresh;

    /**
     * Binds the chips, search views and list, and creates the adapter over mList. It also
     * registers the local broadcast receiver for four actions, which onDestroy unregisters, so the
     * two must stay paired.
     */
    private void initView() {
        llMyTask = (LinearLayout) findViewById(R.id.llMyTask);
        tvMyTask = (TextView) findViewById(R.id.tvMyTask);
        llMyTask.setOnClickListener(this);
        llCooperateTask = (LinearLayout) findViewById(R.id.llCooperateTask);
        tvCooperateTask = (TextView) findViewById(R.id.tvCooperateTask);
        llCooperateTask.setOnClickListener(this);

        llGrabTask = (LinearLayout) findViewById(R.id.llGrabTask);
        llTaskProgressing = (LinearLayout) findViewById(R.id.llTaskProgressing);
        llTaskWaitingCheck = (LinearLayout) findViewById(R.id.llTaskWaitingCheck);
        llTaskFinish = (LinearLayout) findViewById(R.id.llTaskFinish);
        llProject = (LinearLayout) findViewById(R.id.llProject);

        tvGrabTask = (TextView) findViewById(R.id.tvGrabTask);
        tvTaskProgressing = (TextView) findViewById(R.id.tvTaskProgressing);
        tvTaskWaitingCheck = (TextView) findViewById(R.id.tvTaskWaitingCheck);
        tvTaskFinish = (TextView) findViewById(R.id.tvTaskFinish);
        tvProject = (TextView) findViewById(R.id.tvProject);
        llGrabTask.setOnClickListener(this);
        llTaskProgressing.setOnClickListener(this);
        llTaskWaitingCheck.setOnClickListener(this);
        llTaskFinish.setOnClickListener(this);
        llProject.setOnClickListener(this);
        common_qrcode = (ImageView) findViewById(R.id.common_qrcode);
        common_qrcode.setOnClickListener(this);

        mEditSearchInput = findViewById(R.id.editSearchInputTodoList);
        mImageDelete = findViewById(R.id.imageDeleteTodoList);
        mTextCancel = findViewById(R.id.textCancelTodoList);
        mSearchRecordsList = findViewById(R.id.searchRecordsList);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Dividers 3 px thick, inset 16 dp from the left edge and not at all from the right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder
                (this).colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(3)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        // The adapter wraps the same mList instance that the observer and the receiver change.
        mAdapter = new FeigeTaskMainAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mList);

        // Registered through the application-level LocalBroadcastManager, the same instance
        // onDestroy uses to unregister.
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REMOVE_DATA_FILTER);
        filter.addAction(SHOW_TASKASSIGNEDORTRANSFERRED);
        filter.addAction("feige_task_update");
        filter.addAction("feige_task_download");
        //注册广播接收器
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).registerReceiver(taskBroadcastReceiver, filter);
    }


    private TaskBroadcastReceiver taskBroadcastReceiver;

    /**
     * Unregisters the receiver from initView so the destroyed activity stops handling task
     * broadcasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).unregisterReceiver(taskBroadcastReceiver);
    }

    /**
     * Update and download broadcasts only set a flag; the reload happens here on the next resume,
     * as a page-1 search with the current filters and keyword.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("wft ", "isQrcode  " + isQrcode + "isRefreshProgressing " + isRefreshProgressing + " workNo6"+ workNo6);
        if (isRefreshProgressing) {
            isRefreshProgressing = false;
            HttpUiTips.showDialog(this, "");
            page = 1;
            // The literal 1 matches page, which was just reset.
            mViewModel.workorderSearch(mTaskFilterBean, isQrcode, qrcode,feigeCode, keySearch, 1, this);
        }
    }

    /**
     * Broadcasts without an action are ignored. Update and download actions flag a reload for
     * onResume and keep the sent workNo. Removal drops matching records in place, and the
     * assigned-or-transferred action refreshes one record.
     */
    class TaskBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            String workNo;
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            action = intent.getAction();
            switch (action) {
                case "feige_task_update":
                    isRefreshProgressing = true;
                    workNo6 =intent.getStringExtra("workNo");
                    break;
                case "feige_task_download":
                    isRefreshProgressing = true;
                    workNo6 =intent.getStringExtra("workNo");
                    isDownLoad =intent.getBooleanExtra("isDownLoad",false);

                    break;
                case REMOVE_DATA_FILTER:
                    workNo = intent.getStringExtra("workNo");
                    Log.e("wft ", "移除 workNo " + workNo);
                    if (!mList.isEmpty()) {
                        // An iterator is used so records can be removed while walking the list. A
                        // record matches when its first task id, as a string, equals workNo, so
                        // every match is removed; a null workNo removes nothing.
                        for (Iterator<FeigeTaskListResult.RecordsBean> iter = mList.iterator(); iter.hasNext(); ) {
                            FeigeTaskListResult.RecordsBean cutOffExtensionNumber = iter.next();

                            if (workNo != null && cutOffExtensionNumber != null) {
                                if (workNo.equals(cutOffExtensionNumber.taskList.get(0).getTaskId() + "")) {
                                    iter.remove();
                                }

                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case SHOW_TASKASSIGNEDORTRANSFERRED:
                    workNo = intent.getStringExtra("workNo");
                    refreshItem(workNo);
                    break;

            }
        }
    }

    /**
     * Last workNo from an update or download broadcast; onResume logs it.
     */
    String workNo6;
    /**
     * Set from a download broadcast's "isDownLoad" extra, defaulting to false.
     */
    boolean isDownLoad;
    /**
     * Set by update and download broadcasts and cleared by onResume when it reloads.
     */
    boolean isRefreshProgressing;

    /**
     * Refreshes one listed record after an assignment or transfer. It scans mList for a first task
     * whose id equals workNo and also notes whether any record's package id equals it. It then
     * waits for a location fix and fetches the matching record through the forward API.
     */
    private void refreshItem(String workNo) {
        boolean isTaskPackage = false;
        boolean isFind = false;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).taskList != null && mList.get(i).taskList.size() > 0 && (mList.get(i).taskList.get(0).getTaskPackageId() + "").equals(workNo)) {
                    isTaskPackage = true;
                }
                if (mList.get(i).taskList != null && mList.get(i).taskList.size() > 0 && (mList.get(i).taskList.get(0).getTaskId() + "").equals(workNo)) {
                    isFind = true;
                }
            }
        }

        // A package-id match alone is not enough; nothing happens unless some task id matches too.
        if (!isFind) {
            return;
        }
        boolean finalIsTaskPackage = isTaskPackage;
        // The request is built inside the location callback because latitude and longitude are
        // part of the query.
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double latitude, double longitude, BDLocation bdLocation) {
                HttpUiTips.showDialog(FeigeTaskSearchActivity.this, "");
                ForwardBean forwardBean = new ForwardBean();
                // The query sends the current page, size 10, the staff id (0 without a profile)
                // and the position. A package is queried by taskPackageId; anything else is
                // queried by searchName set to workNo.
                forwardBean.url = "/ftc/api/v1/zyt/task/group/list";
                forwardBean.method = "GET";
                Map queryMap = new HashMap<>();
                MeResult meResult = SharedPreferenceDao.getInstance(FeigeTaskSearchActivity.this).getStaffMe();
                int staffId = 0;
                if (meResult != null) {
                    staffId = meResult.getId();
                }
                queryMap.put("current", "" + page);
                queryMap.put("size", "10");
                queryMap.put("staffId", "" + staffId);
                if (finalIsTaskPackage) {
                    queryMap.put("taskPackageId", workNo);
                } else {
                    queryMap.put("searchName", workNo);
                }
                queryMap.put("lat", "" + latitude);
                queryMap.put("lng", "" + longitude);

                forwardBean.query = queryMap;
                HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>(FeigeTaskSearchActivity.this, false) {
                            @Override
                            public void onSuccess(Object o) {
                                HttpUiTips.dismissDialog(FeigeTaskSearchActivity.this);
                                Gson gson = new Gson();
                                // The untyped response is serialized back to JSON and parsed as
                                // FeigeTaskListResult.
                                FeigeTaskListResult feigeTaskListResult = gson.fromJson(gson.toJson(o), new TypeToken<FeigeTaskListResult>() {
                                }.getType());
                                List<FeigeTaskListResult.RecordsBean> records = feigeTaskListResult.getRecords();
                                // Only the first returned record is used. Its tasks, buttons and
                                // package flag are copied into each listed record whose first task
                                // id equals its own first task id; other records and fields keep
                                // their values.
                                if (records != null && records.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).taskList != null && mList.get(i).taskList.size() > 0
                                                && mList.get(i).taskList.get(0).getTaskId().equals(records.get(0).taskList.get(0).getTaskId())) {
                                            mList.get(i).taskList = records.get(0).taskList;
                                            mList.get(i).buttons = records.get(0).buttons;
                                            mList.get(i).isTaskPackage = records.get(0).isTaskPackage;
                                        }
                                    }

                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // A failure only hides the dialog; the list is left unchanged.
                                HttpUiTips.dismissDialog(FeigeTaskSearchActivity.this);
                            }
                        });

            }
        }).initLocations(this);
    }

}
