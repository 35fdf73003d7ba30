/*
 * Keeps BaseAppManager's list in step with the activities: each one is added when created and
 * removed when destroyed, so the list holds them oldest first. The other callbacks do nothing.
 */
package com.aldemex.libvanke.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Records each activity in BaseAppManager while it exists.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Once registered with the Application, this runs for every activity of the app, not only
        // BaseActivity subclasses.
        BaseAppManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BaseAppManager.getInstance().removeActivity(activity);
    }
}
