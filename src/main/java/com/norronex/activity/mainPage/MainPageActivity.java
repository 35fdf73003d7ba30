/*
 * Serves as the logged-in home screen. A bottom navigation bar drives a ViewPager whose pages are
 * messages, contacts, workbench, an optional task page and the personal page, chosen from
 * AppInstance's special-enterprise flag, its isShow flag and the task route. onCreate builds the
 * pages and menu items so that each item's order equals its page index, then defers network and
 * service start-up to initDataService through a main-looper idle handler. Page changes, resumes
 * and local broadcasts update shared AppInstance state (isTask, route) and show or hide the
 * floating knowledge window. Deep links, QR codes, skin icons, unread badges, step counting and
 * forced logout are also handled here, with listeners registered in onCreate or initDataService
 * and released in onDestroy.
 */
package com.norronex.activity.mainPage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.bluemobi.dylan.step.service.StepCountService;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valletra.sdk.api.listener.SipInfoCallback;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.DialogActivity;
import com.norronex.activity.common.TipsActivity;
import com.norronex.activity.common.skill.UploadCertificateActivity;
import com.norronex.activity.common.skill.UploadCertificateListActivity;
import com.norronex.activity.common.task.TaskListActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.elderly.ElderlyEditionChecker;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.activity.elderlynew.ElderlyActivity;
import com.norronex.activity.extension.ViewExtensionsKt;
import com.norronex.activity.happynewyear.HappyNewYearManager;
import com.norronex.activity.homePage.SkinRepository;
import com.norronex.activity.mainPage.IM.IMMessageFragment;
import com.norronex.activity.mainPage.contact.ContactFragment;
import com.norronex.activity.mainPage.feigetask.EmptyFragment;
import com.norronex.activity.mainPage.feigetask.FeigeTaskContainerFragment;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTaskContainerFactory;
import com.norronex.activity.mainPage.feigetask.userbehavior.AiUserBehavior;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskContainerViewModel;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.activity.mainPage.moduleItem.ModuleItemFragment;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.mainPage.task.TaskContainerFragment;
import com.norronex.activity.oauth.OauthCodeActivity;
import com.norronex.activity.oauth.bean.OauthDevice;
import com.norronex.ble.beacon.utils.SoundManager;
import com.norronex.cache.MemCache;
import com.norronex.commonview.CircleBadgeView;
import com.norronex.commonview.dialog.WorkOrderFilteringBean;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.dao.kv.KeyValue;
import com.norronex.entity.CareModelBean;
import com.norronex.entity.SkinItem;
import com.norronex.entity.StepCountDateTime;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.TaskManageBean;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StepCountDateTimeDao;
import com.norronex.entity.dbMaster.SysAlertMessDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetBusinessTypesParam;
import com.norronex.http.param.ScanQrCodeParams;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.ScanQrCodeResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdDeviceObserver;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.skill.CheckSkillVerifyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.service.SyncBaseImgService;
import com.norronex.service.report.PressureManager;
import com.norronex.service.report.ReportManager;
import com.norronex.service.report.ReportPermission;
import com.norronex.service.report.history.HistoryManager;
import com.norronex.service.report.location.LocationService;
import com.norronex.service.report.schedule.ScheduleManager;
import com.norronex.sip.AccountModule;
import com.norronex.sip.LoginHelper;
import com.norronex.sip.SipManage;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.task.FloatWindow;
import com.norronex.upload.cos.CosUploader;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.SystemTTS;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.ntp.NtpUtils;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.norronex.widget.CommonDialog;
import com.norronex.workmanager.PostPushLogWorker;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

