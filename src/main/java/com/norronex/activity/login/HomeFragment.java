/*
 * Builds the home screen of the staff app: a banner slideshow, a list of function modules with
 * badge counts, and a popup where the user picks jobs to start, change or finish work. Cached
 * values from SharedPreferenceDao are shown first. HTTP requests for banners, badges and jobs then
 * come back through onHttpSuc, which refreshes the cache and the views. The preference value
 * "signstatus" equal to "1" decides which module set is shown, whether badges are requested and
 * how the popup buttons read. Signing in and out is handed to SignActivity through
 * startActivityForResult, and onActivityResult brings the popup and modules up to date afterwards.
 */
package com.norronex.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.cocosw.bottomsheet.BottomSheet;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.baojie.BaojieReportActivity;
import com.norronex.activity.common.decoration.DecorationListActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.skill.UploadCertificateActivity;
import com.norronex.activity.common.skill.UploadCertificateListActivity;
import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.adapter.ModulesAdapter;
import com.norronex.commonview.imageslideshow.ImageSlideshow;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.FragResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.AllStaffJobsResponse;
import com.norronex.http.response.BadgesResponse;
import com.norronex.http.response.BannerResponse;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.ModulesResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CoursesResult;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.skill.CheckSkillVerifyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HomeFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the status string; onCreate reads it back into
     * args.
     */
    private static final String ARG_STATUS = "param1";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; goSignIn
     * uses SIGN_IN_REQUEST_CODE for both a first sign-in and a change of work.
     */
    public static final int SIGN_IN_REQUEST_CODE = 100;
    public static final int SIGN_OUT_REQUEST_CODE = 200;
    public static final int SIGN_CHANGE_REQUEST_CODE = 300;

    /**
     * Shared by reference with ModulesAdapter. updateModules clears and refills this same list, so
     * replacing the list object would leave the adapter showing stale data.
     */
    private List<ModulesResponse.Module> modules = new ArrayList<>();
    /**
     * Backing data of jobsAdapter, one map per job with keys "jobId", "role" and "project". Only
     * role and project are displayed; jobId is parsed back to an int in setJobsData and goSignIn.
     */
    private List<HashMap<String, String>> jobsList = new ArrayList<>();
    /**
     * Latest badge counts from the server. It is set to null after sign-out so updateModules
     * applies no counts and reports a total of 0.
     */
    private BadgesResponse badgesResponse;

    private String args;
    /**
     * These views live inside the popup content, not the fragment layout, and are only assigned in
     * initStartWork.
     */
    private Button checkAllBtn, startWorkBtn, finishWorkBtn;
    private ListView jobListView;
    private TextView titleTv;
    /**
     * Start-work popup. It is opened and closed by toggling titleRb, and its dismiss listener
     * unchecks titleRb so the two stay in step.
     */
    private EasyPopup mPopupWindow;
    private SimpleAdapter jobsAdapter;
    /**
     * Host activity cast in onAttach; any host other than NewHomeActivity fails that cast.
     */
    private NewHomeActivity mActivity;

    @BindView(R.id.parentView)
    View parentView;
    @BindView(R.id.banner)
    ImageSlideshow banner;
    @BindView(R.id.moduleRecyclerView)
    RecyclerView moduleRecyclerView;
    /**
     * Checking this button opens the start-work popup (onTitleCheckedChanged); module clicks while
     * not signed in also check it to prompt sign-in.
     */
    @BindView(R.id.titleRb)
    RadioButton titleRb;

    private ModulesAdapter modulesAdapter;
    /**
     * Index-aligned with imageUrls, so a click position on the slideshow picks the matching
     * BannerResult.
     */
    private List<BannerResult> bannerDatas;
    List<String> imageUrls = new ArrayList<>();
    Unbinder unbinder;

    public HomeFragment() {

    }

    /**
     * The status is carried in the arguments Bundle so it survives fragment recreation, unlike a
     * constructor parameter.
     */
    public static HomeFragment newInstance(String status) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            args = getArguments().getString(ARG_STATUS);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mActivity = (NewHomeActivity) context;
    }

    /**
     * Runs each time the fragment resumes: badges are refreshed (only when signed in), the title
     * is re-read from the cached profile, and the skill-certificate check runs under its one-day
     * throttle.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestBadges();
        updateTitle();
        checkSkillVerify();
    }

    /**
     * Order matters: initStartWork creates titleTv and the popup buttons, and initRecyclerView
     * creates modulesAdapter before updateModules calls notifyDataSetChanged and
     * mActivity.updateHomeBadge.
     */
    private void initViews(){
        initStartWork();
        initBanner();
        initRecyclerView();
        updateModules();

        // Every bus event is cast to EventMsg and delivered on the main thread; only events with
        // code 0 trigger a badge refresh, and any exception from that refresh is swallowed.
        RxBus.getInstance().toObservable()
                .map(new Function<Object, EventMsg>() {
                    @Override
                    public EventMsg apply(Object o) throws Exception {
                        return (EventMsg)o;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        if (eventMsg != null && eventMsg.getCode() == 0) {
                            try {
                                requestBadges();
                            } catch (Exception ignore) {

                            }
                        }
                    }
                });
    }

    private void initRecyclerView(){
        // Keeps the module list from taking focus.
        moduleRecyclerView.setFocusable(false);
        modulesAdapter = new ModulesAdapter(mActivity, modules);
        moduleRecyclerView.setAdapter(modulesAdapter);
        // Draws 1-pixel dividers in the bg_common color between module rows.
        RecyclerViewDivider
                .with(getContext())
                .color(ContextCompat.getColor(AppInstance.getInstance(), R.color.bg_common))
                .size(1)
                .build()
                .addTo(moduleRecyclerView);

        modulesAdapter.setOnItemClickListener(new ModulesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same modules list the adapter renders.
                ModulesResponse.Module module = modules.get(position);
                LogUtil.d(getClass().getName(), "onClick:" + JsonUtil.format(module));
                // A module opens if it reports checkout as available or the user is signed in.
                // Otherwise the title button is checked, which opens the start-work popup so the
                // user can sign in first.
                if (module.isCheckoutAvailable() || "1".equals(SharedPreferenceDao.getInstance().get("signstatus"))){
                   // The module handles its own click first; a false return falls back to the
                   // action-type switch below.
                   boolean dealClick = module.onModuleClick(getContext());
                   if (!dealClick) {
                       switch (module.getActionType()) {
                           case "create_task":
                               goTaskReport();
                               break;
                           case "qrcode":
                               // Starts a ZXing scan with QrcodeActivity as the capture screen.
                               // Because it is started for this fragment, the result comes back to
                               // onActivityResult under IntentIntegrator.REQUEST_CODE.
                               IntentIntegrator.forSupportFragment(HomeFragment.this)
                                       .setCaptureActivity(QrcodeActivity.class)
                                       .initiateScan();
                               break;
                           default:
                               // Any other action type only shows a toast asking the user to
                               // update the app.
                               ToastUtil.toast("请更新后使用该功能");
                       }
                   }
                }else {
                    titleRb.setChecked(true);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long press opens the decoration list only in test builds.
                if (AppInstance.getInstance().isTest())
                    startActivity(new Intent(mActivity, DecorationListActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled sign-in, sign-out or scan changes
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SIGN_IN_REQUEST_CODE:
                    // After sign-in: the start button becomes "change work", finish becomes
                    // visible, the popup closes, modules reload from the signed-in set, and the
                    // host fetches the house type for the cached account.
                    startWorkBtn.setText(R.string.btn_change_work);
                    finishWorkBtn.setVisibility(View.VISIBLE);
                    mPopupWindow.dismiss();
                    updateModules();
                    String account = SharedPreferenceDao.getInstance().getSafe("username");
                    mActivity.getHouseType(account);
                    break;
                case SIGN_OUT_REQUEST_CODE:
                    // After sign-out: the popup is reset, badges are dropped so modules show no
                    // counts, and the course prompt is requested.
                    doAfterFinishWork();
                    badgesResponse = null;
                    updateModules();
                    showCourse();
                    break;
                case IntentIntegrator.REQUEST_CODE: {
                    //扫码结果
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (result != null) {
                        // Null contents mean no code was read, so nothing is posted; otherwise the
                        // text and barcode format go to the host.
                        if (result.getContents() != null) {
                            mActivity.postQrCode(result.getContents(), result.getFormatName());
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Puts the popup back into its not-signed-in form and closes it; used after sign-out and when
     * the badge request shows no active sign-in.
     */
    private void doAfterFinishWork() {
        startWorkBtn.setText("开始工作");
        finishWorkBtn.setVisibility(View.GONE);
        mPopupWindow.dismiss();
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // The value of what is the request id set in requestBanner (GET_BANNER_ID), requestBadges (GET_BADGES_ID) and
        // requestAllStaffJobs (GET_JOBS_ALL_ID).
        switch (what) {
            case HttpApiConfig.GET_BANNER_ID:
                // The fresh banner list is cached for the next start and shown right away.
                BannerResponse bannerResponse = (BannerResponse)obj;
                SharedPreferenceDao.getInstance().putBanner(bannerResponse.getResult());
                bannerDatas = bannerResponse.getResult();
                displayBanner();
                break;
            case HttpApiConfig.GET_BADGES_ID:
                badgesResponse = (BadgesResponse) obj;
                // A null badge result is taken as no active sign-in on the server: local sign-in
                // data is cleared through cleanSignIn and the popup is reset before modules are
                // rebuilt.
                if (badgesResponse.getResult() == null) {
                    SharedPreferenceDao.getInstance().cleanSignIn();
                    doAfterFinishWork();
                }
                updateModules();
                break;
            case HttpApiConfig.GET_JOBS_ALL_ID:
                AllStaffJobsResponse allStaffJobsResponse = (AllStaffJobsResponse) obj;
                // A null result leaves the previous job list and cache untouched.
                if (allStaffJobsResponse.getResult() != null) {
                    List<MyJobs> myJobs = allStaffJobsResponse.getResult().getJobs();
                    // Jobs are cached, their project codes are stored per account, and then the
                    // popup list is rebuilt.
                    SharedPreferenceDao.getInstance().putMyJobs(myJobs);
                    cacheProjectCode(myJobs);
                    setJobsData(myJobs);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the popup job list from the server jobs and restores check marks that fit the
     * current sign-in state.
     */
    private void setJobsData(List<MyJobs> myJobs) {
        jobsList.clear();
        // Check state is kept by position, so old choices are cleared before the rows change.
        jobListView.clearChoices();
        for (MyJobs myJob : myJobs) {
            HashMap<String, String> map = new HashMap<>();
            map.put("jobId", "" + myJob.getJobId());
            map.put("role", "" + myJob.getRole());
            map.put("project", "" + myJob.getProject());
            jobsList.add(map);
        }
        jobsAdapter.notifyDataSetChanged();
        /**
         * 超过5个工作时，限制列表高度为5.5个条目，以便滚动
         */
        if (jobsAdapter.getCount() > 5) {
            // Worked example: with 7 jobs and a first row measuring 96 px, the list height becomes
            // (int)(96 × 5.5) = 528 px. measure(0, 0) measures the row with no size limit in
            // either direction.
            View item = jobsAdapter.getView(0, null, jobListView);
            item.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (item.getMeasuredHeight() * 5.5));
            jobListView.setLayoutParams(params);
        }
        /**
         * 未签到且只有一个工作角色时自动勾选，已签到时勾选已签到的工作
         */
        if (!"1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
            if (jobsAdapter.getCount() == 1) {
                jobListView.setItemChecked(0, true);
            }
        } else {
            // When signed in, row i ends up checked only if its jobId matches one of the cached
            // signed-in jobs. The inner loop unchecks on each non-match until a match checks the
            // row and breaks. Example: signed-in jobs [7] and rows with jobIds [3, 7] give row 0
            // unchecked and row 1 checked.
            List<MyJobs> signInJobs = SharedPreferenceDao.getInstance().getSignInJobs();
            if (signInJobs != null && !signInJobs.isEmpty()) {
                for (int i = 0; i < jobsList.size(); i++) {
                    for (MyJobs job : signInJobs) {
                        if (job.getJobId() == Integer.parseInt(jobsList.get(i).get("jobId"))) {
                            jobListView.setItemChecked(i, true);
                            break;
                        } else {
                            jobListView.setItemChecked(i, false);
                        }
                    }
                }
            }
        }
        // The label offers "cancel all" when every row is checked; with zero rows, 0 equals 0 and
        // it also shows "cancel all".
        checkAllBtn.setText(jobListView.getCheckedItemCount() == jobsAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);
    }

    /**
     * Stores the distinct project codes of all jobs, sorted and comma-joined, under the current
     * account name plus "KEY_PROJECT_CODE_STR". Example: codes B, A, B give "A,B".
     */
    private void cacheProjectCode(List<MyJobs> myJobs) {
        Set<String> projectNames = new HashSet<>();
        Set<String> projectCodes = new HashSet<>();
        for (MyJobs myJob : myJobs) {
            projectCodes.add(myJob.getProjectCode());
            projectNames.add(myJob.getProject());
        }
        List<String> projectCodesList = new ArrayList<>(projectCodes);
        Collections.sort(projectCodesList);
        String projectCodeStr = "";
        for (Iterator iterator = projectCodesList.iterator(); iterator.hasNext(); ) {
            if (TextUtils.isEmpty(projectCodeStr)) {
                projectCodeStr = iterator.next().toString();
            } else {
                projectCodeStr = projectCodeStr + "," + iterator.next();
            }
        }

        String account = SharedPreferenceDao.getInstance().getSafe("username");
        SPDao.getInstance().saveData(account + "KEY_PROJECT_CODE_STR", projectCodeStr);
    }

    /**
     * Rebuilds modules from cached data. If signed in and a signed-in module set is cached, that
     * set is used; otherwise the general set is used; if neither is cached, the list stays empty.
     */
    private void updateModules() {
        int totalWorkCount = 0;

        modules.clear();

        ModulesResponse signInModules = SharedPreferenceDao.getInstance().getSignInModules();
        if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus")) && signInModules != null) {
            modules.addAll(signInModules.getResult());
        } else if (SharedPreferenceDao.getInstance().getModules() != null) {
            modules.addAll(SharedPreferenceDao.getInstance().getModules().getResult());
        }


        // Each badge key is matched against module codes, and the matching module gets the count,
        // which is added to the total. Example: badges {a: 2, b: 3} with modules coded a and c set
        // a to 2 and give a total of 2; keys with no module are ignored.
        if (badgesResponse != null && badgesResponse.getResult() != null) {
            for (String moduleId : badgesResponse.getResult().keySet()) {
                for (ModulesResponse.Module module : modules) {
                    int count = badgesResponse.getResult().get(moduleId);
                    if (moduleId.equals(module.getCode())) {
                        module.setBadgeCount(count);
                        totalWorkCount += count;
                    }
                }
            }
        }

        // The adapter is refreshed and the summed count is handed to the host for its home badge.
        modulesAdapter.notifyDataSetChanged();
        mActivity.updateHomeBadge(totalWorkCount);
    }

    /**
     * Writes the same "<full name>'s workbench" text to both the title button and the popup title;
     * with no cached profile, the existing text stays.
     */
    private void updateTitle(){
        MeResult staffMe = SharedPreferenceDao.getInstance().getStaffMe();
        if (staffMe != null){
            titleRb.setText(staffMe.getFullname() + "的工作台");
            titleTv.setText(staffMe.getFullname() + "的工作台");
        }
    }

    /**
     * Shows a bottom sheet with one entry per cached business type, using the list index as item
     * id. If no types are cached, nothing is shown.
     */
    private void goTaskReport() {
        List<BusinessTypesResponse.Data> businessTypes = SharedPreferenceDao.getInstance().getBusinessTypes();

        if (businessTypes != null) {
            BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(mActivity);
            for (int i = 0; i < businessTypes.size(); i++) {
                bottomSheetBuilder.sheet(i, null, businessTypes.get(i).name);
            }
            bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The cancel entry is added with id -1 so it is skipped here; any other id is
                    // an index into businessTypes.
                    if (item.getItemId() != -1) {
                        BusinessTypesResponse.Data type = businessTypes.get(item.getItemId());
                        goReport(type);
                    }
                    return false;
                }
            });
            BottomSheet bottomSheet = bottomSheetBuilder.build();
            bottomSheet.getMenu().add(1, -1, 0, R.string.cancel);
            bottomSheet.show();
        }
    }

    /**
     * Routes a business type by its url prefix: "http" opens a web page, "task" opens the task
     * report, and "cleaning_task" opens the cleaning report. Any other prefix only shows an update
     * toast, and a null type or empty url asks the user to start work again.
     */
    private void goReport(BusinessTypesResponse.Data type) {
        Intent intent = new Intent();
        if (type != null && !TextUtils.isEmpty(type.url)) {
            if (type.url.startsWith("http")) {
                intent.setClass(mActivity, WebViewActivity.class);
                intent.putExtra("url", type.url);
            } else if (type.url.startsWith("task")) {
                intent.setClass(mActivity, TaskReportActivity.class);
                intent.putExtra("firstType", type.code);
                // isPublic is false only when related_address_type is 1.
                intent.putExtra("isPublic", type.related_address_type == 1 ? false : true);
                intent.putExtra("title", type.name);
            } else if (type.url.startsWith("cleaning_task")) {
                intent.setClass(mActivity, BaojieReportActivity.class);
                intent.putExtra("firstType", type.code);
            } else {
                ToastUtil.toast("请更新版本后使用该功能");
                return;
            }
            startActivity(intent);
        } else {
            ToastUtil.toast("数据有更新，请重新开始工作再试");
        }
    }

    /**
     * Collects the checked row positions and sends their job ids to SignActivity as type "3" when
     * changing work or "1" for a first sign-in.
     */
    private void goSignIn(boolean isChange) {
        int[] checkedPositions = new int[jobListView.getCheckedItemCount()];
        SparseBooleanArray array = jobListView.getCheckedItemPositions();
        List<Integer> checkedPosList = new ArrayList<>();
        // getCheckedItemPositions can hold positions whose value is false after a row is
        // unchecked, so only true entries are kept; their count matches getCheckedItemCount, which
        // sized checkedPositions.
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i)) {
                checkedPosList.add(array.keyAt(i));
            }
        }
        for (int i = 0; i < checkedPosList.size(); i++) {
            checkedPositions[i] = checkedPosList.get(i);
        }
        // With nothing checked, a toast asks the user to choose and no screen is started.
        if (checkedPositions.length == 0) {
            ToastUtil.toast(R.string.warn_pls_choose);
        } else {
            ArrayList<Integer> checkedJobIds = new ArrayList<>();
            for (int pos : checkedPositions) {
                int jobId = Integer.parseInt(jobsList.get(pos).get("jobId"));
                checkedJobIds.add(jobId);
            }
            Intent intent = new Intent(mActivity, SignActivity.class);
            intent.putExtra("type", isChange ? "3" : "1");
            intent.putIntegerArrayListExtra("checkedIds", checkedJobIds);
            startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
        }
    }

    /**
     * Sign-out is SignActivity with type "2"; its result is handled under SIGN_OUT_REQUEST_CODE.
     */
    private void goSignOut() {
        Intent intent = new Intent(mActivity, SignActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, SIGN_OUT_REQUEST_CODE);
    }

    /**
     * Fetches course info tied to the fragment lifecycle and, if present, shows a dialog that
     * cannot be closed by tapping outside. Its positive button opens the course URL through the
     * host.
     */
    private void showCourse() {
        HttpCall.getApiService().getCourses()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CoursesResult>(null) {
                    @Override
                    public void onSuccess(CoursesResult coursesResult) {
                        if (coursesResult != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(coursesResult.getTitle())
                                    .setMessage(coursesResult.getContent())
                                    .setPositiveButton(coursesResult.getButton().getValue(),
                                            (dialogInterface, i) ->
                                                mActivity.gotoWeb(null, coursesResult.getButton().getUrl()))
                                    .setNegativeButton(R.string.btn_cancel, null);
                            AlertDialog dlg = builder.create();
                            dlg.setCanceledOnTouchOutside(false);
                            dlg.show();
                            // Dialog buttons only exist after show(), so the colors are set
                            // afterwards.
                            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.common_green));
                            dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                        }
                    }
                });
    }

    /**
     * Prompts for skill certificate upload at most once per day unless the server marks it as
     * forced. It is skipped in test builds whose server host contains "10".
     */
    private void checkSkillVerify() {
        if (AppInstance.getInstance().isTest() && HttpApiConfig.getServerHost().contains("10")) {
            return;
        }
        int nowTimestamp = (int)(System.currentTimeMillis()/1000);
        int lastAlertTimestamp = SharedPreferenceDao.getInstance().getInt("KEY_LAST_ALERT_SKILL_TIMESTAMP");
        int oneday = 24 * 60 * 60;
        // Throttle in seconds: with a last alert at 1,000 and now at 87,400, the difference is
        // 86,400, which equals one day, so the request is sent.
        if (nowTimestamp - lastAlertTimestamp >= oneday) {
            String url = HttpApiConfig.getRmHost() + "rm/api/app/skill/certification/check-certificate";
            HttpCall.getApiService().checkSkillVerify(url)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<CheckSkillVerifyResult>(null) {
                        @Override
                        public void onSuccess(CheckSkillVerifyResult checkSkillVerifyResult) {
                            if (checkSkillVerifyResult != null) {
                                // The alert time is only recorded for non-forced prompts, so a
                                // forced prompt comes back on every resume.
                                if (!checkSkillVerifyResult.isForce()) {
                                    int now = (int)(System.currentTimeMillis()/1000);
                                    SharedPreferenceDao.getInstance().put("KEY_LAST_ALERT_SKILL_TIMESTAMP", now);
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(checkSkillVerifyResult.getHint())
                                        .setPositiveButton("现在上传",
                                                (dialogInterface, i) -> {
                                                    Intent intent;
                                                    // With no certificate code the user picks from the
                                                    // certificate list; otherwise the specific
                                                    // certificate's code and name are passed on.
                                                    if (TextUtils.isEmpty(checkSkillVerifyResult.getCertificateCode())) {
                                                        intent = new Intent(getActivity(), UploadCertificateListActivity.class);
                                                    } else {
                                                        intent = new Intent(getActivity(), UploadCertificateActivity.class);
                                                        intent.putExtra("CERTIFICATE_CODE", checkSkillVerifyResult.getCertificateCode());
                                                        intent.putExtra("CERTIFICATE_NAME", checkSkillVerifyResult.getCertificateName());
                                                    }
                                                    startActivity(intent);
                                                })
                                        .setNegativeButton(checkSkillVerifyResult.isForce() ? "强制退出" : "以后再说", (dialogInterface, i) -> {
                                                    if (checkSkillVerifyResult.isForce()) {
                                                        mActivity.finish();
                                                    } else {
                                                        dialogInterface.cancel();
                                                    }
                                                })
                                        .setCancelable(false);
                                AlertDialog dlg = builder.create();
                                dlg.show();
                                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.common_green));
                                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                            }
                        }
                    });
        }
    }

    /**
     * Sent only when signed in. The response reaches onHttpSuc under GET_BADGES_ID through
     * FragResponseHandler.
     */
    private void requestBadges() {
        if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
            BaseGetParam param = new BaseGetParam() {
                @Override
                public void onInitApi() {
                    api = "api/norronex/staffs/me/badges";
                }
            };
            param.addHeader("Authorization", getHeaderToken());
            param.setRequestId(HttpApiConfig.GET_BADGES_ID);
            FragResponseHandler<BadgesResponse> handler = new FragResponseHandler<>(this, BadgesResponse.class);
            HttpExcutor.getInstance().get(mActivity, param, handler);
        }
    }

    /**
     * 获取首页的banner
     */
    private void requestBanner(){
        // Banner request; its response is cached and displayed in onHttpSuc.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/banners";
            }
        };
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.GET_BANNER_ID);
        FragResponseHandler<BannerResponse> handler = new FragResponseHandler<>(this, BannerResponse.class);
        HttpExcutor.getInstance().get(mActivity, param, handler);
    }


    /**
     * Shows the host's loading dialog and then requests all of the staff member's jobs; the result
     * fills the popup list in onHttpSuc.
     */
    private void requestAllStaffJobs() {
        mActivity.getLoadingDialog().show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/staffs/me/jobs/all";
            }
        };
        param.setRequestId(HttpApiConfig.GET_JOBS_ALL_ID);
        param.addHeader("Authorization", getHeaderToken());
        FragResponseHandler<AllStaffJobsResponse> handler = new FragResponseHandler<>(this, AllStaffJobsResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }


    /**
     * Builds the start-work popup once, with a dim of 0.4, and wires its buttons and list. Tapping
     * the top area or dismissing the popup unchecks titleRb.
     */
    private void initStartWork() {
        mPopupWindow = new EasyPopup(mActivity)
                .setContentView(R.layout.layout_start_work, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnDismissListener(() -> {
                    titleRb.setChecked(false);
                }).createPopup();

        mPopupWindow.getContentView().findViewById(R.id.topLayout).setOnClickListener(view -> {
            mPopupWindow.dismiss();
        });
        checkAllBtn = (Button) mPopupWindow.getContentView().findViewById(R.id.checkAllBtn);
        startWorkBtn = (Button) mPopupWindow.getContentView().findViewById(R.id.startWorkBtn);
        finishWorkBtn = (Button) mPopupWindow.getContentView().findViewById(R.id.finishWorkBtn);
        titleTv = (TextView) mPopupWindow.getContentView().findViewById(R.id.titleTv);
        jobsAdapter = new SimpleAdapter(mActivity, jobsList, R.layout.adapter_item_start_work_job,
                new String[]{"role", "project"},
                new int[]{R.id.roleTv, R.id.projectTv});
        jobListView = (ListView) mPopupWindow.getContentView().findViewById(R.id.listView);
        jobListView.setAdapter(jobsAdapter);

        // Toggles between checking every row and unchecking every row, based on whether all were
        // already checked, and flips the label to match.
        checkAllBtn.setOnClickListener(view -> {
            boolean allChecked = jobListView.getCheckedItemCount() == jobsAdapter.getCount();
            for (int i = 0; i < jobsAdapter.getCount(); i++) {
                jobListView.setItemChecked(i, !allChecked);
            }
            checkAllBtn.setText(allChecked ? R.string.btn_all_check : R.string.btn_cancel_all_check);
        });
        jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Keeps the check-all label in step after each single row tap.
                checkAllBtn.setText(jobListView.getCheckedItemCount() == jobsAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);
            }
        });

        // When already signed in, the start button means "change work".
        startWorkBtn.setOnClickListener(view -> {
            if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
                goSignIn(true);
            } else {
                goSignIn(false);
            }
        });
        finishWorkBtn.setOnClickListener(view -> {

            // Sign-out needs confirmation in a dialog before SignActivity is started.
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.end_work)
                    .setMessage(R.string.sign_out_message)
                    .setNegativeButton(R.string.btn_cancel, null)
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goSignOut();
                        }
                    })
                    .setIcon(R.drawable.ic_launcher)
                    .show();

        });

        // Sets the initial button labels; when not signed in, hiding the finish button is left to
        // onTitleCheckedChanged when the popup opens.
        if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
            startWorkBtn.setText(R.string.btn_change_work);
            finishWorkBtn.setVisibility(View.VISIBLE);
        } else {
            startWorkBtn.setText(R.string.btn_start_work);
            finishWorkBtn.setText(R.string.btn_finish_work);
        }
    }

    private void initBanner() {
        // Cached banners are shown immediately and a fresh list is requested at the end of this
        // method.
        bannerDatas = SharedPreferenceDao.getInstance().getBanner();
        // A click builds a jump intent from the banner's action. If there is one, the banner
        // history is fetched: on success the intent is redirected to BannerActivity with footer
        // extras, and on failure the original intent is started. The click is logged either way.
        banner.setOnItemClickListener((view, position) -> {
            if(bannerDatas == null || bannerDatas.isEmpty()){
                return;
            }
            BannerResult data = bannerDatas.get(position);
            Intent intent = PushExtras.getJumpAction(mActivity, data.getActionType(), data.getActionId());
            if(intent != null) {
                HttpCall.getApiService().getHistoryBanner(data.getId())
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(this.bindToLifecycle())
                        .subscribe(new BaseObserver<HistoryBannerResult>(mActivity) {
                            @Override
                            public void onSuccess(HistoryBannerResult historyBannerResult) {
                                intent.putExtra("LOAD_BANNER_FOOTER", true);
                                intent.putExtra("LOAD_BANNER_FOOTER_INFO", historyBannerResult);
                                intent.setClass(mActivity, BannerActivity.class);
                                startActivity(intent);
                            }
                            @Override
                            public void onFailure(int code, String message) {
                                startActivity(intent);
                            }
                        });
            }
            mActivity.eventLog("banner", "" + data.getId(), data.getActionType(), data.getActionId());
        });
        displayBanner();
        requestBanner();
    }

    /**
     * Only a non-empty list replaces the slideshow images; null or empty data leaves the current
     * images in place. commit applies the new list.
     */
    private void displayBanner() {
        if(bannerDatas != null && !bannerDatas.isEmpty()) {
            imageUrls.clear();
            for (BannerResult data : bannerDatas) {
                imageUrls.add(data.getImage());
            }
            banner.setImageList(imageUrls);
            banner.setBackground(null);
            banner.commit();
        }
    }

    @OnCheckedChanged(R.id.titleRb)
    public void onTitleCheckedChanged(boolean checked){
        if(mActivity != null){
            if(checked){
                mPopupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
                if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
                    startWorkBtn.setText(R.string.btn_change_work);
                    finishWorkBtn.setVisibility(View.VISIBLE);
                }else {
                    finishWorkBtn.setVisibility(View.GONE);
                    startWorkBtn.setText("开始工作");
                }
                requestAllStaffJobs();
            }else {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind the views before initViews uses banner, moduleRecyclerView and
        // titleRb.
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        unbinder = ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and the slideshow resources released when the view is destroyed.
        unbinder.unbind();
        if (banner != null) {
            banner.releaseResource();
        }
    }
}
