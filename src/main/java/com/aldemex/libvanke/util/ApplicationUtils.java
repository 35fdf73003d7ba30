/*
 * Holds the application set by init, which getAppContext returns (null before init), and runs work
 * on the main thread through one shared handler.
 */
package com.aldemex.libvanke.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the main-thread handler.
 */
public class ApplicationUtils {
    private static Application sApp;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        sApp = app;
    }

    public static Context getAppContext() {
        return sApp;
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUI(Runnable runnable) {
        // Compares loopers to tell whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runOnUIDelayed(Runnable runnable, int delayMillis) {
        // Always posts, even from the main thread, and removeRunnable cancels it while it is still
        // pending.
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
