/*
 * Fetches a time from NTP servers and stores it, then reports it as a tracking event. initTimeDif2
 * tries the hosts in array order on an RxJava io thread and stops at the first one that answers.
 * It stores that server time together with the device's elapsed-since-boot reading in SPDao.
 * reportNTPTime reads the stored server time back and sends it next to the device wall-clock time.
 * The two methods share only the "KEY_SOME_SERVER_TIME" entry, so reporting before any successful
 * sync sends the default 0.
 */
package com.norronex.util.ntp;

import android.os.SystemClock;

import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NtpUtils {

    /**
     * ntp服务器，按顺序依次尝试
     */
    private static String[] ntpServerHost = {"ntp1.aliyun.com1", "cn.pool.ntp.org", "time1.cloud.tencent.com", "ntp3.aliyun.com1", "time.apple.com"};


    /**
     * Returns -1 as a sentinel when the request fails, otherwise whatever the client reports. A
     * new client is built for each host, so no state carries between attempts.
     */
    private static long getTimeFromNtpServer(String ntpHost) {
        SyncNTPClient client = new SyncNTPClient();
        boolean isSucess = client.requestTime(ntpHost, 3000);
        if (!isSucess) {
            return -1;
        }
        return client.getNtpTime();
    }

    /**
     * Returns at once, because the lookups run on Schedulers.io() and the result is only handled
     * in onNext.
     */
    public static void initTimeDif2() {
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            // For example, if the first two hosts fail and the third answers, one value is emitted
            // and the loop breaks, so the last two are never contacted; if all five fail, the
            // check after the fifth failure takes the error path, whose handler does nothing.
            for (int i = 0; i < ntpServerHost.length; i++) {
                long timeNtp = getTimeFromNtpServer(ntpServerHost[i]);
                if (timeNtp != -1) {
                    emitter.onNext(timeNtp);
                    break;
                }
                if (i == ntpServerHost.length - 1) {
                    emitter.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long NTPServerTime) {
                        // Only times above this fixed threshold are stored; a smaller value leaves
                        // the previously saved pair untouched.
                        if (NTPServerTime > 1560751820549L) {
                            // Read right before the server time is saved, so the two values
                            // describe the same moment; SystemClock.elapsedRealtime counts from
                            // boot and is not affected by changes to the wall clock.
                            SPDao.getInstance().saveData("KEY_SOME_BOOTED_TIME", SystemClock.elapsedRealtime());
                            SPDao.getInstance().saveData("KEY_SOME_SERVER_TIME", NTPServerTime);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 上报ntp校准时间
     */
    public static void reportNTPTime() {
        MeResult userBean = SharedPreferenceDao.getInstance().getStaffMe();
        // Nothing is reported when no staff record is cached or its id is 0.
        if (userBean == null || userBean.getId() == 0) {
            return;
        }
        EventTrackingMap eventTrackingMap = new EventTrackingMap();
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_APP_CALIBRATION_TIME);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.EventIdClick.ZYT_APP_CALIBRATION_TIME);
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, "校准时间");
        // The value is "deviceMillis,serverMillis"; with no stored sync it becomes "<current
        // millis>,0".
        eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, System.currentTimeMillis() + "," + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class));
        EventTracking.eventTrackingMoke(eventTrackingMap);
    }
}
