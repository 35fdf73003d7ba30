/*
 * Keeps the counts in static fields, so the static queries only mean something once an instance is
 * registered through Application.registerActivityLifecycleCallbacks. Each start is paired with a
 * stop and each resume with a pause, so each counter returns to zero when no activity is in that
 * state.
 */
package com.norronex.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started and resumed activities: visible while one is started, in the
 * foreground while one is resumed.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int started;
    private static int resumed;

    public static boolean isApplicationVisible() {
        return started > 0;
    }

    public static boolean isApplicationInForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When the app moves from one activity to the next, the new one starts before the old one
        // stops. The count goes A 1, B 2, A stops 1, so the app never reads as hidden in between.
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
