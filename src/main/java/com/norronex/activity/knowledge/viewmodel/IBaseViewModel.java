package com.norronex.activity.knowledge.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The lifecycle hooks of the knowledge view models.
 */
public interface IBaseViewModel {
    void onAny(LifecycleOwner owner, Lifecycle.Event event);

    void onCreate();

    void onDestroy();

    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
