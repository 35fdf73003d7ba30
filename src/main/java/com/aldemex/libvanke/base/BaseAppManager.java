package com.aldemex.libvanke.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; AppLifecycleHandler keeps it up to date.
 */
public class BaseAppManager {
    private static final BaseAppManager sInstance = new BaseAppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int size() {
        return mActivities.size();
    }

    /**
     * The newest activity, or null when none is open.
     */
    public synchronized Activity getActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * The activity at index, counted from the oldest; null when out of range.
     */
    public synchronized Activity getLocActivity(int index) {
        return index >= 0 && index < mActivities.size() ? mActivities.get(index) : null;
    }
}
