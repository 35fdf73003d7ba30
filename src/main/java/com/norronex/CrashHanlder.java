/*
 * Process-wide uncaught-exception handler that records a crash's stack traces in preferences and
 * reports them to a server through HttpCall. init, called from AppInstance.initMainProcess,
 * installs the singleton as the default handler and first re-sends any log stored by an earlier
 * crash. uncaughtException saves the new log, starts an upload and then passes the crash to the
 * previously installed handler. The stored log is cleared only when an upload succeeds, so a
 * failed or unfinished upload is retried on the next init.
 */
package com.norronex;

import android.content.Context;
import android.text.TextUtils;

import com.norronex.dao.SPDao;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.EventTrackingParams;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * 捕获 app crash
 */
public class CrashHanlder implements Thread.UncaughtExceptionHandler {

    private static CrashHanlder INSTANCE = new CrashHanlder();
    /**
     * Set by init and otherwise used only to tell the first init call from later ones.
     */
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHanlder() {

    }

    public static CrashHanlder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The previous default handler is kept in mDefaultHandler before this instance replaces
        // it, on the first init only, so a later init never hands a crash back to a handler
        // installed after it.
        if (mContext == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
        // An empty stored value makes uploadLog return at once.
        String logInfo = SPDao.getInstance().getData("key_exception_log", "", String.class);
        uploadLog(logInfo);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e == null) {
            return;
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace already includes the cause chain; the loop then prints each cause's own
        // trace again, starting from the direct cause.
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String logInfo = writer.toString();
        // The log is saved first because the upload only starts an asynchronous request; if it has
        // not succeeded before the process ends, the next init sends the saved copy.
        SPDao.getInstance().saveData("key_exception_log", TextUtils.isEmpty(logInfo) ? "" : logInfo);
        uploadLog(logInfo);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    private void uploadLog(String logInfo) {
        if (TextUtils.isEmpty(logInfo)) {
            return;
        }
        // Newlines are removed so the report is one line: "at a\n\tat b" becomes "at a\tat b".
        String replaceStr = logInfo.replace("\n", "");
        EventTrackingMap map = new EventTrackingMap();
        map.put(TrackingEvent.ExceptionLog.LOGTEXT, replaceStr);
        EventTrackingParams params = new EventTrackingParams();
        params.reportList = new ArrayList<>();
        params.reportList.add(map);
        HttpCall.getGalaxyApiService().apiReport(params)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(AppInstance.getInstance(), false) {
                    @Override
                    public void onSuccess(Object object) {
                        SPDao.getInstance().saveData("key_exception_log", "");
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });

    }


}