public class MainPageActivity extends BaseActivity implements UnReadMessageManager.IUnReadMessageObserver, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key for the tab to open. onCreate passes its value to setSelectedItemId as a
     * menu item id, while onNewIntent reads it as a position from 0 to 4.
     */
    public static final String SELECTED_FRAG = "tab";

    static {
        // Runs when the class loads, before any instance inflates its layout, so vector drawables
        // referenced from resources, such as the tab icon selectors, can be inflated through
        // AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds the pages in display order. The adapter reads from it by index, so its order must
     * match the menu item orders set later in onCreate.
     */
    private final List<Fragment> listFragment = new ArrayList<>();
    /**
     * Holds the title of the previously selected tab. onPageSelected compares it to report leaving
     * a task page, then overwrites it.
     */
    public String lastSelectTab;
    private BottomNavigationMenuView menuView;
    int tab;
    private BottomNavigationView navigation;
    private ViewPager viewPager;
    /**
     * The three badge fields are created lazily by the update methods and bound to the bar item at
     * a fixed position.
     */
    private QBadgeView msgBadgeView;
    private QBadgeView homeBadgeView;
    private QBadgeView mineBadgeView;
    private MainBroadcastReceiver mainBroadcastReceiver;
    private IntentFilter filter;
    /**
     * Holds the title of the current tab. It stays empty until the first page is selected, so
     * onResume treats that state as a non-task tab.
     */
    private String selectTab = "";
    /**
     * Created first in onCreate, and used for report, battery and background-location permission
     * requests.
     */
    private ReportPermission reportPermission;
    private SetForPermissionDialog setForPermissionDialog;

    /**
     * Observes organization data for the elderly-edition check through observeForever, so it lives
     * until onDestroy removes it. Elderly mode 2 or the fgtask route triggers the new-elderly
     * check; otherwise it requests location info for the cached staff id.
     */
    private final Observer<String> locationObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            if (KeyValue.INSTANCE.getElderlyVersionSetting().getCurrentMode() == 2) {
                ElderlyEditionChecker.INSTANCE.checkIfForNewElderly(MainPageActivity.this);
            } else if (!TextUtils.isEmpty(AppInstance.getInstance().getRoute())
                    && "fgtask".equals(AppInstance.getInstance().getRoute())) {
                ElderlyEditionChecker.INSTANCE.checkIfForNewElderly(MainPageActivity.this);
            } else {
                ElderlyEditionChecker.INSTANCE.getLocInfo(getStaffId());
            }
        }
    };

    /**
     * Local broadcast actions handled by MainBroadcastReceiver. ACTION_LOGOUT is also sent by the
     * IM connection listener when another client takes over the account.
     */
    public static final String ACTION_LOGOUT = "action_logout";
    public static final String ACTION_GO_HOME = "action_go_home";
    public static final String ACTION_LOCATION = "action_location";
    public static final String ACTION_GO_RELOGIN = "action_go_relogin";
    /**
     * Extra naming the class of an activity to open from onNewIntent. GO_ACTIVITY_PARAM carries
     * the Bundle that is forwarded to it.
     */
    public static final String GO_ACTIVITY = "goActivity";
    /**
     * TASK is the boolean extra that onNewIntent copies to AppInstance.isTask. FG_TASK is the
     * route value that selects the 飞鸽任务 page and menu item.
     */
    public static final String TASK ="task";
    public static final String FG_TASK ="fgtask";
    public static final String GO_ACTIVITY_PARAM = "GO_ACTIVITY_PARAM";


    /**
     * Start-up order matters here. The elderly screen may be launched first, and deep links are
     * captured before the token check so they can be stored. Without a token the method stops
     * after opening the login screen, leaving the pager, menu, receiver and observers unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundManager.getInstance().init();
        reportPermission = new ReportPermission(this);
        Router.getInstance().inject(this);
        KeyValue.INSTANCE.userIn();
        // Launches an elderly activity at most once while ElderlyHelper's started flag stays true;
        // isFeigeElderlyNew picks which of the two it is. This activity keeps building underneath
        // it.
        if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly() && !ElderlyHelper.INSTANCE.getElderlyActivityStarted()) {
            ElderlyHelper.INSTANCE.setElderlyActivityStarted(true);
            if (KeyValue.INSTANCE.getElderlyVersionSetting().isFeigeElderlyNew()) {
                startActivity(new Intent(this, ElderlyActivity.class));
            } else {
                startActivity(new Intent(this, com.norronex.activity.elderly.ElderlyActivity.class));
            }
        }
        setContentView(R.layout.activity_main);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Replaces the static filter object shared through TaskContainerFragment, so each new home
        // screen starts with fresh work-order filters.
        TaskContainerFragment.workOrderFilteringBean = new WorkOrderFilteringBean();
        // Runs before the token check so that a deep link arriving while logged out is saved under
        // KEY_NAVI_ROUTER instead of being dropped.
        handleSchemePullUp(getIntent());
        // Without a stored token the login screen is opened and setup ends here; this activity is
        // not finished.
        if (TextUtils.isEmpty(dao.getSafe("token"))) {
            startActivity(new Intent(this, OauthActivity.class));
            return;
        }
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return listFragment.get(i);
            }

            @Override
            public int getCount() {
                // Must equal listFragment's size. A normal enterprise with isShow gives 5
                // (messages, contacts, workbench, task, mine), one without isShow gives 4, and a
                // special enterprise gives 3 (messages, workbench, mine), matching the adds
                // further down.
                int size = 0;
                if (!AppInstance.getInstance().isSpecialEnterprise()) {
                    if (AppInstance.getInstance().isShow()) {
                        size = 5;
                    } else {
                        size = 4;
                    }
                } else {
                    size = 3;
                }
                return size;
            }
        });
        //滑动设置
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the bottom bar in sync when the user swipes and applies per-tab side effects.
            // menu.getItem(index) finds the right item because items are sorted by order and each
            // order equals its page index.
            @Override
            public void onPageSelected(int index) {
                MenuItem menuItem = navigation.getMenu().getItem(index);
                menuItem.setChecked(true);
                selectTab = menuItem.getTitle().toString();
                // This first switch only sends the refresh broadcast and page-view tracking; the
                // second switch does the tab's real work.
                switch (selectTab){
                    case "工作台":
                        needRefreshFeigeTaskNum(false);
                        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_HOME_PV, selectTab);
                        break;
                    case "通讯录":
                        needRefreshFeigeTaskNum(false);
                        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_CONTACT_TAB_PV, selectTab);
                        break;

                    case "消息":
                        needRefreshFeigeTaskNum(false);
                        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MESSAGE_TAB_PV, selectTab);
                        break;
                    case "任务":
                    case "飞鸽任务":
                        if ("飞鸽任务".equals(selectTab)){
                            needRefreshFeigeTaskNum(true);
                        }else {
                            needRefreshFeigeTaskNum(false);
                        }
                        // The task tab's page view is tracked under "任务-" plus the current task
                        // name; for example, taskName "X" gives "任务-X".
                        String route="任务-"+ AppInstance.getInstance().taskName;
                        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_TASK_TAB_PV, route);
                        break;
                    case "我的":
                        needRefreshFeigeTaskNum(false);
                        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_PV, selectTab);
                        break;
                }
                switch (selectTab){
                    // Entering the workbench shows the floating knowledge window (except for
                    // special enterprises), stops speech, clears isTask and posts a maybe_update
                    // event on RxBus.
                    case "工作台":
                        if (!AppInstance.getInstance().isSpecialEnterprise()
                                && floatWindow != null && !floatWindow.isVisibility()) {
                            floatWindow.show("知识库");
                        }
                        needRefreshFeigeTaskNum(false);
                        SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak(1);
                        AppInstance.getInstance().isTask = false;
                        RxBus.getInstance().post(new EventMsg(2, "maybe_update"));
                        // 登录超时则退出登录
                        if (MemCache.getInstance().getBoolean("KEY_IS_TOKEN_EXPIRED")) {
                            // Clears the expired-token flag after logout so the prompt does not
                            // repeat on the next workbench visit.
                            Toasty.normal(AppInstance.getInstance(), "登录超时,请重新登录(123)").show();
                            dao.logout(MainPageActivity.this, false);
                            MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED", false);
                        }
                        // 离开任务页时上报用户行为
                        if (FG_TASK.equals(AppInstance.getInstance().getRoute()) &&
                                "任务".equals(lastSelectTab)) {
                            // Reports leaving the task detail only when the fgtask route is active
                            // and the previous tab was titled 任务.
                            UserBehaviorParam userBehaviorParam = new UserBehaviorParam();
                            userBehaviorParam.userBehaviorType = "out_detail_global";
                            AiUserBehavior.alUserBehavior(userBehaviorParam);
                        }
                        lastSelectTab = selectTab;
                        break;
                    // The task page hides the floating window, sets isTask, then acts by route. An
                    // empty or unrecognised route initialises the standard task page. fgtask
                    // reports behaviour and tracking, then sets up the guide UI. An http route
                    // opens that URL in a WebViewActivity, because that page slot holds only an
                    // EmptyFragment.
                    case "任务":
                    case "飞鸽任务":
                        if (null != floatWindow && floatWindow.isVisibility()) {
                            floatWindow.dismiss();
                        }
                        AppInstance.getInstance().isTask = true;
                        if (TextUtils.isEmpty(AppInstance.getInstance().getRoute())) {
                            goDefaltGuide(index);
                        } else if (FG_TASK.equals(AppInstance.getInstance().getRoute())) {
                            // 用户行为
                            UserBehaviorParam userBehaviorParam = new UserBehaviorParam();
                            userBehaviorParam.userBehaviorType = "to_detail_global";
                            AiUserBehavior.alUserBehavior(userBehaviorParam);
                            EventTrackingMap eventTrackingMap = new EventTrackingMap();
                            eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID,
                                    TrackingEvent.FeigeEventId.FEIGE_TAB_TASK_CLICK);
                            EventTracking.eventTrackingMoke(eventTrackingMap);
                            ((FeigeTaskContainerFragment)(listFragment.get(index))).initGuideUI();
                        } else if (AppInstance.getInstance().getRoute().startsWith("http")) {
                            Intent intent = new Intent(MainPageActivity.this, WebViewActivity.class);
                            intent.putExtra("titleVisible", true);
                            intent.putExtra("IS_TASK", true);
                            intent.putExtra("url", AppInstance.getInstance().getRoute());
                            startActivity(intent);
                        } else {
                            goDefaltGuide(index);
                        }
                        lastSelectTab = selectTab;
                        //飞鸽任务进前台节点查询
                        if ("飞鸽任务".equals(selectTab)) {
                            // Queries online staff each time the 飞鸽任务 tab is entered.
                            feigeTaskContainerViewModel.findOnlineStaff();
                        }
                        break;
                    // Messages, contacts and mine land here. They get the same window, speech and
                    // isTask handling as the workbench, but the leave-task report is keyed on a
                    // previous 飞鸽任务 tab.
                    default:
                        if (!AppInstance.getInstance().isSpecialEnterprise()
                                && floatWindow != null  && !floatWindow.isVisibility()) {
                            floatWindow.show("知识库");
                        }
                        SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak(1);
                        AppInstance.getInstance().isTask = false;
                        // 离开任务页时上报用户行为
                        if (FG_TASK.equals(AppInstance.getInstance().getRoute()) &&
                                "飞鸽任务".equals(lastSelectTab)) {
                            UserBehaviorParam userBehaviorParam = new UserBehaviorParam();
                            userBehaviorParam.userBehaviorType = "out_detail_global";
                            AiUserBehavior.alUserBehavior(userBehaviorParam);
                        }
                        lastSelectTab = selectTab;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        
        // The order of these adds fixes the page indexes: messages 0, contacts 1 when present,
        // then workbench, the optional task page, and mine last.
        listFragment.add(IMMessageFragment.newInstance());
        if (!AppInstance.getInstance().isSpecialEnterprise()){
            listFragment.add(ContactFragment.newInstance());

        }
        listFragment.add(ModuleItemFragment.newInstance());
        if (!AppInstance.getInstance().isSpecialEnterprise()) {
            if (AppInstance.getInstance().isShow()) {
                // The task page type follows the route known at this moment. A later route change
                // from the taskManagement request in initDataService does not rebuild the pages.
                if (TextUtils.isEmpty(AppInstance.getInstance().getRoute())) {
                    listFragment.add(TaskContainerFragment.newInstance());
                } else if (FG_TASK.equals(AppInstance.getInstance().getRoute())) {
                    listFragment.add(FeigeTaskContainerFragment.newInstance());
                } else if (AppInstance.getInstance().getRoute().startsWith("http")) {
                    listFragment.add(EmptyFragment.newInstance());
                } else {
                    listFragment.add(TaskContainerFragment.newInstance());
                }
            }

        }
        // Mine is always last. The offscreen limit is then set to size−1, so every page stays
        // alive; with 5 pages the limit is 4.
        listFragment.add(MineFragment.newInstance());
        //设置缓存屏数
        viewPager.setOffscreenPageLimit(listFragment.size()-1);

        // Menu items get orders 0..n−1 that match the page indexes. Special enterprises skip
        // contacts, so the workbench takes order 1 and mine takes order 2.
        navigation = findViewById(R.id.navigation);
        navigation.getMenu().add(Menu.NONE, R.id.navigation_notifications, 0, "消息");
        navigation.getMenu().findItem(R.id.navigation_notifications).setIcon(R.drawable.selector_ic_notification);

        if (!AppInstance.getInstance().isSpecialEnterprise()) {
            navigation.getMenu().add(Menu.NONE, R.id.navigation_contact, 1, "通讯录");
            navigation.getMenu().findItem(R.id.navigation_contact).setIcon(R.drawable.selector_ic_contact);
        }

        if (!AppInstance.getInstance().isSpecialEnterprise()){
            navigation.getMenu().add(Menu.NONE, R.id.navigation_home, 2, "工作台");
        }else {
            navigation.getMenu().add(Menu.NONE, R.id.navigation_home, 1, "工作台");
        }
        navigation.getMenu().findItem(R.id.navigation_home).setIcon(R.drawable.selector_ic_home);

        // With isShow and a normal enterprise, the task item takes order 3 and mine order 4, each
        // with route-specific icons. Otherwise mine takes the last order: 3 for a normal
        // enterprise, 2 for a special one.
        if (AppInstance.getInstance().isShow()) {
            if (!AppInstance.getInstance().isSpecialEnterprise()) {
                if (FG_TASK.equals(AppInstance.getInstance().getRoute())) {
                    navigation.getMenu().add(Menu.NONE, R.id.task, 3, "飞鸽任务");
                    navigation.getMenu().findItem(R.id.task).setIcon(R.drawable.selector_ic_feige_task);
                    navigation.getMenu().add(Menu.NONE, R.id.navigation_mine, 4, "我的");
                    navigation.getMenu().findItem(R.id.navigation_mine).setIcon(R.drawable.selector_ic_feige_mine);
                } else {
                    navigation.getMenu().add(Menu.NONE, R.id.task, 3, "任务");
                    navigation.getMenu().findItem(R.id.task).setIcon(R.drawable.selector_ic_task);
                    navigation.getMenu().add(Menu.NONE, R.id.navigation_mine, 4, "我的");
                    navigation.getMenu().findItem(R.id.navigation_mine).setIcon(R.drawable.selector_ic_mine);
                }
            }else {
                navigation.getMenu().add(Menu.NONE, R.id.navigation_mine, 2, "我的");
                navigation.getMenu().findItem(R.id.navigation_mine).setIcon(R.drawable.selector_ic_mine);
            }
        } else {
            if (!AppInstance.getInstance().isSpecialEnterprise()) {
                navigation.getMenu().add(Menu.NONE, R.id.navigation_mine, 3, "我的");
            }else {
                navigation.getMenu().add(Menu.NONE, R.id.navigation_mine, 2, "我的");
            }
            navigation.getMenu().findItem(R.id.navigation_mine).setIcon(R.drawable.selector_ic_mine);
        }


        // Tapping an item logs a Tab_click analytics event and moves the pager to the item's order
        // without animation. The line after this listener picks the initial item from the
        // SELECTED_FRAG extra, defaulting to messages.
        navigation.setOnNavigationItemSelectedListener(item -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", item.toString());
            MobclickAgent.onEvent(MainPageActivity.this, "Tab_click", map);

            viewPager.setCurrentItem(item.getOrder(), false);
            return true;
        });

        //前台选中的页面
        navigation.setSelectedItemId(getIntent().getIntExtra(SELECTED_FRAG, R.id.navigation_notifications));
        // A null tint list lets the selector drawables keep their own colours instead of the bar's
        // tint.
        navigation.setItemIconTintList(null);
        // The bar's first child is its menu view; the badge methods bind to that view's children
        // by position.
        menuView = ((BottomNavigationMenuView) navigation.getChildAt(0));
        // The view model is scoped to this activity and is used for findOnlineStaff from
        // onPageSelected and initDataService.
        feigeTaskContainerViewModel = ViewModelProviders.of(
                MainPageActivity.this, FeigeTaskContainerFactory.getInstance(AppInstance.getInstance()))
                    .get(FeigeTaskContainerViewModel.class);
        // Returning false removes the idle handler after its first run. initDataService therefore
        // runs once, when the main queue first goes idle after onCreate's UI work.
        Looper.myQueue().addIdleHandler(() -> {
            initDataService();
            return false;
        });

        isInterPhone();

        // Registered with LocalBroadcastManager, so only in-process broadcasts sent through that
        // manager reach it; onDestroy unregisters it.
        mainBroadcastReceiver = new MainBroadcastReceiver();
        filter = new IntentFilter();
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_LOCATION);
        filter.addAction(ACTION_GO_HOME);
        filter.addAction(ACTION_GO_RELOGIN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mainBroadcastReceiver, filter);
        // Replays a deep link that handleSchemePullUp stored earlier; goRouter clears the stored
        // value afterwards.
        if (!TextUtils.isEmpty(SPDao.getInstance().getData("KEY_NAVI_ROUTER", "", String.class))) {
            goRouter(SPDao.getInstance().getData("KEY_NAVI_ROUTER", "", String.class));
        }
        // floatWindow stays null in old mode, and every later use of it checks for null first.
        if (!AppInstance.getInstance().isOldMode) {
            initFloatButton();
        }
        HistoryManager.INSTANCE.loadFromCache();
        ScheduleManager.INSTANCE.getScheduleIfNeed(true);
        // Paired with removeObserver in onDestroy.
        ElderlyEditionChecker.INSTANCE.getOrganizationLiveData().observeForever(locationObserver);
        PressureManager.INSTANCE.getPressure(this);
    }

    private FeigeTaskContainerViewModel feigeTaskContainerViewModel;

    /**
     * The one-time guide page is tracked per staff under "is_show" plus the staff id, defaulting
     * to true; for example, staff 1024 uses key is_show1024. After the guide opens, the flag is
     * stored as false. The page at index is then initialised as a TaskContainerFragment.
     */
    private void goDefaltGuide(int index) {
        if (SPDao.getInstance().getData("is_show" + getStaffId(), true, Boolean.class)) {
            Intent intent = new Intent(MainPageActivity.this, WebViewActivity.class);
            intent.putExtra("titleVisible", true);
            intent.putExtra("url", "https://g1.h5gdvip.com/p/yqnjkvz6");
            startActivity(intent);
            SPDao.getInstance().saveData("is_show" + getStaffId(), false);
        }
        ((TaskContainerFragment)(listFragment.get(index))).init();
    }

    /**
     * The floating knowledge window. It is null when never created (old mode, or starting in
     * multi-window) or after it is dropped.
     */
    private FloatWindow floatWindow;
    /**
     * Not created in multi-window mode on Android N and above, where isInMultiWindowMode is
     * available. The vertical limit is screen height minus 60dp minus 600px; for example, a 2340px
     * screen at 3x density gives 2340 − 180 − 600 = 1560.
     */
    private void initFloatButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && this.isInMultiWindowMode()) {
            return;
        }
        int limitY = DisplayUtil.getScreenHeight()-
                DisplayUtil.dp2px(60)-600;
        // Only close and expand act: close dismisses the window, and expand tracks a click and
        // routes to the knowledge list path.
        floatWindow = new FloatWindow(this,1,
                limitY,new FloatWindow.IOnItemClicked() {
            @Override
            public void onBackItemClick() {
            }

            @Override
            public void onCloseItemClick() {
            }

            @Override
            public void onClose() {
                if (floatWindow != null) {
                    floatWindow.dismiss();
                }
            }

            @Override
            public void onExpand() {
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_KNOWLEDGE_WINDOW_CLICK, "悬浮窗-知识库");
                Router.getInstance()
                    .build("/user/knowledge/list")
                    .start();
            }
        });
    }

    /**
     * Cached staff id, where 0 means not loaded yet.
     */
    private int staffId;

    /**
     * Loads the id lazily from the stored staff profile. When no profile is stored the id stays 0
     * and is looked up again on the next call.
     */
    private int getStaffId() {
        if (staffId == 0) {
            MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
            if (meResult != null) {
                staffId = meResult.getId();
            }
        }
        return staffId;
    }

    private void initDataService() {
        // Baidu map SDK start-up failures are only logged, so the rest of initDataService still
        // runs; coordinates are set to GCJ02.
        try {
            //注册百度地图
            SDKInitializer.initialize(getApplicationContext());
            SDKInitializer.setCoordType(CoordType.GCJ02);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        HappyNewYearManager.INSTANCE.getHappyNewYear(this);
        // Bound to this activity's lifecycle. Each report event asks ReportPermission for
        // permissions without forcing.
        ReportManager.INSTANCE.getReportLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                reportPermission.requestReportPermission(false);
            }
        });
        //开启图片同步service
        startService(new Intent(this, SyncBaseImgService.class));
        //检查手机型号
        checkPhone();
        //开启消息日志
        OneTimeWorkRequest pushLogUploadWorkRequest = new OneTimeWorkRequest
                .Builder(PostPushLogWorker.class)
                .setInputData(new Data.Builder().putBoolean("isLogin", true).build())
                .build();
        // Enqueues a one-off worker that uploads push logs, with input isLogin=true.
        WorkManager.getInstance(mContext).enqueue(pushLogUploadWorkRequest);

        // Registers this activity as the unread-count observer for private, group and system
        // conversations, so onCountChanged updates the message badge; onDestroy removes it.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);
        // Being kicked offline by another client sends ACTION_LOGOUT to MainBroadcastReceiver.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (connectionStatus == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent(MainPageActivity.ACTION_LOGOUT));
                }
            }
        });

        NtpUtils.initTimeDif2();

        // Business types and projects are skipped at busy times when a cached copy exists;
        // projects are never requested in test builds.
        requestBusinessTypes(TimeUtil.isBusyTime());
        if (!AppInstance.getInstance().isTest()) {
            requestProjects(TimeUtil.isBusyTime());
        }

        // Skin items from the repository restyle the bottom bar; loadSkinConfig triggers the load
        // that feeds this LiveData.
        SkinRepository.INSTANCE.getBottom().observe(this, skinItems -> changeNavigationSkin(skinItems));
        SkinRepository.INSTANCE.loadSkinConfig();
        //查询token
        CosUploader.initALiToken(AppInstance.getInstance());
        // Binds and starts the step service, then posts the step count.
        setupSportService();
        //sip init
        SipManage.getInstance().initSDk();

        HttpCall.getGalaxyApiService().taskHidden().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }
                });
        // Stores the care-mode open flag as user data under KEY_IS_OLD.
        HttpCall.getGalaxyApiService().getCaremodel().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<CareModelBean>() {
                    @Override
                    public void onSuccess(CareModelBean result) {
                        SPDao.getInstance().saveUserData("KEY_IS_OLD", result.open);
                    }
                });

        // Without a stored staff profile, the SIP login, device-binding check, task-route request
        // and cleaner-flag request below are all skipped.
        MeResult staffInfo = dao.getStaffMe();
        if (staffInfo == null) {
            return;
        }
        // Uses the staff id as a string and the full name to fetch SIP account data. On success it
        // builds an AccountModule with that display name and logs in; failures are ignored.
        SipManage.getInstance().requestSipInfo("" + staffInfo.getId(), staffInfo.getFullname(), new SipInfoCallback() {
            @Override
            public void onSuccess(String callStatusNoticeUrl, String localSipId, String sipId) {
                AccountModule module = new AccountModule(localSipId, sipId, callStatusNoticeUrl);
                module.setDisplayName(staffInfo.getFullname());
                LoginHelper.login(true, module);
            }

            @Override
            public void onFailure(int code, String s) {
            }
        });
        checkBindDevice(staffInfo);
        // Requests the task route for this staff, sending "2" in old mode and "1" otherwise. A
        // result stores the route and name in user data and on AppInstance; a null result clears
        // both to empty. The pages built in onCreate are left as they are.
        HttpCall.getGalaxyApiService().taskManagement(staffInfo.getId(),AppInstance.getInstance().isOldMode? "2":"1")
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<TaskManageBean>() {
                    @Override
                    public void onSuccess(TaskManageBean result) {
                        if (result != null) {
                            SPDao.getInstance().saveUserData("key_task_route", result.route);
                            SPDao.getInstance().saveUserData("key_task_name", result.taskName);
                            AppInstance.getInstance().setRoute(result.route);
                            AppInstance.getInstance().setTaskName(result.taskName);
                        } else {
                            SPDao.getInstance().saveUserData("key_task_route", "");
                            SPDao.getInstance().saveUserData("key_task_name", "");
                            AppInstance.getInstance().setRoute("");
                            AppInstance.getInstance().setTaskName("");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        // Applies only to the 飞鸽任务 setup: it asks the forward endpoint for the staff's cleaner
        // flag and queries online staff. The route checked here is the one set before the
        // taskManagement response arrives.
        if (AppInstance.getInstance().isShow() && FG_TASK.equals(AppInstance.getInstance().getRoute())) {
            ForwardBean forwardBean = new ForwardBean();
            forwardBean.url = "/ftc/api/v1/zyt/task/confirm/cleanerFlag";
            forwardBean.method = "GET";
            Map<String, Object> query = new HashMap<>();
            int staffId = staffInfo.getId();
            query.put("staffId", staffId);
            forwardBean.query = query;
            HttpCall.getGalaxyApiService()
                    .flyingPigeonForward(forwardBean)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<Object>(this, false) {
                        @Override
                        public void onSuccess(Object data) {
                            // Serialises the response back to JSON and parses it with
                            // Boolean.valueOf, so only a JSON true yields true. Data true gives
                            // "true" and then true, while an object or null gives false.
                            Boolean bo = Boolean.valueOf(new Gson().toJson(data));
                            SPDao.getInstance().saveUserData("cleanerFlag", bo);
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
            //飞鸽任务进前台节点查询
            feigeTaskContainerViewModel.findOnlineStaff();
        }
    }

    /**
     * Checks the device model against the server blacklist and stores the answer as
     * KEY_USE_OLD_CAMERA. A failure leaves the stored value unchanged.
     */
    private void checkPhone() {
        HttpCall.getGalaxyApiService().checkBlackListPhone(Build.MODEL).
                compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {
            @Override
            protected void onSuccess(HttpResultNew<Boolean> p) {
                SPDao.getInstance().saveData("KEY_USE_OLD_CAMERA", p.getData());
            }

            @Override
            protected void onFail(Throwable t) {

            }
        });
    }

    /**
     * Matches skin items by exact name to fixed bar positions 0–3 (messages, contacts, workbench,
     * mine); other names are ignored.
     */
    private void changeNavigationSkin(List<SkinItem> skinItems) {
        for (SkinItem item : skinItems) {

            if (item.getName().equals("消息")) {
                loadAndSetIcon(0, item.getIcon(), item.getIconExtra(), item.getFontColor(), item.getFontColorExtra());
            }

            if (item.getName().equals("通讯录")) {
                loadAndSetIcon(1, item.getIcon(), item.getIconExtra(), item.getFontColor(), item.getFontColorExtra());
            }

            if (item.getName().equals("工作台")) {
                loadAndSetIcon(2, item.getIcon(), item.getIconExtra(), item.getFontColor(), item.getFontColorExtra());
            }

            if (item.getName().equals("我的")) {
                loadAndSetIcon(3, item.getIcon(), item.getIconExtra(), item.getFontColor(), item.getFontColorExtra());
            }
        }
    }

    /**
     * Loads the selected icon first and only then the normal icon, so the bar changes only when
     * both bitmaps are ready. Both loads use the application context, so they are not tied to this
     * activity's lifecycle, and both are disk-cached in all forms.
     */
    private void loadAndSetIcon(int pos, String selectIconUrl, String normalIconUrl, String selectColor, String normalColor) {

        Glide.with(this.getApplicationContext())
                .asBitmap()
                .load(selectIconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable selectedDrawable = new BitmapDrawable(getResources(), resource);
                Glide.with(MainPageActivity.this.getApplicationContext()).asBitmap().load(normalIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Icons are set before the colours are parsed. A malformed colour string
                        // makes Color.parseColor throw, which is caught and printed, leaving the
                        // new icons with the previous text colours.
                        try {
                            BitmapDrawable unSelectedDrawable = new BitmapDrawable(getResources(), resource);
                            ViewExtensionsKt.setSelectableItemIcon(navigation, pos, selectedDrawable, unSelectedDrawable);
                            int checkId = Color.parseColor(selectColor);
                            int unCheckId = Color.parseColor(normalColor);
                            // Text colours are set for the whole bar as a checked/unchecked pair,
                            // so whichever skin item finishes loading last decides them.
                            ViewExtensionsKt.setSelectableItemTextColor(navigation, new int[]{checkId, unCheckId});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Lets other code reuse onNewIntent's tab and deep-link handling on this instance.
     */
    public void toNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    /**
     * Here SELECTED_FRAG is a position: 0 messages, 1 contacts, 2 workbench, 3 task, 4 mine. Any
     * other value selects the workbench, including the resource-id default used when the extra is
     * missing. isTask is replaced by the TASK extra, which is false when absent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra(SELECTED_FRAG, R.id.navigation_notifications);
        AppInstance.getInstance().isTask = intent.getBooleanExtra(TASK, false);
        // Performs the same one-time elderly launch as onCreate.
        if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly()
                && !ElderlyHelper.INSTANCE.getElderlyActivityStarted()) {
            ElderlyHelper.INSTANCE.setElderlyActivityStarted(true);
            if (KeyValue.INSTANCE.getElderlyVersionSetting().isFeigeElderlyNew()) {
                startActivity(new Intent(this, ElderlyActivity.class));
            } else {
                startActivity(new Intent(this, com.norronex.activity.elderly.ElderlyActivity.class));
            }
        }
        if(tab == 0){
            navigation.setSelectedItemId(R.id.navigation_notifications);
        }else if (tab == 1){
            navigation.setSelectedItemId(R.id.navigation_contact);
        }else if (tab == 2){
            navigation.setSelectedItemId(R.id.navigation_home);
        }else if (tab == 3){
            navigation.setSelectedItemId(R.id.task);
        }else if (tab == 4){
            navigation.setSelectedItemId(R.id.navigation_mine);
        }else{
            navigation.setSelectedItemId(R.id.navigation_home);
        }
        String goActivity = intent.getStringExtra(GO_ACTIVITY);
        boolean reLogin = intent.getBooleanExtra("reLoginFlag", false);
        // Deep links in the new intent are handled the same way as at creation.
        handleSchemePullUp(intent);
        // Only the screens that the app's own callers name: the task list and the login screen.
        if (!TaskListActivity.class.getName().equals(goActivity) && !OauthActivity.class.getName().equals(goActivity)) {
            return;
        }
        // The allowed class is loaded by name, and the optional Bundle and the re-login flag are
        // passed on. Opening the login screen also finishes this activity.
        try {
            Intent fIntent = new Intent(this, Class.forName(goActivity));
            if (null != intent.getBundleExtra(GO_ACTIVITY_PARAM)) {
                fIntent.putExtras(intent.getBundleExtra(GO_ACTIVITY_PARAM));
            }
            fIntent.putExtra("reLoginFlag", reLogin);
            startActivity(fIntent);
            if (OauthActivity.class.getName().equals(goActivity)) {
                finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only ACTION_VIEW intents that carry data. A URI with host api, path /qrcode and a
     * non-empty qrcode query is posted as a QR scan. A URI with the app's own scheme and host is
     * routed at once, or saved under KEY_NAVI_ROUTER when there is no token or IM is not yet
     * initialised, to be replayed from onCreate.
     */
    private void handleSchemePullUp(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            if ("api".equals(uri.getHost()) && "/qrcode".equals(uri.getPath())
                    && !TextUtils.isEmpty(uri.getQueryParameter("qrcode"))) {
                String qrCode = uri.getQueryParameter("qrcode");
                postQRCode(qrCode, BarcodeFormat.QR_CODE.toString());
            }
            if ("aldemex.com".equals(uri.getHost()) && "norronex".equals(uri.getScheme())) {
                //转发路由
                String url = uri.toString();
                if (TextUtils.isEmpty(dao.getSafe("token")) || !AppInstance.getInstance().IMInited) {
                    SPDao.getInstance().saveData("KEY_NAVI_ROUTER", url);
                } else {
                    goRouter(url);
                }

            }
        }
    }

    /**
     * Dispatches the URL through RouterDispatcher without acting on any callback, then clears the
     * stored route so it is replayed at most once.
     */
    private void goRouter(String naviUrl) {
        RouterDispatcher.INSTANCE.routeInternal(this, naviUrl, "", new RouterCallback() {
            @Override
            public void onArrival() {

            }

            @Override
            public void onFound() {

            }

            @Override
            public void onInterceptor() {

            }

            @Override
            public void onLost(Uri uri) {

            }
        });
        SPDao.getInstance().saveData("KEY_NAVI_ROUTER", "");
    }

    /**
     * Posts the code with its barcode format. A "tips" result shows action_id as the message of a
     * single-button dialog. Any other action type is mapped to an intent by PushExtras, and when
     * no intent results an "app version too old, please upgrade" toast is shown.
     */
    public void postQRCode(String qrCode, String barcodeFormat) {
        HttpCall.getGalaxyApiService().postQRCode(new ScanQrCodeParams(qrCode, barcodeFormat))
                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<ScanQrCodeResult>(mContext) {
            @Override
            public void onSuccess(ScanQrCodeResult scanQrCodeResult) {
                String action_type = scanQrCodeResult.getAction_type();
                String action_id = scanQrCodeResult.getAction_id();
                ScanQrCodeResult.ExtraBean extra = scanQrCodeResult.getExtra();
                switch (action_type) {
                    case "tips":
                        new CommonDialog(mContext).setMessage(action_id).setSingle(true)
                                .setPositive(getResources().getString(R.string.btn_close)).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                        break;
                    default:
                        Intent intent = PushExtras.getJumpAction(mContext, action_type, action_id, extra);
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            ToastUtil.toast("App版本过低，请升级");
                        }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code,msg);
            }
        });
    }

    /**
     * 双击退出
     */
    private long exitTime = 0;

    /**
     * Consumes every back key-down. A second press within 2000 ms finishes the activity, and test
     * builds also notify analytics and kill the process. Otherwise it records the time and shows
     * the exit hint; for example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500
     * ms only show the hint twice.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) < 2000) {
                finish();
                if (AppInstance.getInstance().isTest()) {
                    MobclickAgent.onKillProcess(getApplicationContext());
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            } else {
                exitTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.toast_click_to_exit, Toast.LENGTH_SHORT).show();

            }
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * 上传信息
     */
    private void reportInfo() {
        // Sends device and app details once. KEY_IS_INFO_UPLOADED1 is set only on success, so a
        // failed upload is retried on a later resume that passes the 10 s throttle.
        LogUtil.e("wft--- ", "reportInfo");
        if (mCache.getBoolean("KEY_IS_INFO_UPLOADED1")) return;

        String deviceIMEI = DeviceUtil.getPushId();

        Map<String, String> map = new HashMap<>();
        map.put("os_type", "android");
        map.put("os_version", Build.VERSION.RELEASE);//系统版本号
        map.put("app_type", "norronex");
        map.put("app_version", AppInstance.getInstance().getVersionName());
        map.put("model", Build.MODEL);//品牌+型号
        map.put("device_token", DeviceUtil.getDeviceToken());
        map.put("imei", DeviceUtil.getDeviceIMEI());
        map.put("push_type", BuildProperties.getPushType());
        map.put("push_id", deviceIMEI);

        HttpCall.getGalaxyApiService().postReportInfo(map)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<EasyResult>(mContext, false) {
                    @Override
                    public void onSuccess(EasyResult data) {
                        mCache.put("KEY_IS_INFO_UPLOADED1", true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 10秒上传一次
     */
    private long resumeTime = 0;
    /**
     * True when bindService succeeded; onDestroy unbinds only in that case.
     */
    private boolean isBind = false;

    /**
     * Schedules refresh on every resume, but the info report and skill check run at most once per
     * 10 s. resumeTime starts at 0, so the first resume always runs them, and a resume 4 s later
     * skips them. KEY_IS_HOME_EXIST is set true here and false in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScheduleManager.INSTANCE.getScheduleIfNeed(false);
        long now = System.currentTimeMillis();
        if (now - resumeTime >= 10000) {
            LogUtil.d(TAG, "resumeTime:" + resumeTime);
            resumeTime = now;
            mCache.put("KEY_IS_HOME_EXIST", true);
            reportInfo();
            checkSkillVerify();
        } else {
            LogUtil.d(TAG, "resumeTime2:" + resumeTime);
        }

        // Mirrors onPageSelected for the floating window: shown on non-task tabs (never for
        // special enterprises) and hidden on task tabs. The refresh broadcast carries true only on
        // 飞鸽任务.
        if (!"任务".equals(selectTab)
                && !"飞鸽任务".equals(selectTab)) {
            if (!AppInstance.getInstance().isSpecialEnterprise()
                    && this.floatWindow != null && !floatWindow.isVisibility()) {
                floatWindow.show("知识库");
            }
            needRefreshFeigeTaskNum(false);
        } else {
            if (null != floatWindow && floatWindow.isVisibility()) {
                floatWindow.dismiss();
            }
            if ("飞鸽任务".equals(selectTab)) {
                needRefreshFeigeTaskNum(true);
            }
        }
    }

    /**
     * Sends a local broadcast with action feige_refresh_task_num and the flag under
     * needRefreshFeigeTaskNum through the application-wide manager.
     */
    private void needRefreshFeigeTaskNum(boolean needRefresh) {
        Intent intent = new Intent();
        intent.setAction("feige_refresh_task_num");
        intent.putExtra("needRefreshFeigeTaskNum", needRefresh);
        LocalBroadcastManager.getInstance(AppInstance.getInstance())
                .sendBroadcast(new Intent(intent));
    }

    /**
     * Runs only with a mobile number and write-storage permission, and a response code of 201 ends
     * it. A device with no stored installation UUID, or whose UUID is absent from the account's
     * device list, is sent to OauthCodeActivity with CHECK_WRITE_PERMISSION. An empty or null list
     * binds the current UUID directly instead.
     */
    private void checkBindDevice(MeResult staffInfo) {
        if (staffInfo == null || TextUtils.isEmpty(staffInfo.getMobile()))
            return;
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        HttpCall.getOauthApiService().deviceList(staffInfo.getMobile()).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdDeviceObserver<List<OauthDevice>>(null) {
                    @Override
                    public void onSuccess(int code, List<OauthDevice> list) {
                        if (code == 201) return;
                        String crtId = Installation.readUUID();
                        if (TextUtils.isEmpty(crtId)) {
                            startActivityForResult(new Intent(MainPageActivity.this, OauthCodeActivity.class), CHECK_WRITE_PERMISSION);
                            return;
                        }
                        boolean isExist = false;
                        if (list == null || list.isEmpty()) {
                            bindDevice(crtId, staffInfo.getMobile());
                        } else {
                            for (OauthDevice oauthDevice : list) {
                                // Compares deviceNumber as text, so number 12345 matches only the
                                // UUID string "12345".
                                if (crtId.equals(oauthDevice.deviceNumber + "")) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                startActivityForResult(new Intent(MainPageActivity.this, OauthCodeActivity.class), CHECK_WRITE_PERMISSION);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(List<OauthDevice> oauthDevices) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Request code shared by both OauthCodeActivity launches and checked in onActivityResult.
     */
    private final static int CHECK_WRITE_PERMISSION = 9090;

    /**
     * Handles only RESULT_OK returns. If storage permission is still missing after the code
     * screen, a permission explanation dialog is shown whose buttons take no further action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case CHECK_WRITE_PERMISSION:
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new SetForPermissionDialog(this,"文件访问权限申请",
                            getResources().getString(R.string.file_write_external_storage)
                            , new SetForPermissionDialog.PermissionCallBack() {

                        @Override
                        public void onContinue() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Registers this installation id with the phone number and device model. bindToLifecycle
     * disposes the call when the activity's lifecycle ends it; results are ignored.
     */
    private void bindDevice(String crtId, String phone) {
        HttpCall.getOauthApiService().creditAdd("", crtId, phone, Build.MODEL)
                .compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new ThirdObserver<Object>(null) {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * On connect, registers a callback that receives the step count; disconnects are not handled.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ((StepCountService.StepBinder) service).getService().registerCallback(code -> {
                // Filters out implausible counts. A count above 100000 is dropped, and so is any
                // rate above 5 per period second using integer division: 6000 at period 1000 gives
                // 6 and is dropped, while 5000 gives 5 and passes. Below 3600, any count over
                // 10000 is dropped.
                if(code>100000){
                    return;
                }
                //周期秒数
                int periodZeroTime = 1;
                // periodZeroTime stays 1 if parsing fails, so the checks below still run against
                // that value.
                try {
                    periodZeroTime = TimeUtil.getDiffZero();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A zero period would make the divisions below throw ArithmeticException, so the
                // method returns first.
                if(periodZeroTime==0){
                    return;
                }
                if(code/periodZeroTime>5){
                    return;
                }
                if(periodZeroTime<3600&&code>10000){
                    return;
                }
                //设置步数
                StepCountDateTimeDao dateInfoDao = AppInstance.getInstance().getDaoSession().getStepCountDateTimeDao();
                // Keeps one row per day, keyed by the yyyyMMdd date string.
                if (dateInfoDao == null) {
                    return;
                }
                StepCountDateTime meDateInfo = dateInfoDao.queryBuilder().where(StepCountDateTimeDao.Properties.Time.eq(TimeUtil.getStringDate("yyyyMMdd"))).unique();
                // The first callback of a day stores 0 steps with the current period as a
                // baseline, not the reported count.
                if (meDateInfo == null) {
                    dateInfoDao.insertOrReplace(new StepCountDateTime(TimeUtil.getStringDate("yyyyMMdd"), 0, periodZeroTime));
                } else {
                    // An equal period or an equal count skips the write, which also keeps the
                    // divisor non-zero. A new count is kept only if it grew by fewer than 10 per
                    // period second since the stored row: 2000 at 30000 then 2600 at 30100 gives
                    // 600/100 = 6 and is stored, while 4000 at 30100 gives 20 and is dropped. A
                    // falling count gives a negative rate and is stored.
                    if ((periodZeroTime - meDateInfo.getPeriodZeroTime()) == 0) {
                        return;
                    }
                    if((code-meDateInfo.getStepCount())==0){
                        return;
                    }
                    if ((code-meDateInfo.getStepCount())/(periodZeroTime - meDateInfo.getPeriodZeroTime()) < 10) {
                        dateInfoDao.insertOrReplace(new StepCountDateTime(TimeUtil.getStringDate("yyyyMMdd"), code, periodZeroTime));
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Both binds (to register the callback) and starts the service, so as a started service it
     * keeps running after onDestroy unbinds.
     */
    private void setupSportService() {
        Intent bindIntent = new Intent(this, StepCountService.class);
        isBind = bindService(bindIntent, conn, BIND_AUTO_CREATE);
        startService(bindIntent);
        postStepCount();
    }


    /**
     * Runs at most once per 24 h, counted in seconds since KEY_LAST_ALERT_SKILL_TIMESTAMP. A
     * prompt 86000 s ago skips the check; one 86400 s ago allows it.
     */
    private void checkSkillVerify() {
        int now = (int) (System.currentTimeMillis() / 1000);
        int interval = now - SharedPreferenceDao.getInstance().getInt("KEY_LAST_ALERT_SKILL_TIMESTAMP");
        if (interval < 24 * 60 * 60) return;
        String host = HttpApiConfig.getNewRmHost();
        String reportUrl = host + "api/app/skill/certification/check-certificate";
        HttpCall.getApiService().checkSkillVerify(reportUrl).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CheckSkillVerifyResult>(null) {

                    @Override
                    public void onSuccess(CheckSkillVerifyResult bean) {
                        if (bean == null) return;
                        // Only a non-forced prompt stores the timestamp, so a forced prompt
                        // appears again on the next resume that passes the 10 s throttle.
                        if (!bean.isForce()) {
                            int timeStamp = (int) (System.currentTimeMillis() / 1000);
                            SharedPreferenceDao.getInstance().put("KEY_LAST_ALERT_SKILL_TIMESTAMP", timeStamp);
                        }

                        // The positive button opens the certificate list when there is no
                        // certificate code, or the upload screen for that code and name otherwise.
                        // The negative button finishes this activity only when the prompt is
                        // forced.
                        new CommonDialog(mContext).setMessage(bean.getHint())
                                .setNegtive(bean.isForce() ? "强制退出" : "以后再说")
                                .setPositive("现在上传").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

                            @Override
                            public void onPositiveClick() {
                                Intent intent;
                                if (TextUtils.isEmpty(bean.getCertificateCode())) {
                                    intent = new Intent(mContext, UploadCertificateListActivity.class);
                                } else {
                                    intent = new Intent(mContext, UploadCertificateActivity.class);
                                    intent.putExtra("CERTIFICATE_CODE", bean.getCertificateCode());
                                    intent.putExtra("CERTIFICATE_NAME", bean.getCertificateName());
                                }
                                startActivity(intent);
                            }

                            @Override
                            public void onNegtiveClick() {
                                if (bean.isForce()) {
                                    //强制退出
                                    finish();
                                }
                            }
                        }).show();
                    }
                });
    }

    /**
     * Null until a matching model is found. It is only ever set to true.
     */
    private Boolean isInterPhone = null;
    /**
     * Captured once, when the instance is created.
     */
    private String model = Build.MODEL;

    /**
     * Matches the device model, ignoring case, against the list cached as JSON under
     * KEY_INTER_PHONE_MODULES. When nothing is cached, it fetches the list, caches it and checks
     * it the same way. An empty fetched list is not cached, so the fetch repeats on the next
     * creation.
     */
    private void isInterPhone() {

        String modelsJson = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "", String.class);
        if (!TextUtils.isEmpty(modelsJson)) {
            List<String> list = new Gson().fromJson(modelsJson, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (String interPhoneModel : list) {
                    if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                        break;
                    }
                }
            }
        } else {
            HttpCall.getGalaxyApiService().getInterPhoneList().compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<List<String>>(null, false) {
                        @Override
                        public void onSuccess(List<String> strings) {
                            if (strings != null && strings.size() > 0) {
                                SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(strings));
                                for (String interPhoneModel : strings) {
                                    if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                                        isInterPhone = true;
                                        break;
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * When returning from the stopped state, shows the latest unread system notice and calls
     * ReportPermission's battery-usage request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        disposeSysAlertMess();
        reportPermission.ignoreBatteryUsage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the floating window's position when the activity pauses.
        if (this.floatWindow != null) {
            floatWindow.savePosition();
        }
    }

    /**
     * In multi-window mode the floating window is dismissed and dropped. initFloatButton runs only
     * from onCreate, so the window does not come back until the activity is recreated.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode
                && floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
    }

    /**
     * Releases what onCreate and initDataService set up: the floating window, the unread observer,
     * the service binding, the local receiver and the forever observer. It also sets
     * KEY_IS_HOME_EXIST to false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != floatWindow) {
            floatWindow.dismiss();
            floatWindow = null;
        }

        mCache.put("KEY_IS_HOME_EXIST", false);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        if (isBind) {
            unbindService(conn);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mainBroadcastReceiver);
        try {
            // Wrapped so that a failure while removing the observer is only logged.
            ElderlyEditionChecker.INSTANCE.getOrganizationLiveData().removeObserver(locationObserver);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * 处理系统公告
     */
    private void disposeSysAlertMess() {
        // Takes the last unread row the query returns and passes its fields to TipsActivity.
        // Nothing happens when the DAO is missing or every notice is read.
        AppInstance instance = AppInstance.getInstance();
        DaoSession daoSession = instance.getDaoSession();
        if (daoSession == null || daoSession.getSysAlertMessDao() == null)
            return;
        //找出系统公告最新消息，做弹出框
        List<SysAlertMess> sysAlertMessList = daoSession.getSysAlertMessDao().queryBuilder()
                .where(SysAlertMessDao.Properties.HasReaded.eq(false))
                .list();//找出没有读的数据，最后一条

        if (sysAlertMessList == null || sysAlertMessList.size() <= 0)
            return;
        Intent intent = new Intent(mContext, TipsActivity.class);
        intent.putExtra("tips_title_key", sysAlertMessList.get(sysAlertMessList.size() - 1).getTitle());
        intent.putExtra("tips_msg_id_key", sysAlertMessList.get(sysAlertMessList.size() - 1).getId());
        intent.putExtra("tips_msg_key", sysAlertMessList.get(sysAlertMessList.size() - 1).getMessage());
        intent.putExtra("tips_action_id_key", sysAlertMessList.get(sysAlertMessList.size() - 1).getDetailUrl());
        intent.putExtra("tips_action_type_key", sysAlertMessList.get(sysAlertMessList.size() - 1).getActionType());
        intent.putExtra("TIPS_OUT_TIME_KEY", sysAlertMessList.get(sysAlertMessList.size() - 1).getOut_time());
        intent.putExtra("TIPS_CREATED_KEY", sysAlertMessList.get(sysAlertMessList.size() - 1).getCreated());
        startActivity(intent);
    }


    // 请求业务类型
    public void requestBusinessTypes(boolean isBusyTime) {
        // Skips only when a cached copy exists and it is busy time. Otherwise it fetches, and
        // onHttpSuc stores the response under GET_BUSINESS_ID.
        if (!TextUtils.isEmpty(dao.get("KEY_BUSINESS_TYPES")) && isBusyTime) {
            return;
        }
        GetBusinessTypesParam param = new GetBusinessTypesParam();
        param.setRequestId(HttpApiConfig.GET_BUSINESS_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler handler = new ActResponseHandler<BusinessTypesResponse>(this, BusinessTypesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Routes results of the HttpExcutor requests by request id: projects go to sign-in storage,
     * and business types are stored when the result body is present.
     */
    @Deprecated
    @Override
    public void onHttpSuc(int statusCode, int requestId, Object obj) {
        super.onHttpSuc(statusCode, requestId, obj);
        switch (requestId) {
            case HttpApiConfig.GET_ME_PROJECTS_ID:
                dao.putSignInProjects((ProjectsResponse) obj);
                break;
            case HttpApiConfig.GET_BUSINESS_ID:
                BusinessTypesResponse businessTypesResponse = (BusinessTypesResponse) obj;
                if (businessTypesResponse.result != null) {
                    dao.putBusinessTypes(businessTypesResponse.result.getData());
                }
                break;
        }
    }

    /**
     * initDataService passes TimeUtil.isBusyTime() as isHappyTime. The request is skipped only
     * when sign-in projects are cached and the flag is true, so a flag of false always fetches.
     */
    @Deprecated
    private void requestProjects(boolean isHappyTime) {
        if (!(dao.getSignInProjects() != null) || !isHappyTime) {//判断是否忙时
            BaseGetParam param = new BaseGetParam() {

                @Override
                public void onInitApi() {
                    // Relative API path; HttpExcutor issues the request with the bearer header
                    // added below.
                    api = "api/norronex/staffs/me/projects";
                }

            };
            param.setRequestId(HttpApiConfig.GET_ME_PROJECTS_ID);
            param.addHeader("Authorization", getHeaderToken());

            ActResponseHandler handler = new ActResponseHandler<ProjectsResponse>(this, ProjectsResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    /**
     * Request code 1111 chains to the background location request; other codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        if (i == 1111){
            reportPermission.requestBackgroundLocationPermission(false);
        }
    }

    /**
     * Shows a settings dialog unless one is already open. Both buttons clear the field, so a later
     * denial can show the dialog again.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (setForPermissionDialog == null) {
            setForPermissionDialog = new SetForPermissionDialog(mContext,  new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    setForPermissionDialog = null;
                }

                @Override
                public void onCancel() {
                    setForPermissionDialog = null;
                }
            });
            setForPermissionDialog.show();
        }
    }

    /**
     * Forwards the results to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Creates the badge once and binds it to the first bar item, messages. Its offsets depend on
     * old mode, special enterprise and isShow, fixed at creation. Counts above 99 show an
     * ellipsis: 120 shows "···" while 42 shows 42.
     */
    public void updateMsgBadge(int count) {
        boolean isOldMode = AppInstance.getInstance().isOldMode();
        if (isOldMode) {
            if (msgBadgeView == null) {
                msgBadgeView = new CircleBadgeView(this);
                if (AppInstance.getInstance().isSpecialEnterprise()){
                    msgBadgeView.bindTarget(menuView.getChildAt(0))
                        .setShowShadow(false)
                        .setBadgePadding(9, true)
                        // 位置
                        .setGravityOffset(28, -2, true);
                }else {

                    msgBadgeView.bindTarget(menuView.getChildAt(0))
                            .setShowShadow(false)
                            .setBadgePadding(9, true)
                            // 位置
                            .setGravityOffset(AppInstance.getInstance().isShow() ? 6 : 18,AppInstance.getInstance().isShow() ? -4 : -2, true);
                }

            }
        } else {
            if (msgBadgeView == null) {
                msgBadgeView = new CircleBadgeView(this);
                if (AppInstance.getInstance().isSpecialEnterprise()) {

                    msgBadgeView.bindTarget(menuView.getChildAt(0))
                            .setShowShadow(false)
                            .setBadgePadding(9, true)
                            // 位置
                            .setGravityOffset(28, 0, true);
                }else {

                    msgBadgeView.bindTarget(menuView.getChildAt(0))
                            .setShowShadow(false)
                            .setBadgePadding(9, true)
                            // 位置
                            .setGravityOffset(AppInstance.getInstance().isShow() ? 8 : 22, AppInstance.getInstance().isShow() ? -2 : 0, true);
                }

            }
        }

        if (count > 99) {
            msgBadgeView.setBadgeText("···");
        } else {
            msgBadgeView.setBadgeNumber(count);
        }

        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                int a = integer;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * Binds the badge once to the mine item: position 2 for special enterprises, otherwise 4 with
     * isShow and 3 without, matching the menu orders from onCreate. Visible sets -1 as the badge
     * number rather than a count; hidden removes the badge without animation.
     */
    public void updateMineBadgeVisible(boolean isVisible) {
        boolean isOldMode = AppInstance.getInstance().isOldMode();
        if (isOldMode) {
            if (mineBadgeView == null) {
                mineBadgeView = new QBadgeView(this);
                if (AppInstance.getInstance().isSpecialEnterprise()) {

                    mineBadgeView.bindTarget(menuView.getChildAt(2))
                            .setShowShadow(false)
                            .setGravityOffset(32, 4, true);
                }else {

                    mineBadgeView.bindTarget(menuView.getChildAt(AppInstance.getInstance().isShow() ? 4 : 3))
                            .setShowShadow(false)
                            .setGravityOffset(AppInstance.getInstance().isShow() ? 20 : 30, 7, true);
                }

            }
        } else {
            if (mineBadgeView == null) {
                mineBadgeView = new QBadgeView(this);
                if (AppInstance.getInstance().isSpecialEnterprise()) {

                    mineBadgeView.bindTarget(menuView.getChildAt(2))
                            .setShowShadow(false)
                            .setGravityOffset(32, 0, true);
                }else {

                    mineBadgeView.bindTarget(menuView.getChildAt(AppInstance.getInstance().isShow() ? 4 : 3))
                            .setShowShadow(false)
                            .setGravityOffset(AppInstance.getInstance().isShow() ? 20 : 36, 7, true);
                }

            }
        }
        if (isVisible) {
            mineBadgeView.setBadgeNumber(-1);
        } else {
            mineBadgeView.hide(false);
        }

    }

    /**
     * Called by the IM unread-count observer registered in initDataService.
     */
    @Override
    public void onCountChanged(int i) {
        updateMsgBadge(i);
    }

    //全局广播监听
    class MainBroadcastReceiver extends BroadcastReceiver {

        /**
         * On logout, clears login data and the SIP login. In the foreground it opens a new-task
         * dialog activity flagged with KEY_LOGOUT; in the background it logs out directly; both
         * paths stop LocationService. GO_HOME moves the pager to index 2, which is the workbench
         * when contacts is present. GO_RELOGIN logs out with the re-login flag.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_LOGOUT:
                    SharedPreferenceDao.getInstance(mContext).cleanLogin(false);
                    SipManage.getInstance().loginOut();
                    //判断应用前后台
                    boolean isForeground = MyLifecycleHandler.isApplicationVisible();
                    if (isForeground) {
                        Intent dialogActivityIntent = new Intent(mContext, DialogActivity.class);
                        dialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        dialogActivityIntent.putExtra("CONFIRM_VISIABLE", true);
                        dialogActivityIntent.putExtra("TITLE_TEXT", mContext.getString(R.string.warn_title_hint));
                        dialogActivityIntent.putExtra("CONTENT_TEXT", "登录保持失效，请重新登录");
                        dialogActivityIntent.putExtra("KEY_LOGOUT", true);
                        mContext.startActivity(dialogActivityIntent);
                        stopService(new Intent(MainPageActivity.this, LocationService.class));
                    } else {
                        SharedPreferenceDao.getInstance(getApplicationContext()).logout(MainPageActivity.this, false);
                        stopService(new Intent(MainPageActivity.this, LocationService.class));
                    }
                    break;
                case ACTION_GO_HOME:
                    viewPager.setCurrentItem(2, false);
                    break;
                case ACTION_GO_RELOGIN:
                    SharedPreferenceDao.getInstance(mContext).logout(mContext, true);
                    break;
            }

        }
    }
}
