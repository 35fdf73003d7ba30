/*
 * Static helpers around the Alibaba Mobile Analytics (MAN) SDK. Each helper fetches the service
 * from MANServiceProvider on every call rather than caching it, then hands work to one of two
 * objects. MANAnalytics handles setup, user accounts and hits sent through the default tracker,
 * while MANPageHitHelper handles page appear, disappear and page properties. initManServiceSdk
 * also turns off automatic Activity page tracking, so page hits come only from the manual calls
 * below.
 */
package com.norronex.util.alibaba;

import android.app.Activity;

import com.alibaba.sdk.android.man.MANAnalytics;
import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANPageHitHelper;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.norronex.AppInstance;

import java.util.Map;

/**
 * 移动分析
 * 阿里移动分析(MobileAnalyticsSDK)旨在向开发者和产品运营人员详细展现产品的运行状态、用户的行为喜好。从海量的数据中提供解决方案，
 * 以指导产品不断优化，运营不断提效。
 */

public class AliMobileAnalyticsUtils {


    /**
     * Debug mode and the app version are set before init, and automatic page tracking is switched
     * off after it.
     */
    public static void initManServiceSdk(AppInstance application) {
        MANService manService = MANServiceProvider.getService();
        MANAnalytics manAnalytics = manService.getMANAnalytics();
        manAnalytics.turnOnDebug();
        manAnalytics.setAppVersion(application.getVersionName());
        // The AppInstance is passed as both arguments, so it serves as the Application and as the
        // second parameter's type.
        manAnalytics.init(application, application);
        //关闭Activity自动页面打点
        manAnalytics.turnOffAutoPageTrack();
    }

    /**
     * 用户注册
     */
    public static void userRegisterAccount() {
        MANService manService = MANServiceProvider.getService();
        MANAnalytics mananalytics = manService.getMANAnalytics();

        mananalytics.userRegister("usernick");
    }

    /**
     * 更新用户帐号,用户登录
     */
    public static void loginUserAccount() {
        // Login and logout both go through the private updateUserAccount, so they share one SDK
        // call and differ only in the values passed.
        updateUserAccount("usernick", "userid");
    }

    /**
     * 用户登出
     */
    public static void logOutUserAccount() {
        // Same SDK call as login, with both the nick and the id passed as empty strings.
        updateUserAccount("", "");
    }

    /**
     * 更新用戶帳號
     */
    private static void updateUserAccount(String usernick, String userId) {
        MANService manService = MANServiceProvider.getService();
        MANAnalytics mananalytics = manService.getMANAnalytics();

        mananalytics.updateUserAccount(usernick, userId);
    }

    /**
     * 关闭自动页面打点
     */
    public static void turnOffAutoPageTrack() {
        MANService service = MANServiceProvider.getService();
        MANAnalytics analytics = service.getMANAnalytics();
        analytics.turnOffAutoPageTrack();
    }

    /**
     * 页面出现时打点
     */
    public static void activityPageAppear(Activity activity) {
        MANService service = MANServiceProvider.getService();
        MANPageHitHelper mManPageHitHelper = service.getMANPageHitHelper();

        // Pair with activityPageDisAppear on the same Activity; with automatic tracking turned
        // off, these two calls mark the page visit by hand.
        mManPageHitHelper.pageAppear(activity);
    }

    /**
     * 页面消失时打点
     */
    public static void activityPageDisAppear(Activity activity) {
        MANService service = MANServiceProvider.getService();
        MANPageHitHelper mManPageHitHelper = service.getMANPageHitHelper();

        mManPageHitHelper.pageDisAppear(activity);
    }

    // 将页面停留时间等属性信息通过PageHit一起采集上报
    public static void updatePageProperties(Map<String, String> map) {
        MANService manService = MANServiceProvider.getService();
        MANPageHitHelper mManPageHitHelper = manService.getMANPageHitHelper();

        mManPageHitHelper.updatePageProperties(map);
    }

    /**
     * Builds a custom event named by eventId and tagged with its page and duration, then sends it
     * through the same default tracker as basePageBuriedPoint.
     */
    public static void customPageHit(String eventPage, String eventId, Map<String, String> map, long duration) {
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventId);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(eventPage);
        // A null map skips setProperties, so the hit carries no custom properties instead of
        // failing.
        if (map != null) {
            builder.setProperties(map);
        }
        MANService manService = MANServiceProvider.getService();
        MANAnalytics manAnalytics = manService.getMANAnalytics();
        manAnalytics.getDefaultTracker().send(builder.build());
    }

    /**
     * 手动埋点
     */
    public static void basePageBuriedPoint(String pageName, String referPage, long duration,
                                           Map<String, String> map) {
        // Builds a complete page hit directly, with its referring page and duration, without going
        // through MANPageHitHelper, so it needs no appear or disappear calls.
        MANPageHitBuilder builder = new MANPageHitBuilder(pageName);
        builder.setReferPage(referPage);
        builder.setDurationOnPage(duration);
        if (map != null) {
            builder.setProperties(map);
        }
        MANService manService = MANServiceProvider.getService();
        MANAnalytics manAnalytics = manService.getMANAnalytics();
        manAnalytics.getDefaultTracker().send(builder.build());
    }
}
