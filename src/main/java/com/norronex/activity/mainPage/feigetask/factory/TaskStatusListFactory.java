/*
 * Creates the status list and task detail view models with a shared Application. The factory holds
 * itself as a lazily built singleton that destroyInstance resets.
 */
package com.norronex.activity.mainPage.feigetask.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.mainPage.feigetask.viewmodel.TaskDetailViewModel;
import com.norronex.activity.mainPage.feigetask.viewmodel.TaskStatusListViewModel;

public class TaskStatusListFactory extends ViewModelProvider.NewInstanceFactory{

    private static volatile TaskStatusListFactory INSTANCE;

    private final Application mApplication;

    /**
     * The application from the first call is the one that every view model from this factory
     * receives, until destroyInstance clears the instance.
     */
    public static TaskStatusListFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (TaskStatusListFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskStatusListFactory(application);
                }
            }

        }
        return INSTANCE;
    }

    private TaskStatusListFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The test asks whether the requested class accepts the listed one, so the status list
        // branch is tried first and wins for any shared supertype. An unmatched class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(TaskStatusListViewModel.class)) {
            return (T) new TaskStatusListViewModel(mApplication);
        }
        if (modelClass.isAssignableFrom(TaskDetailViewModel.class)){
            return (T) new TaskDetailViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
