/*
 * Sets up process-wide libraries from the host Application: MMKV storage, Stetho in dev mode,
 * logging, toast and display helpers, an activity lifecycle handler and ARouter-based routing. It
 * keeps the Application and the dev flag in static fields, which getApp and isDev read.
 */
package com.aldemex.libvanke;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.Stetho;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.aldemex.libvanke.base.AppLifecycleHandler;
import com.aldemex.libvanke.router.Router;
import com.aldemex.libvanke.router.routerimpl.ARouterUtils;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.ToastUtils;

/**
 * Application得到的初始化和一些工具类(Logger,Util,Toast)
 */
public class LibApplication {

    private static final String LOG_TAG = "zhuzheer";
    private static boolean sIsDev = false;
    private static Application sApp;

    private LibApplication() {
    }

    /**
     * Until this runs, getApp returns null and isDev returns false.
     */
    public static void init(Application application, boolean isDev) {
        sApp = application;
        sIsDev = isDev;
        MMKV.initialize(sApp);
        // Set after initialize; all MMKV logging is off outside dev mode.
        MMKV.setLogLevel(sIsDev ? MMKVLogLevel.LevelDebug : MMKVLogLevel.LevelNone);
        if (isDev) {
            Stetho.initializeWithDefaults(application);
        }

        // A logger failure is written to Log and does not stop the rest of the setup.
        try {
            Logger.init(LOG_TAG, isDev);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }
        ApplicationUtils.init(sApp);
        ToastUtils.init(application);


        AppLifecycleHandler appLifecycleHandler = new AppLifecycleHandler();
        application.registerActivityLifecycleCallbacks(appLifecycleHandler);
        initCrash(isDev);
        // ARouter's log and debug switches must be turned on before ARouter.init to take effect.
        if (LibApplication.isDev()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(sApp);
        // Runs after ARouter.init, handing Router the ARouter-backed implementation.
        Router.getInstance().init(sApp, ARouterUtils.getInstance());
        DisplayUtil.init(application);
    }

    public static Application getApp() {
        return sApp;
    }

    public static boolean isDev() {
        return sIsDev;
    }

    private static void initCrash(boolean isDev) {
    }
}
