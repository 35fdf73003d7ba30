/*
 * Runs the app's main screen: a three-page ViewPager kept in step with a bottom navigation bar,
 * plus the startup work that begins when the screen is created. onCreate wires the pager and menu,
 * starts a permission chain (camera, then storage), fetches server time and contacts, starts the
 * IM connection and emoji sync services, and handles a VIEW intent that launched it. HTTP replies
 * return through onHttpSuc keyed by request id, where contacts are cached and stored, QR code
 * results are opened, and the push report is marked done. Lifecycle callbacks keep a "home exists"
 * flag in mCache, report the push id, refresh the upload token and show battery and system alert
 * prompts, while unread IM counts drive the first tab's badge.
 */
package com.norronex.activity.common.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.DialogActivity;
import com.norronex.activity.commom.TipsActivity;
import com.norronex.activity.login.HomeFragment;
import com.norronex.activity.search.DisposeSearch;
import com.norronex.activity.user.MineFragment;
import com.norronex.cache.MemCache;
import com.norronex.commonview.CircleBadgeView;
import com.norronex.dao.SPDao;
import com.norronex.entity.StaffsOrganization;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.entity.dbMaster.SysAlertMessDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.QrCodeParam;
import com.norronex.http.param.ReportInfoParam;
import com.norronex.http.response.CheckVersionResponse;
import com.norronex.http.response.ContactsResponse;
import com.norronex.http.response.QrCodeResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.AddressTypeResult;
import com.norronex.retrofit.result.getServerTimeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.searchmore.GuideViewActivity;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.service.ConnectIMServerService;
import com.norronex.service.LogIntentService;
import com.norronex.service.SyncEmojiService;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.ToastUtil;
import com.norronex.util.UpdateManager;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Registered in onCreate as an unread count observer for private, group and system conversations
 * and removed in onDestroy, so onCountChanged only fires while this screen exists.
 */
public class NewHomeActivity extends BaseActivity implements IUnReadMessageObserver {

    /**
     * Extras read by onNewIntent: GO_ACTIVITY holds a fully qualified class name to start, and
     * GO_ACTIVITY_PARAM a bundle copied onto that new intent.
     */
    public static final String GO_ACTIVITY = "goActivity";
    public static final String GO_ACTIVITY_PARAM = "GO_ACTIVITY_PARAM";
    /**
     * Menu item id passed to setSelectedItemId in onCreate; when absent, the notifications item is
     * selected.
     */
    public static final String SELECTED_FRAG = "SELECTED_FRAG";

    /**
     * The camera listener is rebuilt on every checkCameraStatePermission call, while the storage
     * listener is built once in onCreate and must exist before the camera callbacks call
     * checkStorageStatePermission.
     */
    private PermissionListener cameraStatePermissionListener;
    private PermissionListener storageStatePermissionListener;

    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Set in onCreate after the menu is inflated; the badge methods bind to its children 0, 1 and
     * 2, so they need onCreate to have run first.
     */
    BottomNavigationMenuView menuView;
    /**
     * Each badge view is created lazily on its first update and then reused for later counts.
     */
    private QBadgeView msgBadgeView;
    private QBadgeView homeBadgeView;
    private QBadgeView mineBadgeView;

