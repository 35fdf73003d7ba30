/*
 * A process-wide singleton that collects per-call quality records and uploads them. init() checks
 * that the ORMLite and Gson libraries are present, then builds a CallQuality store and one worker
 * thread. Each later add, report and clear is queued on that single thread, so they run one at a
 * time in submission order. Until init() succeeds, those calls and setMinUploadNum return without
 * doing anything.
 */
package com.valletra.sdk.quality;

import android.content.Context;
import android.text.TextUtils;

import com.valletra.sdk.pjsua2.Logger;
import com.valletra.sdk.pjsua2.SipConfigSetting;
import com.valletra.sdk.quality.bean.CallSession;
import com.valletra.sdk.quality.orm.OrmConfig;
import com.valletra.sdk.quality.transaction.CallQuality;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 报表管理
 *
 */
public enum QualityManager {

    INSTANCE;

    public static final String TAG = "OrmManager";
    /**
     * Default minimum record count passed to CallQuality.init. setMinUploadNum changes it
     * afterwards.
     */
    private static final int MIN_UPLOAD_NUM = 100;
    private CallQuality mCallQuality;
    private ExecutorService mThreadService;
    private boolean mNeedReport = false;
    private boolean mDebug = false;

    public static QualityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean needReport, boolean debug) {
        mNeedReport = needReport;
        mDebug = debug;
        // Applied on every call, including repeated ones, so the audio layer's quality collection
        // follows the latest needReport flag.
        SipConfigSetting.with().getAudioParams().setAudQualityEnable(mNeedReport);
        // Setup happens only once. If it fails after the executor was created, mCallQuality stays
        // null and later init() calls do not retry.
        if (mThreadService != null) {
            return;
        }
        try {
            // 依赖库缺失时不启用质量统计
            Class.forName("com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper");
            Class.forName("com.google.gson.Gson");
            OrmConfig ormConfig = new OrmConfig(context.getApplicationContext());
            mThreadService = Executors.newSingleThreadExecutor();
            mCallQuality = new CallQuality();
            mCallQuality.init(ormConfig, MIN_UPLOAD_NUM);
        } catch (Exception e) {
            e.printStackTrace();
            mCallQuality = null;
        }
    }

    /**
     * 调整最低提交条数：默认是100条
     *
     */
    public QualityManager setMinUploadNum(int minUploadNum) {
        // Has no effect before a successful init(). Returns this for chaining.
        if (mCallQuality != null) {
            mCallQuality.setMinUploadNum(minUploadNum);
        }
        return this;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void addCallSession(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A raw substring filter: only JSON text that mentions the isPocRecKeepAlivePacket field
        // is queued, and this happens before any parsing.
        if (!json.contains("isPocRecKeepAlivePacket")) {
            return;
        }
        if (!mNeedReport || mCallQuality == null || mThreadService == null) {
            return;
        }
        mThreadService.submit(new Runnable() {
            @Override
            public void run() {
                CallSession callSession;
                try {
                    // Parsing happens on the worker thread. Malformed JSON leaves callSession
                    // null, and that null is still passed on to CallQuality.
                    callSession = new Gson().fromJson(json, new TypeToken<CallSession>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    callSession = null;
                }
                mCallQuality.addCallSession(callSession);
            }
        });
    }

    /**
     * 上报
     *
     */
    public void reportIfNeed(String url, String appKey, String appSecret, boolean checkNum) {
        if (!mNeedReport || mCallQuality == null || mThreadService == null || TextUtils.isEmpty(url)
            || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            // appSecret is printed only when it is empty and is otherwise masked as "***". The
            // mCallQuality and mThreadService entries log true when they are missing.
            Logger.e(TAG, "不符合提交条件：mNeedReport：" + mNeedReport + "，mCallQuality：" + (mCallQuality == null)
                    + "，mThreadService：" + (mThreadService == null) + "，url：" + url + "，appKey：" + appKey
                    + "，appSecret：" + (TextUtils.isEmpty(appSecret) ? appSecret : "***"));
            return;
        }
        mThreadService.submit(new Runnable() {
            @Override
            public void run() {
                mCallQuality.postCallSession(url, appKey, appSecret, checkNum);
            }
        });
    }

    /**
     * 异步清除session；
     *
     */
    public void clearSession(final List<CallSession> finalCallSessionList) {
        if (mCallQuality == null || mThreadService == null) {
            return;
        }
        // Queued behind any earlier adds and uploads on the same thread. Unlike the other calls,
        // it does not depend on the report flag.
        mThreadService.submit(new Runnable() {
            @Override
            public void run() {
                mCallQuality.clearSession(finalCallSessionList);
            }
        });
    }

}
