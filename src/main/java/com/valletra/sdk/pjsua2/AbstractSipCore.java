/*
 * Gives each SIP core one background worker thread, created and started in the constructor.
 * Callers post jobs to it to run now or after a delay, and can cancel a job by passing the same
 * Runnable. Jobs run one at a time on that thread. destroy() clears every pending job but leaves
 * the thread running.
 */
package com.valletra.sdk.pjsua2;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

/**
 * [Description]
 * SipCore抽象类
 */

public abstract class AbstractSipCore implements ISipCore {
    private static final String TAG = "AbstractSipCore";
    public Application mApp;
    private final HandlerThread mWorkerThread;
    private final Handler mWorkerHandler;

    public AbstractSipCore(Application app) {
        mApp = app;
        // The thread is named after the concrete subclass. It gets foreground process priority and
        // the maximum Java priority.
        mWorkerThread = new HandlerThread(getClass().getSimpleName(),
                Process.THREAD_PRIORITY_FOREGROUND);
        mWorkerThread.setPriority(Thread.MAX_PRIORITY);
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public void start() {
    }

    public void destroy() {
        Logger.d(TAG, Log.getStackTraceString(new Throwable("AbstractSipCore destroy")));
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
    }

    public void enqueueJob(Runnable job) {
        // If the thread is no longer alive, the job is dropped silently.
        if (mWorkerHandler == null || mWorkerThread == null || !mWorkerThread.isAlive())
            return;
        mWorkerHandler.post(job);
    }

    public void enqueueDelayedJob(Runnable job, long delayMillis) {
        if (mWorkerHandler == null || mWorkerThread == null || !mWorkerThread.isAlive())
            return;
        mWorkerHandler.postDelayed(job, delayMillis);
    }

    public void dequeueJob(Runnable job) {
        if (mWorkerHandler == null || mWorkerThread == null || !mWorkerThread.isAlive())
            return;
        mWorkerHandler.removeCallbacks(job);
    }
}
