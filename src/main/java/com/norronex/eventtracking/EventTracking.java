/*
 * Builds tracking events and posts them to the report API. The page-view and click helpers fill an
 * EventTrackingMap, which already carries user and device fields, with the event type, id,
 * description and module. Each overload then hands its input to the next one: a single map is
 * wrapped in a one-element reportList inside EventTrackingParams, which is sent asynchronously.
 * When isRestartApp is set, the app relaunches after either success or failure, so a failed report
 * still leads to the restart.
 */
package com.norronex.eventtracking;

import com.blankj.utilcode.util.AppUtils;
import com.norronex.AppInstance;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件上报工具类
 */
public class EventTracking {

    /**
     * 仅上报页面浏览事件
     *
     * @param eventId          事件目标点ID
     * @param eventDescription 事件描述
     */
    public static void commonEventTrackingMokePV(String eventId, String eventDescription) {
        // An empty string is stored as the module when the caller gives none.
        commonEventTrackingMokePV(eventId, eventDescription, "");
    }

    /**
     * 仅上报页面浏览事件
     *
     * @param eventId          事件目标点ID
     * @param eventDescription 事件描述
     * @param firstModule      事件归属模块
     */
    public static void commonEventTrackingMokePV(String eventId, String eventDescription, Object firstModule) {
        EventTrackingMap eventTrackingMap = new EventTrackingMap();
        // The event type is the only field that differs from the click variant.
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_PAGE_VIEW);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, eventId);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, eventDescription);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, firstModule);
        eventTrackingMoke(eventTrackingMap);
    }

    /**
     * 仅上报按钮点击事件
     *
     * @param eventId          事件目标点ID
     * @param eventDescription 事件描述
     */
    public static void commonEventTrackingMokeClick(String eventId, String eventDescription) {
        // An empty string is stored as the module when the caller gives none.
        commonEventTrackingMokeClick(eventId, eventDescription, "");
    }

    /**
     * 仅上报按钮点击事件
     *
     * @param eventId          事件目标点ID
     * @param eventDescription 事件描述
     * @param firstModule      事件归属模块
     */
    public static void commonEventTrackingMokeClick(String eventId, String eventDescription, Object firstModule) {
        EventTrackingMap eventTrackingMap = new EventTrackingMap();
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_BUTTON_CLICK);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, eventId);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, eventDescription);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, firstModule);
        eventTrackingMoke(eventTrackingMap);
    }

    /**
     * 事件上报方法
     */
    public static void eventTrackingMoke(HashMap<Object, Object> param) {
        eventTrackingMoke(param, false);
    }

    /**
     * 事件上报方法
     *
     * @param isRestartApp 上报结束后是否重启应用
     */
    public static void eventTrackingMoke(HashMap<Object, Object> param, boolean isRestartApp) {
        EventTrackingParams eventTrackingParams = new EventTrackingParams();
        ArrayList<HashMap<Object, Object>> reportList = new ArrayList<>();
        reportList.add(param);
        // Each call through this path sends exactly one event. Callers can send a batch by filling
        // EventTrackingParams themselves.
        eventTrackingParams.reportList = reportList;
        eventTrackingMoke(eventTrackingParams, isRestartApp);
    }

    /**
     * 事件上报方法
     */
    public static void eventTrackingMoke(EventTrackingParams eventTrackingParams) {
        eventTrackingMoke(eventTrackingParams, false);
    }

    /**
     * 事件上报方法
     *
     * @param isRestartApp 上报结束后是否重启应用
     */
    public static void eventTrackingMoke(EventTrackingParams eventTrackingParams, final boolean isRestartApp) {
        // The request is asynchronous, so this method returns before the report finishes. Any
        // restart happens later, in the callbacks below.
        HttpCall.getGalaxyApiService().apiReport(eventTrackingParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(AppInstance.getInstance(), false) {
                    @Override
                    public void onSuccess(Object obj) {
                        // Relaunching only after the response keeps the report from being cut off
                        // by the restart.
                        if (isRestartApp) {
                            AppUtils.relaunchApp(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure relaunches too, so the restart does not depend on the report
                        // going through.
                        if (isRestartApp) {
                            AppUtils.relaunchApp(true);
                        }
                    }
                });
    }
}