    //viewpager
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Serves pages straight from listFragment by index, so the order of the adds in onCreate
     * decides which page sits at which position.
     */
    private FragmentPagerAdapter fAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three fragments and the three menu items; adding a page
            // means changing this count, the list and the menu together.
            return 3;
        }
    };

    static {
        // Runs once when the class loads, before any instance, so vector drawables from resources
        // can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Moves the pager to the tapped item's order value, so the orders in R.menu.navigation must be
     * 0, 1 and 2 in the same sequence as listFragment; returning true lets the item show as
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            viewPager.setCurrentItem(item.getOrder());
            return true;

        }

    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checks the menu item at the same position so that swiping keeps the bar in step with
            // taps.
            navigation.getMenu().getItem(position).setChecked(true);
            //检测token超时标识
            if (MemCache.getInstance().getBoolean("KEY_IS_TOKEN_EXPIRED")) {
                // When the expired token flag is set, the user is told and logged out, and the
                // flag is reset right after so the toast and logout happen once per expiry, on the
                // next page change.
                ToastUtil.toast(AppInstance.getInstance(), "登录超时,请重新登录(123)");
                dao.logout(NewHomeActivity.this);
                MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED", false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * exitTime holds the last back press for the double press exit; resumeTime holds when onResume
     * last did its work, used to skip repeats within one second.
     */
    private long exitTime = 0L;
    private long resumeTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The page change listener is added here, before the menu selection below, so the
        // programmatic selection and later swipes both go through it.
        viewPager.setAdapter(fAdapter);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        // An offscreen limit of 2 keeps pages on each side of the current one, so with three pages
        // none of them is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);

        // Index 0 is the conversation list, 1 the home page and 2 the mine page; the badge methods
        // use the same indices on the menu's children.
        listFragment.add(MyConversationListFragment.newInstance());
        listFragment.add(HomeFragment.newInstance("1"));
        listFragment.add(MineFragment.newInstance());

        // activity_main is also the main page's, which adds its own tabs: this home's three come
        // from its menu.
        navigation.inflateMenu(R.menu.navigation);
        // The listener is set before setSelectedItemId so that selecting the starting item also
        // moves the pager to its page.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(getIntent().getIntExtra(SELECTED_FRAG, R.id.navigation_notifications));
        // A null tint list keeps the icons' own colours instead of a tint applied by the bar.
        navigation.setItemIconTintList(null);

        // The cast relies on the bar's first child being its menu view; the badges are attached to
        // that view's item children.
        menuView = (BottomNavigationMenuView) navigation.getChildAt(0);

        //首页相关申请
        createStoragePermissionListeners();
        // Stores a server time paired with the local elapsed clock; the reply is handled inside
        // getServerTime.
        getServerTime();//获取服务器系统启动时间映射表
        // Camera is requested first and both its granted and denied callbacks then request
        // storage, which is why the storage listeners are created on the line above.
        checkCameraStatePermission();//检查权限，链已判断申请存储权限
        // The HMS connection is only opened when BuildProperties reports the EMUI system, and its
        // result code is only logged.
        if ("sys_emui".equals(BuildProperties.getSystem())) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    LogUtil.d("huawei hms push", "HMS connect end:" + rst);
                }
            });
        }

        //开启长连接中间窗
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // The connect service is started only when the IM client is not already connected.
            Intent connectIMServerService = new Intent(NewHomeActivity.this, ConnectIMServerService.class);
            startService(connectIMServerService);
        }
        //开始表情同步
        Intent syncEmojiService = new Intent(NewHomeActivity.this, SyncEmojiService.class);
        // Emoji sync is started on every creation of this screen.
        startService(syncEmojiService);

        //注册消息数监听
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);

        // Handles a link that launched this screen; onNewIntent repeats the same handling for
        // links that arrive while it is already running.
        handleSchemePullUp(getIntent());
        //请求联系人名单
        requestContacts();

        //添加连接状态监听器
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Only the kicked offline state is acted on: login data is always cleared, but the
                // warning dialog with KEY_LOGOUT is shown only while the app is in the foreground.
                if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    LogUtil.e(TAG, "被迫下线");
                    dao.cleanLogin();
                    if (MyLifecycleHandler.isApplicationInForeground()) {
                        Intent intent = new Intent(NewHomeActivity.this, DialogActivity.class);
                        // NEW_TASK is set because the dialog may be started from a listener
                        // callback rather than from a visible screen; CLEAR_TOP removes any
                        // screens above an existing dialog instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CONFIRM_VISIABLE", true);
                        intent.putExtra("TITLE_TEXT", getString(R.string.warn_title_hint));
                        intent.putExtra("CONTENT_TEXT", "你的账号已在其他地方登录，请确认账户安全");
                        intent.putExtra("KEY_LOGOUT", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Public entry that runs the same handling as onNewIntent on a given intent, for callers that
     * hold this activity instance.
     */
    public void toNewIntent(Intent intent){
        onNewIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is a fully qualified class name resolved below with Class.forName; an unknown
        // name is caught and only printed, so nothing is started.
        String goActivity = intent.getStringExtra(NewHomeActivity.GO_ACTIVITY);
        LogUtil.e(TAG , "onNewIntent " + goActivity);
        handleSchemePullUp(intent);

        if (!TextUtils.isEmpty(goActivity)) {
            try {

                Intent toActivityIntent = new Intent(NewHomeActivity.this, Class.forName(goActivity));
                Bundle param = intent.getBundleExtra(NewHomeActivity.GO_ACTIVITY_PARAM);
                // Extras are copied only when the bundle is present; a missing bundle starts the
                // target with no extras.
                if (param != null) {
                    toActivityIntent.putExtras(intent.getBundleExtra(NewHomeActivity.GO_ACTIVITY_PARAM));
                }
                startActivity(toActivityIntent);
                // When the target is the login screen, this home screen finishes after starting it
                // so it does not stay in the back stack under login.
                if ("com.norronex.activity.login.LoginActivity".equals(goActivity)) {// remove login activity whether is activity in the stack.
                    finish();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on ACTION_VIEW with a URI whose host is "api" and path "/qrcode" and whose qrcode
     * parameter is non-empty; for example a query of qrcode=ABC posts "ABC" as a QR_CODE type,
     * while any other intent is ignored.
     */
    private void handleSchemePullUp(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            LogUtil.d(TAG + " uri", uri.toString());
            if ("api".equals(uri.getHost()) && "/qrcode".equals(uri.getPath())) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("qrcode")))
                    postQrCode(uri.getQueryParameter("qrcode"), BarcodeFormat.QR_CODE.toString());
            }
        }
    }

    /**
     * Shows the progress dialog, then posts the code with its type and the device model; the reply
     * comes back to onHttpSuc under POST_QRCODE_ID.
     */
    public void postQrCode(String code, String type) {
        dialog.show();
        QrCodeParam param = new QrCodeParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.POST_QRCODE_ID);
        param.setCode(code);
        param.setCodeType(type);
        param.setModel(Build.MODEL);
        ActResponseHandler<QrCodeResponse> handler = new ActResponseHandler<>(this, QrCodeResponse.class);
        HttpExcutor.getInstance().post(this, "api/norronex/qrcode", param, handler);
    }

    /**
     * Fetches contacts only when none are cached, so after one success later creations of this
     * screen use the cache; the reply arrives under GET_CONTACTS_ID.
     */
    private void requestContacts() {
        if (null == mCache.getContacts()) {
            BaseGetParam param = new BaseGetParam() {
                @Override
                public void onInitApi() {
                    // The anonymous param sets its API path in onInitApi rather than passing it to
                    // get().
                    api = "api/norronex/contacts";
                }
            };
            param.setRequestId(HttpApiConfig.GET_CONTACTS_ID);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<ContactsResponse> handler = new ActResponseHandler<>(this, ContactsResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    /**
     * Failures only go to the base handler; no request here has its own failure handling.
     */
    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // Replies are told apart by the request id each param was given before sending.
        switch (what) {
            case HttpApiConfig.POST_QRCODE_ID:

                QrCodeResponse qrCodeResponse = (QrCodeResponse) obj;
                // A null result does nothing; "url" opens a web page using actionId as the
                // address, "tips" shows actionId as the message, and any other action type is
                // ignored.
                if (qrCodeResponse.getResult() != null) {
                    if ("url".equals(qrCodeResponse.getResult().getActionType())) {
                        gotoWeb(null, qrCodeResponse.getResult().getActionId());
                    } else if ("tips".equals(qrCodeResponse.getResult().getActionType())) {
                        // Touches outside the dialog do not close it, so the message is dismissed
                        // only with the close button.
                        new AlertDialog.Builder(this)
                                .setMessage(qrCodeResponse.getResult().getActionId())
                                .setNegativeButton(R.string.btn_close, null)
                                .show()
                                .setCanceledOnTouchOutside(false);
                    }
                }
                break;

            case HttpApiConfig.GET_CONTACTS_ID:
                ContactsResponse response = (ContactsResponse) obj;
                // The whole response is cached first, which is what stops requestContacts from
                // asking again.
                mCache.putContacts(response);

                List<StaffsOrganization> dataList = new ArrayList<>();
                dataList.addAll(response.getResult().getStaffsOrganizations());
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
                if (null != staffInfoDao) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // Each organization's staff rows are written in their own transaction with
                        // insert or replace, so a repeated fetch overwrites rows with the same key
                        // instead of adding duplicates.
                        staffInfoDao.insertOrReplaceInTx(dataList.get(i).getData());
                    }
                }

                break;

            case HttpApiConfig.POST_REPORT_INFO_ID:
                // Setting this flag makes reportInfo skip the upload on later resumes.
                mCache.put("KEY_IS_INFO_UPLOADED", true);
                break;

            default:

                break;
        }
    }

    /**
     * 获取用户房屋类型相关
     */
    public void getHouseType(final String account) {
        // Not called from this screen; loads the user's address type and area data through the Rx
        // API, and the caller passes the account so the saved type is stored under a key of
        // account plus "KEY_HOUSE_TYPE", one entry per account.
        HttpCall.getApiService()
                .getAddressType(null)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<AddressTypeResult>(this) {
                    @Override
                    public void onSuccess(AddressTypeResult addressTypeResult) {
                        //保存用户房屋类型
                        SPDao.getInstance().saveData(account + "KEY_HOUSE_TYPE", addressTypeResult.getAddress_type());
                        dao.putHouseAllArea(addressTypeResult.getAll_area());//保存全部区域信息
                        dao.putHouseAreaMapBuildings(addressTypeResult.getArea());//保存区域和楼号房屋信息
                        //如果跳转，就跳到搜索页面
                        if (addressTypeResult.is_jump()) {
                            Intent intent = DisposeSearch.getSearchIntent(NewHomeActivity.this, addressTypeResult.getAddress_type());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Compares the server version code with the installed one; for example server 12 against local
     * 10 with updateType 1 downloads at once with a fixed message, while any other updateType
     * shows a dialog where only the positive button starts the download.
     */
    @Deprecated
    private void checkVersion(CheckVersionResponse checkVersionResponse) {
        boolean isForceUpdate = true;
        final CheckVersionResponse.Result data = checkVersionResponse.getResult();
        if (data == null) {
            return;
        }

        long newV = data.getVersionCode();
        if (newV > AppInstance.getInstance().getVersionCode()) {
            isForceUpdate = data.getUpdateType() == 1;
            if (isForceUpdate) {
                String updateMessage = "发现新版本，你必须升级客户端才可以继续使用.";
                UpdateManager dlg = new UpdateManager(this);
                dlg.download(data.getPackageUrl(), updateMessage, isForceUpdate);
            } else {
                final String updateMessage = data.getDescription();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.apk_update_tips_title);
                builder.setMessage(updateMessage);
                final boolean finalIsForceUpdate = isForceUpdate;
                builder.setPositiveButton(R.string.apk_update_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateManager dlg = new UpdateManager(NewHomeActivity.this);
                        dlg.download(data.getPackageUrl(), updateMessage, finalIsForceUpdate);
                    }
                });
                builder.setNegativeButton(R.string.apk_update_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.setCanceledOnTouchOutside(false);
                // Button colours are set after show() because the dialog's buttons are only
                // available once it has been shown.
                dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.common_green));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Only back key presses are consumed here; releases and other keys go to the base
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit: with a first press at t=0 a toast shows and
            // exitTime becomes 0, a second at t=1500 finishes, while one at t=2500 just restarts
            // the window; exitTime starts at 0, so the first press always toasts.
            if (System.currentTimeMillis() - exitTime < 2000) {
                finish();
                // In test builds the process is also killed, so finishing does not leave it
                // running in the background.
                if (AppInstance.getInstance().isTest()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            } else {
                exitTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.toast_click_to_exit, Toast.LENGTH_SHORT).show();
            }

            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Uploads the push id until the uploaded flag is set in onHttpSuc; an empty push id skips this
     * run and it is tried again on a later resume.
     */
    private void reportInfo() {
        if (!mCache.getBoolean("KEY_IS_INFO_UPLOADED")) {
            String pushId = DeviceUtil.getPushId();
            if (!TextUtils.isEmpty(pushId)) {
                ReportInfoParam param = new ReportInfoParam();
                param.setRequestId(HttpApiConfig.POST_REPORT_INFO_ID);
                param.addHeader("Authorization", getHeaderToken());
                param.setPushId(pushId);
                ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
                HttpExcutor.getInstance().post(this, "api/norronex/v2/report", param, handler);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        // Work runs at most once per second: resumes at 0 ms and 600 ms run it once, then a resume
        // at 1200 ms runs it again.
        if ((System.currentTimeMillis() - resumeTime) >= 1000) {
            LogUtil.d(TAG, "resumeTime:" + resumeTime);
            resumeTime = System.currentTimeMillis();
            // Marks that the home screen exists; onDestroy sets it back to false.
            mCache.put("KEY_IS_HOME_EXIST", true);
            //上报设备token
            reportInfo();
            //更新七牛token
            QiniuUploader.initQiniuToken(this, null);
        } else {
            LogUtil.d(TAG, "resumeTime2:" + resumeTime);
        }
    }

    @Override
    protected void onRestart() {
        // onRestart only runs when returning from a stopped state, so the battery prompt and
        // system alert are not shown on first creation.
        super.onRestart();
        giveTipsToOpti();
        disposeSysAlertMess();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onResume and unregisters the unread observer added in onCreate.
        mCache.put("KEY_IS_HOME_EXIST", false);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    //处理系统提示
    private void disposeSysAlertMess() {
        // Reads the unread system alerts from the local database and opens TipsActivity for the
        // last one in the query result; it does not mark anything as read here.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        //显示未读的最新的系统提醒
        if (null != daoSession && daoSession.getSysAlertMessDao() != null) {
            // Both the session and the alert DAO are checked for null before querying; an empty
            // result starts nothing.
            List<SysAlertMess> list = daoSession.getSysAlertMessDao().queryBuilder().where(SysAlertMessDao.Properties.HasReaded.eq(false)).list();
            if (null != list && list.size() > 0) {
                Intent intent = new Intent(mContext, TipsActivity.class);
                intent.putExtra("tips_title_key", list.get(list.size() - 1).getTitle());
                intent.putExtra("tips_msg_id_key", list.get(list.size() - 1).getId());
                intent.putExtra("tips_msg_key", list.get(list.size() - 1).getMessage());
                intent.putExtra("tips_action_id_key", list.get(list.size() - 1).getDetailUrl());
                intent.putExtra("tips_action_type_key", list.get(list.size() - 1).getActionType());
                intent.putExtra("TIPS_OUT_TIME_KEY", list.get(list.size() - 1).getOut_time());
                intent.putExtra("TIPS_CREATED_KEY", list.get(list.size() - 1).getCreated());
                startActivity(intent);
            }
        }

    }

    /**
     * Only runs on API 23 and later while the stored flag is true (default true) and the app is
     * not yet exempt from battery optimisation.
     */
    private void giveTipsToOpti() {
        boolean batteryFlag = SPDao.getInstance().getData("KEY_IS_NEED_BATTERY_OPTIMISE", true, Boolean.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && batteryFlag) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
                // Pressing OK keeps the flag, so the prompt returns on later restarts until the
                // app is exempt; only the "don't remind" button saves false.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.warn_title_hint)
                        .setMessage("请在接下来的电池优化中选择[是]，这会消耗多一些的电量，但能让手机更快接收推送")
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The system request screen is opened for this package; any
                                    // failure to start it is swallowed, leaving the prompt to
                                    // appear on a later restart.
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //从此不在提醒
                                SPDao.getInstance().saveData("KEY_IS_NEED_BATTERY_OPTIMISE", false);
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * 首页相关申请
     */
    private void checkStorageStatePermission() {
        // Skipped while another Dexter request is in progress, so a storage check triggered then
        // is dropped rather than queued.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermission(storageStatePermissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void createStoragePermissionListeners() {
        // Granting storage does nothing further; denial shows a snackbar with a settings shortcut,
        // and a rationale request shows a dialog that cannot be cancelled.
        storageStatePermissionListener = new CompositePermissionListener(
                new com.karumi.dexter.listener.single.PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Assumes the layout has a view with id container to host the snackbar.
                        Snackbar.make((ViewGroup) findViewById(R.id.container), R.string.please_give_me_storage, Snackbar.LENGTH_LONG)
                                .setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens this app's system details page in a new task so
                                        // the user can grant the permission by hand.
                                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(myAppSettings);
                                    }
                                }).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest
                                                                           permission, final PermissionToken token) {
                        new android.app.AlertDialog.Builder(NewHomeActivity.this).setTitle(R.string.permission_rationale_title)
                                .setMessage(R.string.please_give_me_storage)
                                .setNegativeButton(R.string.permission_rationale_denied, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Dexter waits on the token, so each button must either
                                        // cancel or continue the request to end it.
                                        token.cancelPermissionRequest();
                                    }
                                })
                                .setPositiveButton(R.string.permission_rationale_granted, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        token.continuePermissionRequest();
                                    }
                                })
                                .setIcon(R.drawable.ic_launcher)
                                .setCancelable(false)
                                .show();
                    }


                });
    }

    private void checkCameraStatePermission() {
        // Rebuilds the listener on each call before checking, then checks only when no other
        // Dexter request is running.
        createCameraPermissionListeners();
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermission(cameraStatePermissionListener, Manifest.permission.CAMERA);
        }
    }

    private void createCameraPermissionListeners() {
        cameraStatePermissionListener = new CompositePermissionListener(
                new com.karumi.dexter.listener.single.PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Granting camera moves straight on to the storage check.
                        checkStorageStatePermission();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Snackbar.make((ViewGroup) findViewById(R.id.container), R.string.please_give_me_camera, Snackbar.LENGTH_LONG)
                                .setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(myAppSettings);
                                    }
                                }).show();
                        // Denial also moves on to the storage check, so storage is asked for
                        // whether or not camera was granted.
                        checkStorageStatePermission();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest
                                                                           permission, final PermissionToken token) {
                        new android.app.AlertDialog.Builder(NewHomeActivity.this).setTitle(R.string.permission_rationale_title)
                                .setMessage(R.string.please_give_me_camera)
                                .setNegativeButton(R.string.permission_rationale_denied, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        token.cancelPermissionRequest();
                                    }
                                })
                                .setPositiveButton(R.string.permission_rationale_granted, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Continuing lets Dexter show the system permission
                                        // prompt; cancelling ends the request.
                                        token.continuePermissionRequest();
                                    }
                                })
                                .setIcon(R.drawable.ic_launcher)
                                .setCancelable(false)
                                .show();
                    }
                });
    }

    /**
     * 记录从首页（如 Banner）打开的模块
     */
    public void eventLog(String fromType, String fromId, String toType, String toId) {
        // Hands the four source and target strings to LogIntentService, which runs separately from
        // this screen.
        Intent intent = new Intent(this, LogIntentService.class);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("FROM_ID", fromId);
        intent.putExtra("TO_TYPE", toType);
        intent.putExtra("TO_ID", toId);
        startService(intent);
    }

    private void getServerTime() {
        // Subscribes with a null context, so no screen is tied to this call.
        HttpCall.getApiService()
                .getServerTime()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<getServerTimeResult>(null) {
                    @Override
                    public void onSuccess(getServerTimeResult value) {
                        // Saves the local elapsed clock at reply time with the server timestamp in
                        // milliseconds, turning a ts of 5 into 5000, so a later server time can be
                        // estimated as the saved server time plus elapsed time since the saved
                        // clock value.
                        SPDao.getInstance().saveData("KEY_SOME_BOOTED_TIME", SystemClock.elapsedRealtime());
                        SPDao.getInstance().saveData("KEY_SOME_SERVER_TIME", value.getTs() * 1000L);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures are only logged; the previous saved pair, if any, stays in
                        // place.
                        Log.e("ddd", code + "-------" + message);
                    }
                });
    }

    /**
     * 更新模块一消息未读数
     */
    public void updateMsgBadge(int count) {
        // Binds to menu child 0, the conversation tab; counts above 99 show "···" instead of the
        // number, so 150 shows "···" and 42 shows 42.
        if (msgBadgeView == null) {
            msgBadgeView = new CircleBadgeView(this);
            msgBadgeView.bindTarget(menuView.getChildAt(0))
                    .setShowShadow(false)
                    .setBadgePadding(9, true)
                    .setGravityOffset(32, 2, true);
        }

        if (count > 99) {
            msgBadgeView.setBadgeText("···");
        } else {
            msgBadgeView.setBadgeNumber(count);
        }
    }

    /**
     * 更新模块二未读数
     */
    public void updateHomeBadge(int count) {
        // Same rules as the message badge but bound to menu child 1, the home tab.
        if (homeBadgeView == null) {
            homeBadgeView = new CircleBadgeView(this);
            homeBadgeView.bindTarget(menuView.getChildAt(1))
                    .setShowShadow(false)
                    .setBadgePadding(9, true)
                    .setGravityOffset(32, 2, true);
        }

        if (count > 99) {
            homeBadgeView.setBadgeText("···");
        } else {
            homeBadgeView.setBadgeNumber(count);
        }
    }

    /**
     * 更新模块三角标显示
     */
    public void updateMineBadgeVisible(boolean visible) {
        if (mineBadgeView == null) {
            mineBadgeView = new QBadgeView(this);
            mineBadgeView.bindTarget(menuView.getChildAt(2))
                    .setShowShadow(false)
                    .setGravityOffset(46, 5, true);
        }

        // A number of -1 makes QBadgeView draw a plain dot without digits; hide(false) removes it
        // without animation.
        if (visible)
            mineBadgeView.setBadgeNumber(-1);
        else
            mineBadgeView.hide(false);
    }

    @Override
    public void onCountChanged(int count) {
        // Each unread count change from the IM library goes straight to the conversation tab
        // badge.
        updateMsgBadge(count);
    }

    public void showGuideView() {
        // The shown flag is keyed by username plus a fixed suffix, so each user sees the guide
        // once; the flag is saved right after starting the guide, not when it closes.
        boolean guideShown = SPDao.getInstance().getData(dao.getSafe("username") + "2131230998", false, Boolean.class);
        if (!guideShown) {
            Intent intent = new Intent(this, GuideViewActivity.class);
            intent.putExtra("GUIDE_VIEWS", new int[]{R.drawable.home_guide0, R.drawable.home_guide1, R.drawable.home_guide2});
            startActivity(intent);
            SPDao.getInstance().saveData(dao.getSafe("username") + "2131230998", true);
        }
    }
}
