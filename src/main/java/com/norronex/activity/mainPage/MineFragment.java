/*
 * Shows the signed-in staff member's personal page: avatar, name, label, job roles and a set of
 * menu entries that open other screens or web pages. Views are filled first from the cached
 * profile and job list, and then refreshed by network calls that start once the main thread's
 * message queue goes idle after the view is created. Fetched jobs are written back to shared
 * preferences and turned into a sorted project-code string, which checkVersion reads back under
 * the same username-prefixed key. A static flag makes the active-user report and the app-status
 * listener registration run once per created view, after the first jobs load finishes or is
 * skipped. Most menu clicks log analytics events before they navigate.
 */
package com.norronex.activity.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.web.FeedbackWebActivity;
import com.norronex.activity.common.web.UseInfo;
import com.norronex.activity.homePage.SkinRepository;
import com.norronex.activity.mainPage.update.UpdateAppDialog;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.activity.newRegister.invite.ShareInviteQrCodeActivity;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct;
import com.norronex.activity.selectPerson.MyTestActivityXXXXXDel;
import com.norronex.activity.stepcount.StepCountMainActivity;
import com.norronex.activity.user.AccountDeviceActivity;
import com.norronex.activity.user.FeedbackActivity;
import com.norronex.activity.user.NewSettingsActivity;
import com.norronex.activity.user.ProfileActivity;
import com.norronex.activity.user.aboutus.AboutUsActivity;
import com.norronex.activity.user.mode.SwitchModeActivity;
import com.norronex.activity.user.switchorga.OrgaSwitchDialogActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.CircleImageView;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.dao.kv.KeyValue;
import com.norronex.entity.SkinItem;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.ExtraParams;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.DictItems;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CheckVersionResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.LabelResult;
import com.norronex.retrofit.result.mine.EarnResult;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.newregister.MyJobsResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MineFragment extends BaseFragment {

    /**
     * Gate for reportTracking. It is set to true in every onCreateView and cleared by the first
     * reportTracking call. Because it is static, every instance of this fragment shares it.
     */
    private static volatile boolean isFirstTIme = true;
    /**
     * A single static listener, so the register call in reportTracking and the unregister call in
     * onDestroyView act on the same object. Foreground reports the user as active, and background
     * reports background activity.
     */
    private static final Utils.OnAppStatusChangedListener appStatusChangedListener = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            KeyValue.INSTANCE.getTrackingSetting().reportUserActive();
        }

        @Override
        public void onBackground(Activity activity) {
            LogUtil.e("切换到后台");
            KeyValue.INSTANCE.getTrackingSetting().reportOnBacgroudeActive();
        }
    };
    /**
     * Preferences access used by onResume, getMeStaff and the sport menu click to read the cached
     * profile and job list.
     */
    SharedPreferenceDao dao = SharedPreferenceDao.getInstance(getContext());
    /**
     * Holds the ButterKnife binding made in onCreateView, which onDestroyView releases.
     */
    Unbinder unbinder;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @BindView(R.id.image_cover)
    ImageView headCover;

    @BindView(R.id.userLayout)
    ConstraintLayout userLayout;
    @BindView(R.id.headIv)
    CircleImageView headIv;
    @BindView(R.id.publicTips)
    TextView publicTips;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.jobTv)
    TextView jobTv;

    @BindView(R.id.sportMenu)
    BlockMenuItem sportMenu;
    @BindView(R.id.moneyMenu)
    BlockMenuItem moneyMenu;

    @BindView(R.id.scheduleMenu)
    BlockMenuItem scheduleMenu;
    @BindView(R.id.inviteMenu)
    BlockMenuItem inviteMenu;

    @BindView(R.id.knowledge)
    BlockMenuItem knowledge;
    @BindView(R.id.switch_orga)
    BlockMenuItem switchOrga;
    @BindView(R.id.switchMode)
    BlockMenuItem switchMode;
    @BindView(R.id.accountDeviceMenu)
    BlockMenuItem accountDeviceMenu;

    @BindView(R.id.aboutUsMenu)
    BlockMenuItem aboutUsMenu;

    @BindView(R.id.feedbackMenu)
    BlockMenuItem feedbackMenu;
    @BindView(R.id.feedbackTxc)
    BlockMenuItem feedbackMenuTxc;
    @BindView(R.id.logoutBtn)
    Button logoutBtn;
    @BindView(R.id.env_btn)
    TextView envBtn;
    @BindView(R.id.settingsMenu)
    ImageView settingsMenu;
    /**
     * Scoped to the host activity through ViewModelProvider(requireActivity()) in getMeStaff, so
     * other fragments of the same activity get the same instance.
     */
    StaffMeViewModel staffMeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Resetting the shared flag lets reportTracking run again each time this view is rebuilt.
        isFirstTIme = true;
        View view = inflater.inflate(R.layout.fragment_mine, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);

        // Running initMine in an idle handler lets the first layout pass finish before the network
        // calls and menu setup. Returning false removes the handler after it has run once.
        Looper.myQueue().addIdleHandler(() -> {
            initMine();
            return false;
        });

        // A long press on the avatar opens the test screen only when the app instance reports test
        // mode. Returning false leaves the long click unconsumed.
        headIv.setOnLongClickListener(v -> {
            if (AppInstance.getInstance().isTest()){
                Intent intent = new Intent(getContext(),MyTestActivityXXXXXDel.class);
                startActivity(intent);
            }
            return false;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and re-reads the cached profile and jobs, so the header shows
        // whatever was last stored, even before any network call answers.
        MeResult me = dao.getStaffMe();
        List<JobsBean> jobs = dao.getMyNewJobs();
        if (jobs != null && jobs.size() > 0) {
            setJobs(jobs);
        } else {
            jobTv.setText("暂无岗位");
        }

        //初始化头像等信息
        if (me != null) {
            Glide.with(getActivity()).load(me.getAvatar_url()).placeholder(R.drawable.head_default).into(headIv);
            nameTv.setText(me.getFullname());
            // An account_type of 1 shows publicTips, and any other value hides it.
            if (me.getAccount_type() == 1) {
                publicTips.setVisibility(View.VISIBLE);
            } else {
                publicTips.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listens on the app event bus for this fragment's lifecycle. Code 3 with
        // "forceUpdateMainUIMsg" calls getMyJobs(false), and a false busy flag always takes the
        // network path.
        RxBus.getInstance().toObservable().map(o -> (EventMsg) o).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o != null) {
                if (o.getCode() == 3 && "forceUpdateMainUIMsg".equals(o.getMsg())) {
                    getMyJobs(false);
                }
            }
        });
    }

    private void initMine() {

        // The observer is owned by the activity. Only the skin item named "头像挂件" is loaded into
        // headCover, using the application context with full disk caching. A missing activity or a
        // null list returns early.
        SkinRepository.INSTANCE.getHead().observe(getActivity(), skinItems -> {
            if (getActivity() == null) return;
            if (skinItems == null) return;
            for (SkinItem skinItem : skinItems) {
                if (skinItem.getName().equals("头像挂件")) {
                    Glide.with(getActivity().getApplicationContext()).load( skinItem.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(headCover);
                }
            }
        });

        ((MainPageActivity) Objects.requireNonNull(getActivity())).updateMineBadgeVisible(false);


        // getLabel needs a cached staff profile, because it reads the identity id from it.
        getLabel();

        // When it is busy time and the cache already holds jobs, getMyJobs skips the network
        // request.
        boolean isBusyTime = TimeUtil.isBusyTime();
        getMyJobs(isBusyTime);
        checkVersion();
        getMeStaff();

        getTXCDictTypeFlag();


        // The default click opens the wealth page. initEarnLayout replaces this listener with the
        // server-supplied link when earn data arrives.
        moneyMenu.setOnClickListener(v -> {
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_MONEY_CLICK,"我的-财富值");
            gotoWebWithoutBar(HttpApiConfig.getRMH5Host() + "home-app/employee-wealth");
        });

        // For a special enterprise, this line and the five after it hide the same six menus;
        // otherwise those menus are shown.
        moneyMenu.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
        knowledge.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
        sportMenu.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
        inviteMenu.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
        scheduleMenu.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
        switchMode.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches dictionary items of type "app_txc_type". The item "txc_flag" controls
     * feedbackMenuTxc and "txc_fb_flag" controls feedbackMenu. Only the exact text "true" shows an
     * entry, other text hides it, and values not matched are ignored. If the request fails, both
     * entries keep the visibility set by the layout.
     */
    private void getTXCDictTypeFlag() {
        HttpCall.getGalaxyApiService().getDictTypeFlag("app_txc_type").compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<List<DictItems>>>() {
            @Override
            protected void onSuccess(HttpResultNew<List<DictItems>> listHttpResultNew) {
                List<DictItems> list = listHttpResultNew.getData();
                for (DictItems items : list) {
                    switch (items.getValue()) {
                        case "txc_flag":
                            if (items.getText().equals("true")) {
                                feedbackMenuTxc.setVisibility(View.VISIBLE);
                            } else {
                                feedbackMenuTxc.setVisibility(View.GONE);
                            }
                            break;
                        case "txc_fb_flag":
                            if (items.getText().equals("true")) {
                                feedbackMenu.setVisibility(View.VISIBLE);
                            } else {
                                feedbackMenu.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    private void checkVersion() {
        String userName = SharedPreferenceDao.getInstance().getSafe("username");
        // Reads the project codes that cacheProjectCode saved under the username plus
        // "KEY_PROJECT_CODE_STR" (for user "alice" the key is "aliceKEY_PROJECT_CODE_STR"). If
        // nothing was cached, "-" is sent.
        String project_code_str = SPDao.getInstance().getData(userName + "KEY_PROJECT_CODE_STR", "-", String.class);
        HttpCall.getGalaxyApiService().checkUpdate(project_code_str, AppInstance.getInstance().getVersionCode(), Build.VERSION.SDK_INT).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResult<CheckVersionResult>>() {
            @Override
            protected void onSuccess(HttpResult<CheckVersionResult> checkVersionResultHttpResult) {

                CheckVersionResult result = checkVersionResultHttpResult.getData();
                // Only a server versionCode strictly greater than the installed one acts. For
                // example, server 120 against installed 118 shows the badge, the About dot and the
                // update dialog. An equal or lower code does nothing.
                if (result != null && result.getVersionCode() > AppInstance.getInstance().getVersionCode()) {
                    // 新版本通知统计，统计发的版本和通知的人数
                    HashMap<String, String> map = new HashMap<>();
                    // Code and name are joined with no separator: code 120 with name "3.2.0" gives
                    // "1203.2.0 更新的版本".
                    String version = result.getVersionCode() + "" + result.getVersionName() + " 更新的版本";
                    map.put("version", version);
                    MobclickAgent.onEvent(getContext(), "update_notice_show", map);
                    ((MainPageActivity) Objects.requireNonNull(getActivity())).updateMineBadgeVisible(true);
                    aboutUsMenu.updateDot(true);
                    new UpdateAppDialog(getActivity(), result).show();

                }
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Loads earn entries, tied to the fragment lifecycle, and passes them to initEarnLayout. The
     * observer is built with a null context.
     */
    private void getEarn() {
        HttpCall.getApiService().getEarn().compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).subscribe(new BaseObserver<List<EarnResult>>(null) {
            @Override
            public void onSuccess(List<EarnResult> results) {
                initEarnLayout(results);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    /**
     * Builds the header from the cached profile when that profile looks real, and otherwise asks
     * the shared ViewModel to fetch a new one.
     */
    private void getMeStaff() {
        staffMeViewModel = new ViewModelProvider(requireActivity()).get(StaffMeViewModel.class);
        MeResult meResultLocal = dao.getStaffMe();
        // The observer uses the view lifecycle owner, so it stops delivering once the view is
        // destroyed.
        staffMeViewModel.getStaffMe().observe(getViewLifecycleOwner(), meResult -> {
            setStaffMe(meResultLocal);
        });

        // A cached profile counts as a placeholder when it is missing, has account_type -1 or has
        // id 999. In that case a server refresh is started; otherwise the header is filled at
        // once.
        if (meResultLocal == null || meResultLocal.getAccount_type() == -1 || meResultLocal.getId() == 999) {
            staffMeViewModel.refreshStaffMe();
        } else {
            setStaffMe(meResultLocal);
        }
    }

    /**
     * Besides the avatar and name, this signs the profile into MobclickAgent, using the numeric id
     * as a string. A null profile changes nothing.
     */
    private void setStaffMe(MeResult meResult) {
        //初始化头像等信息
        if (meResult != null) {
            Glide.with(getActivity()).load(meResult.getAvatar_url()).placeholder(R.drawable.head_default).into(headIv);
            nameTv.setText(meResult.getFullname());
            MobclickAgent.onProfileSignIn(String.valueOf(meResult.getId()));
        }
    }

    /**
     * Cached jobs are shown first whenever there are any. With isBusyTime true and a non-empty
     * cache, only reportTracking runs. Every other case, such as not busy or an empty cache,
     * fetches from the server.
     */
    private void getMyJobs(boolean isBusyTime) {
        //本地缓存先来
        List<JobsBean> jobs = SharedPreferenceDao.getInstance().getMyNewJobs();
        if (jobs != null && jobs.size() > 0) {
            setJobs(jobs);
        }
        if (isBusyTime && jobs != null && jobs.size() > 0) {
            reportTracking();
        } else {
            HttpCall.getGalaxyApiService().getMyJobs().compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<MyJobsResult>>() {
                @Override
                protected void onSuccess(HttpResultNew<MyJobsResult> myJobsResult) {
                    MyJobsResult result = myJobsResult.getData();
                    // On success, a non-empty list updates the text, posts "forceUpdateBSUIMsg"
                    // when every job is a BS job, and replaces the cache. An empty list shows the
                    // no-jobs text and leaves the old cache as it was.
                    List<JobsBean> jobs = result.getJobs();
                    if (jobs != null && jobs.size() > 0) {
                        setJobs(jobs);
                        //是否全是 BS 岗位
                        boolean allBsJobs = JobsBean.isAllBsJobs(jobs);
                        if (allBsJobs) {
                            RxBus.getInstance().post(new EventMsg(3, "forceUpdateBSUIMsg"));
                        }
                        SharedPreferenceDao.getInstance().putMyNewJobs(jobs);
                    } else {
                        jobTv.setText("暂无岗位");
                    }
                    // This runs even for a null or empty list, and then stores an empty
                    // project-code string.
                    MineFragment.cacheProjectCode(jobs);
                    // Success and failure both call reportTracking, so the once-per-view gate is
                    // cleared whichever way the request ends.
                    reportTracking();
                }

                @Override
                protected void onFail(Throwable t) {
                    reportTracking();
                }
            });

        }

    }

    /**
     * Joins roles with "、" and then drops the trailing separator. For example, roles A and B build
     * "A、B、", which becomes "A、B". An empty list returns before touching jobTv.
     */
    private void setJobs(List<JobsBean> jobsBeans) {
        StringBuilder jobSb = new StringBuilder();
        for (JobsBean job : jobsBeans) {
            jobSb.append(job.getRole()).append("、");
        }
        if (jobSb.length() <= 0) return;
        jobSb.deleteCharAt(jobSb.length() - 1);
        jobTv.setText(jobSb.toString());
    }

    /**
     * Collects the distinct project codes, project names and service-line codes from the jobs, and
     * pushes the service lines to ExtraParams. It saves a sorted, comma-joined code string and a
     * JSON UseInfo, both under keys prefixed with the stored username.
     */
    public static void cacheProjectCode(List<JobsBean> jobsBeans) {
        Set<String> project_codeArray = new HashSet<>();
        Set<String> projects = new HashSet<>();
        ArrayMap<String, String> projectNameMap = new ArrayMap<>();
        Set<String> projectServiceLineCodes = new HashSet<>();
        if (jobsBeans != null && jobsBeans.size() > 0) {
            for (JobsBean job2 : jobsBeans) {
                project_codeArray.add(job2.getProject_code());
                projects.add(job2.getProject());
                projectNameMap.put(job2.getProject_code(), job2.getProject());
                projectServiceLineCodes.add(job2.getServicelineCode());
            }
        }

        ExtraParams.INSTANCE.updateServiceLine(new ArrayList<>(projectServiceLineCodes));

        List<String> keys = new ArrayList<>(project_codeArray);
        // Sorting makes the saved string independent of job order and HashSet iteration. For
        // example, codes P2, P1, P2 become "P1,P2", so checkVersion sends the same value for the
        // same set of projects.
        Collections.sort(keys);
        String project_code_str = "";
        for (String s : keys) {
            // The first code is assigned with no leading comma, and each later code adds one.
            if (TextUtils.isEmpty(project_code_str)) {
                project_code_str = s;
            } else {
                project_code_str = project_code_str + "," + s;
            }
        }

        String userName = SharedPreferenceDao.getInstance().getSafe("username");
        SPDao.getInstance().saveData(userName + "KEY_PROJECT_CODE_STR", project_code_str);
        UseInfo useInfo = new UseInfo();
        // Assumes a cached staff profile exists, because getStaffMe() is dereferenced for the id,
        // the mobile and the full name.
        useInfo.setUserid("" + SharedPreferenceDao.getInstance().getStaffMe().getId());
        useInfo.setMobile(SharedPreferenceDao.getInstance().getStaffMe().getMobile());
        useInfo.setProjects(projectNameMap);
        useInfo.setFullName(SharedPreferenceDao.getInstance().getStaffMe().getFullname());
        SPDao.getInstance().saveData(userName + "KEY_PROJECT_NAME_CODE_STR", new Gson().toJson(useInfo));
    }

    /**
     * Static and synchronized, so concurrent callers from any instance see the gate one at a time.
     * The first call after the flag is reset clears a pending login event, reports the user as
     * active and registers the app-status listener. Later calls return at once.
     */
    private synchronized static void reportTracking() {
        if (!isFirstTIme) return;
        isFirstTIme = false;
        if (!TextUtils.isEmpty(KeyValue.INSTANCE.getLoginEvent())) {
            KeyValue.INSTANCE.setLoginEvent("");
        }
        KeyValue.INSTANCE.getTrackingSetting().reportUserActive();

        // Registered here and removed in onDestroyView. Because the listener object is static, any
        // instance's onDestroyView removes it.
        AppUtils.registerAppStatusChangedListener(appStatusChangedListener);
    }

    /**
     * Requests the staff label for the cached identity id. A non-empty name shows the label: type
     * 1 gets a red frame with red text, and any other type gets a grey frame with 0xffadadae text.
     */
    private void getLabel() {
        String url = HttpApiConfig.getNewRmHost() + "ability/app/staff-first-label-v2";
        HttpCall.getApiService().getLabel2(url, SharedPreferenceDao.getInstance().getStaffMe().getIdentity_id()).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).subscribe(new BaseObserver<LabelResult>(null) {
            @Override
            public void onSuccess(LabelResult labelResult) {
                if (labelResult != null && !TextUtils.isEmpty(labelResult.getName())) {
                    labelTv.setVisibility(View.VISIBLE);
                    labelTv.setText(labelResult.getName());
                    if (labelResult.getType() == 1) {
                        labelTv.setBackgroundResource(R.drawable.shape_label_red_frame);
                        labelTv.setTextColor(Color.RED);
                    } else {
                        labelTv.setBackgroundResource(R.drawable.shape_label_grey_frame);
                        labelTv.setTextColor(0xffadadae);
                    }
                } else {

                    // INVISIBLE rather than GONE keeps the label's space in the layout, so the
                    // header stays aligned.
                    labelTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Only entries of type "wealth" are used. Each one sets the amount text and replaces the click
     * listener with its own link, so if there are several, the last one wins.
     */
    private void initEarnLayout(List<EarnResult> earnResults) {
        for (EarnResult earnResult : earnResults) {
            if ("wealth".equals(earnResult.getType())) {
                moneyMenu.setExtendText("" + earnResult.getAmount());
                moneyMenu.setOnClickListener(v -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("first_module", "财富值");
                    MobclickAgent.onEvent(getContext(), "my_click", map);
                    gotoWebWithoutBar(earnResult.getLinkUrl());
                });
            }
        }
    }

    /**
     * Removes the shared app-status listener before unbinding the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.unregisterAppStatusChangedListener(appStatusChangedListener);
        unbinder.unbind();
    }

    /**
     * One ButterKnife handler dispatches by view id. Most branches log a MobclickAgent "my_click"
     * or "setting_click" event with a first_module value, plus an EventTracking click, before
     * starting the target screen.
     */
    @OnClick({R.id.userLayout, R.id.settingsMenu, R.id.labelTv, R.id.sportMenu, R.id.scheduleMenu, R.id.switchMode,
        R.id.logoutBtn, R.id.knowledge, R.id.feedbackMenu, R.id.feedbackTxc, R.id.aboutUsMenu, R.id.headIv, R.id.switch_orga, R.id.inviteMenu,
        R.id.accountDeviceMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.labelTv:
                gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "ability/api/employee-ability");
                HttpApiConfig.getServerHost();
                break;

            case R.id.settingsMenu:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("first_module", "设置");
                MobclickAgent.onEvent(getContext(), "my_click", map2);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SETTING_CLICK,"我的-设置");
                startActivity(new Intent(getActivity(), NewSettingsActivity.class));
                break;

            case R.id.headIv:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.sportMenu:
                HashMap<String, String> map5 = new HashMap<>();
                map5.put("first_module", "运动");
                MobclickAgent.onEvent(getContext(), "my_click", map5);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SPORT_CLICK,"我的-运动");

                // The sport screen needs at least one cached job. Without one, a dialog offers the
                // role registration flow with is_add_role set to true, and cancelling does
                // nothing.
                List<JobsBean> jobs = dao.getMyNewJobs();
                if (jobs != null && jobs.size() > 0) {
                    startActivity(new Intent(getActivity(), StepCountMainActivity.class));
                } else {
                    new CommonDialog(getActivity()).setTitle("您当前还没有岗位").setMessage("需要先去申请岗位，审核通过以后，才可进入。").setNegtive("取消").setPositive("去申请").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_add_role", true);
                            startActivity(new Intent(getActivity(), RegisterSelectBusinessLineAct.class).putExtras(bundle));
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                }

                break;
            case R.id.knowledge:
                HashMap<String, String> map8 = new HashMap<>();
                map8.put("first_module", "知识库");
                MobclickAgent.onEvent(getContext(), "my_click", map8);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_VERSION_CLICK,"我的-知识库");
                // Opens the knowledge list through the router path rather than a direct Intent.
                Router.getInstance().build("/user/knowledge/list").start();
                break;
            case R.id.scheduleMenu:
                HashMap<String, String> map80 = new HashMap<>();
                map80.put("first_module", "日程");
                MobclickAgent.onEvent(getContext(), "my_click", map80);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SCHEDULE_CLICK,"我的-日程");
                Router.getInstance().build("/user/calendar/list").start();
                break;

            // Opens the organization switch screen with no analytics event.
            case R.id.switch_orga:
                Intent intent = new Intent(getActivity(), OrgaSwitchDialogActivity.class);
                startActivity(intent);
                break;
            case R.id.switchMode:
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_KNOWLEDGE_CLICK,"我的-版本切换");
                FragmentActivity activity = getActivity();
                // Starts the screen only while the fragment is attached to an activity.
                if (activity != null) {
                    Intent intent1 = new Intent(activity, SwitchModeActivity.class);
                    startActivity(intent1);
                }
                break;

            case R.id.feedbackTxc:
                HashMap<String, String> map6 = new HashMap<>();
                map6.put("first_module", "意见反馈");
                MobclickAgent.onEvent(getContext(), "my_click", map6);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_FEEDBACK_CLICK,"我的-意见反馈");
                Intent intent2 = new Intent(getActivity(), FeedbackWebActivity.class);
                startActivity(intent2);
                break;
            case R.id.feedbackMenu:
                HashMap<String, String> map7 = new HashMap<>();
                map7.put("first_module", "意见反馈");
                MobclickAgent.onEvent(getContext(), "my_click", map7);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_FEEDBACK_CLICK,"我的-意见反馈");
                Intent intent3 = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent3);
                break;
            case R.id.inviteMenu:
                HashMap<String, String> map0 = new HashMap<>();
                map0.put("first_module", "邀请加入");
                MobclickAgent.onEvent(getContext(), "my_click", map0);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_INVITE_CLICK,"我的-邀请加入");
                startActivity(new Intent(getActivity(), ShareInviteQrCodeActivity.class));
                break;
            case R.id.aboutUsMenu:
                HashMap<String, String> map9 = new HashMap<>();
                map9.put("first_module", "关于助英台页");
                MobclickAgent.onEvent(getContext(), "setting_click", map9);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SETTING_DETAIL_ABOUT_CLICK,"我的-关于助英台");
                // Clears the dot that checkVersion sets when a newer version exists.
                aboutUsMenu.updateDot(false);
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.logoutBtn:
                HashMap<String, String> map10 = new HashMap<>();
                map10.put("first_module", "退出登录");
                MobclickAgent.onEvent(getContext(), "setting_click", map10);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SETTING_DETAIL_LOGOUT_CLICK,"我的-设置-退出登录");
                // Logout goes through the confirmation dialog in goSignOut before any request is
                // sent.
                goSignOut();
                break;
            case R.id.userLayout:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("first_module", "个人信息");
                MobclickAgent.onEvent(getContext(), "my_click", map1);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_DETAIL_CLICK,"我的-个人信息");
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.accountDeviceMenu:
                HashMap<String, String> map13 = new HashMap<>();
                map13.put("first_module", "账号与安全");
                MobclickAgent.onEvent(getContext(), "setting_click", map13);
                startActivity(new Intent(getActivity(), AccountDeviceActivity.class));
                break;
        }
    }

    /**
     * Asks for confirmation. Confirming records a logout tracking event and then calls postLogout,
     * while cancelling does nothing.
     */
    private void goSignOut() {
        new CommonDialog(getActivity()).setTitle("提示").setMessage("确定退出登录").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EventTrackingMap trackingMap = new EventTrackingMap();
                trackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.LOGOUT);
                EventTracking.eventTrackingMoke(trackingMap);
                postLogout();
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    /**
     * 退出登录
     */
    private void postLogout() {
        // Sends the header token to the logout endpoint. Local logout runs whether the call
        // succeeds or fails, but only success also signs off analytics and clears the module
        // repository.
        HttpCall.getGalaxyApiService().postLogout(getHeaderToken()).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).subscribe(new BaseObserver<EasyResult>(getActivity()) {

            @Override
            public void onSuccess(EasyResult result) {
                SharedPreferenceDao.getInstance().logout(getActivity(), false);
                MobclickAgent.onProfileSignOff();
                ModuleRepository.INSTANCE.clear();
            }

            @Override
            public void onFailure(int code, String msg) {
                SharedPreferenceDao.getInstance().logout(getActivity(), false);
            }

        });
    }

}
