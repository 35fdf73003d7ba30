/*
 * Application subclass that sets up process-wide services and holds app-wide state, reached
 * through the static getInstance. onCreate reads the process name from /proc and branches. In the
 * main process it compares the MD5 of the signing certificate with the SIGNATURE manifest metadata
 * and exits on a mismatch; otherwise initMainProcess does routing, preference and network setup on
 * the main thread and hands database, image loader, analytics and alert-receiver setup to a
 * background thread. The web process sets up only the image loader, WeiXinUtils and SPDao.
 * Debounced alert broadcasts become SysAlertActivity launches for stored alert messages.
 */
package com.norronex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.LocationClient;
import com.karumi.dexter.Dexter;
import com.norronex.activity.common.SysAlertActivity;
import com.norronex.activity.laugage.MultiLanguageUtil;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.dao.kv.KeyValue;
import com.norronex.entity.AlertMessage;
import com.norronex.entity.dbMaster.DaoMaster;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.update.MySQLiteOpenHelper;
import com.norronex.http.LbHandleException;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ChannelUtil;
import com.norronex.util.MD5Util;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.PackageUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.ntp.NtpUtils;
import com.norronex.util.safe.DebugManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.wyguide.BuildConfig;
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;

public class AppInstance extends Application {

    /**
     * Action string that delayInit registers the receiver for and that
     * MyBroadCardReceiver.onReceive checks again.
     */
    public static final String SYSTEM_ALERT = "SYSTEM_ALERT_FILTER";
    /**
     * Set first thing in onCreate, before any other setup, so getInstance returns this object to
     * code run during initialization, including the background thread in delayInit.
     */
    private static AppInstance appInstance;
    /**
     * Stays null until setDaoSession gets a non-empty account, so readers such as the alert
     * receiver must handle null.
     */
    private DaoSession daoSession;
    private int versionCode;
    private String versionName;
    private String APIVersion;
    public static String token;
    public boolean isShow = true;
    public String route;
    public String taskName;
    public long startTime;
    public boolean IMInited = false;
    public boolean haveBpassPermission = false;
    /**
     * Starts as true but initMainProcess overwrites it from user data with a default of false, so
     * a missing KEY_IS_OLD entry turns it false in the main process.
     */
    public boolean isOldMode = true;
    public boolean isTask;

    public static final String SPECIALENTERPRISECODE = "dcwx0001";
    /**
     * Static, so one subject is shared by every receiver instance; it is created on the first
     * SYSTEM_ALERT broadcast.
     */
    private static PublishSubject<String> publishSubject;
    public static final String HyteraModel = "msm8953 for arm64";
    /**
     * Cache for isSpecialEnterprise; "-" marks that no organization code was stored.
     */
    public String enterpriseCode;

    @Override
    public void onCreate() {
        appInstance = this;
        MultiLanguageUtil.INSTANCE.saveSystemCurrentLanguage(this);
        super.onCreate();
        startTime = System.currentTimeMillis();
        // MMKV is initialized before the process-specific branch, so both processes have it.
        MMKV.initialize(this);
        KeyValue.INSTANCE.userIn();
        // The process name decides which setup runs; a process matching neither case gets only the
        // steps above.
        String currentProcessName = getProcessName1();
        switch (currentProcessName) {
            case "com.aldemex.wyguide": // 主进程
                String s1 = getSignMD5Str();
                String s2 = PackageUtil.getMetaData(this, "SIGNATURE");
                // A mismatch ends the process before initMainProcess runs, so none of the
                // main-process services are set up.
                if (!s1.equals(s2)) {
                    exit();
                    return;
                }
                initMainProcess();
                break;
            case "com.aldemex.wyguide:webprocess":
                // The web process skips routing, network, database and analytics setup, and runs
                // the image loader init on the main thread instead of in delayInit's thread.
                initImageLoader(this);
                WeiXinUtils.getInstance().init(this);
                SPDao.init(this.getApplicationContext());
                break;
        }
    }

    private void initMainProcess() {
        // Routing log and debug switches are set before ARouter.init, and only when isTest is
        // true.
        if (isTest()) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();
        }

        ARouter.init(this);
        // SPDao is initialized before delayInit and the preference reads below, because both the
        // background thread's NTP step and those reads call SPDao.getInstance.
        SPDao.init(this.getApplicationContext());
        initLib();

        // delayInit returns at once, so the fields read next do not wait for the database or image
        // loader.
        delayInit();
        isOldMode = SPDao.getInstance().getUserData("KEY_IS_OLD", false, Boolean.class);
        // Unlike the per-user reads around it, this flag uses app-wide getData with a default of
        // true.
        isShow = SPDao.getInstance().getData("key_label_has_wo", true, Boolean.class);
        route = SPDao.getInstance().getUserData("key_task_route", "", String.class);

        MultiLanguageUtil.INSTANCE.setConfiguration(this, 0);

        // The crash handler is installed last, so an exception thrown earlier in this method
        // reaches whatever handler was set before.
        DebugManager.getInstance().startListenDebug();
        CrashHanlder instance = CrashHanlder.getInstance();
        instance.init(this);
    }

    private void delayInit() {
        // Everything below runs on one plain background thread, so getDaoSession can still return
        // null until this thread has reached setDaoSession.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //初始化dao
                setDaoSession(SharedPreferenceDao.getInstance(appInstance).getSafe("username"));
                initNtpTime();
                Dexter.initialize(appInstance);
                initImageLoader(appInstance);
                // Lifecycle callbacks are registered from this thread, so only activity events
                // after this point reach MyLifecycleHandler.
                AppInstance.this.registerActivityLifecycleCallbacks(new MyLifecycleHandler());
                //U+M初始化
                UMConfigure.setLogEnabled(true);
                String umengAppKey = PackageUtil.getMetaData(appInstance, "UMENG_APPKEY");
                //预初始化
                UMConfigure.preInit(appInstance, umengAppKey, ChannelUtil.getCurrentChannel());
                // With analytics crash capture off, uncaught exceptions are handled by
                // CrashHanlder alone.
                MobclickAgent.setCatchUncaughtExceptions(false);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

                if (SPDao.getInstance().getData("KEY_AGREE_PRIVATE_TIME", 0L, Long.class) != 0) {
                    UMConfigure.init(appInstance, umengAppKey, ChannelUtil.getCurrentChannel(),
                            UMConfigure.DEVICE_TYPE_PHONE, "");
                }
                WeiXinUtils.getInstance().init(appInstance);
                // 监听系统弹窗广播，主动提醒
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SYSTEM_ALERT);
                // Registered with LocalBroadcastManager, so only broadcasts sent through
                // LocalBroadcastManager inside this app reach the receiver.
                LocalBroadcastManager.getInstance(appInstance).registerReceiver(new MyBroadCardReceiver(), intentFilter);
            }
        }.start();
    }


    private void initLib() {
        LibApplication.init(this, isTest());
        HttpManager.init(this, isTest(), HttpApiConfig.getServerHost(), HttpCall.getOKHttpClient());
        // Errors in BaseSubscriber requests are wrapped in an LbHandleException built from the
        // action; the group argument is ignored.
        BaseSubscriber.setBuilder(new BaseSubscriber.Builder().setHandleException((action, group) -> new LbHandleException(action)));
    }

    private void initCommonProcess() {

    }

    private void initNtpTime(){
        // The stored KEY_SOME_BOOTED_TIME is reset to -1 on every main-process start, before
        // NtpUtils.initTimeDif2 runs.
        SPDao.getInstance().saveData("KEY_SOME_BOOTED_TIME",-1L);
        NtpUtils.initTimeDif2();
    }

    private RefWatcher mRefWatcher;

    @Override
    public void attachBaseContext(Context base) {
        MultiLanguageUtil.INSTANCE.saveSystemCurrentLanguage(base);
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the location privacy consent is set in every
        // process before any of the setup there.
        LocationClient.setAgreePrivacy(true);
        MultiLanguageUtil.INSTANCE.setConfiguration(this.getApplicationContext(), 0);
        // MultiDex.install comes last in attachBaseContext, before onCreate touches classes that
        // may live in secondary dex files.
        MultiDex.install(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language configuration is reapplied after each configuration change.
        MultiLanguageUtil.INSTANCE.setConfiguration(this.getApplicationContext(), 0);
    }

    public void setDaoSession(String account) {
        if (!TextUtils.isEmpty(account)) {
            // The account string is the database name passed to the helper, so each account gets
            // its own database; a later call with another account replaces the session.
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this, account, null);
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        } else {
            Log.w("Application", "Account is empty,init db failed");
        }
    }

    /**
     * 获取daoSession
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Universal-image-loader
     */
    private void initImageLoader(Context context) {
        // Disk cache lives in norronex/imageCache from StorageUtils.getOwnCacheDirectory, has no
        // size limit, and names files by the hash code of the URL.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "norronex/imageCache");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic_380) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_pic_380) // uri为空时显示的图片
                .showImageOnFail(R.drawable.default_pic_380) // 设置图片下载失败或解码错误显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(200, false, true, true)) // 淡入
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context, 30 * 1000, 30 * 1000))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

        // Library logs are switched off only when isTest is true; otherwise the writeDebugLogs
        // setting from the builder stays in effect.
        if (isTest()) {
            L.writeDebugLogs(false);
            L.writeLogs(false);
        }
    }

    public boolean isSpecialEnterprise() {
        // The organization code is read once and cached. Stored "dcwx0001" gives true on this and
        // every later call; stored "" caches "-" and returns false, so later calls skip the read.
        if (TextUtils.isEmpty(enterpriseCode)) {
            String code = SPDao.getInstance().getUserData("current_orga", "", String.class);
            if (TextUtils.isEmpty(code)) {
                enterpriseCode = "-";
                return false;
            } else {
                enterpriseCode = code;
            }
        }
        return SPECIALENTERPRISECODE.equals(enterpriseCode);
    }

    public boolean isTest() {
        return BuildConfig.IS_DEV;
    }

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static AppInstance getInstance() {
        return appInstance;
    }


    public int getVersionCode() {
        // Values of 0 or below count as not yet read, so a failed lookup leaves 0 and is retried
        // on the next call, as a null versionName or APIVersion is below.
        if (versionCode <= 0) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        if (versionName == null) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public String getAPIVersion() {
        if (APIVersion == null) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                // String concatenation turns a missing API_VERSION entry into the text "null",
                // which is cached like any other value.
                APIVersion = "" + packageInfo.applicationInfo.metaData.get("API_VERSION");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return APIVersion;
    }

    private String getSignMD5Str() {
        String signMD5Str = "";
        try {
            // Only the first signing certificate is hashed; if the package lookup fails the method
            // returns an empty string.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            signMD5Str = MD5Util.encryptionMD5(signature.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signMD5Str;
    }

    public void exit() {
        // Ends the whole process with status 1, without finishing activities.
        System.exit(1);
    }

    public String getProcessName1() {
        String cmdLine = null;
        FileReader file = null;
        BufferedReader bufferedReader = null;
        try {
            // cmdline holds the process name followed by a NUL byte; readLine keeps it and trim
            // removes it, since trim drops characters up to U+0020. Any read error is printed and
            // the method returns null.
            file = new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline");
            bufferedReader = new BufferedReader(file);
            cmdLine = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmdLine;
    }


    /**
     * 获取短host
     */
    public String getEnv() {
        String host = "";
        // Only dev builds derive a value: the first dot-separated label of the server host, so a
        // host starting "test1." gives "test1". A first label of "vsapp" is mapped to "", and
        // release builds and parse failures also give "".
        if (isTest()) {

            try {
                Uri uri = Uri.parse(HttpApiConfig.getServerHost());
                host = uri.getHost().split("\\.")[0];
            } catch (Exception e) {
                host = "";
            }
        }
        if ("vsapp".equals(host)) {
            host = "";
        }
        return host;
    }

    public String getToken() {
        // Reads the stored token on each call; the static token field is not consulted.
        return SharedPreferenceDao.getInstance(this).getSafe("token");
    }

    public boolean isHaveBpassPermission() {
        return haveBpassPermission;
    }

    public void setHaveBpassPermission(boolean haveBpassPermission) {
        this.haveBpassPermission = haveBpassPermission;
    }

    public boolean isOldMode() {
        return isOldMode;
    }

    public void setOldMode(boolean oldMode) {
        isOldMode = oldMode;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getStartTime() {
        return startTime;
    }

    public RefWatcher getRefWatcher() {
        return getInstance().mRefWatcher;
    }

    public static class MyBroadCardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SYSTEM_ALERT)) {

                // The subject and its subscription are built on the first broadcast only; later
                // broadcasts just emit into it, so the context captured by the subscriber is the
                // one from that first onReceive.
                if (publishSubject == null) {
                    publishSubject = PublishSubject.create();
                    // debounce waits until 1.5 seconds pass with no new broadcast, so a burst of
                    // alerts triggers one pass after its last broadcast; the pass runs on RxJava's
                    // computation scheduler, off the main thread.
                    publishSubject.debounce(1500, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            DaoSession daoSession = getInstance().getDaoSession();
                            if (daoSession == null) {
                                return;
                            }
                            List<AlertMessage> alertMessageList = daoSession.getAlertMessageDao().loadAll();
                            for (int i = 0; i < alertMessageList.size(); i++) {
                                AlertMessage alertMessage = alertMessageList.get(i);
                                // Messages whose id is in SysAlertActivity.showedIDs are skipped;
                                // messages met while the app is in the background are not started
                                // and remain eligible on a later broadcast.
                                if (SysAlertActivity.showedIDs.contains(alertMessage.getId())) {
                                    continue;
                                }
                                if (MyLifecycleHandler.isApplicationInForeground()) {
                                    // One activity is started per unseen message;
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the context here is
                                    // not an activity.
                                    Intent intent = new Intent(context, SysAlertActivity.class);
                                    intent.putExtra(SysAlertActivity.TAG, alertMessage);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                // The subscriber ignores the payload; each call only restarts the debounce timer.
                publishSubject.onNext("1");

            }
        }
    }
}
