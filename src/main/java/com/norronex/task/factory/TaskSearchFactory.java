/*
 * Creates the two search view models, TaskSearchViewModel and FeigeTaskSearchViewModel. Each
 * receives the Application given when the single shared factory was first built. The factory is a
 * lazily made singleton guarded by double-checked locking on the class, and destroyInstance clears
 * it so a later getInstance call can build a fresh one with a new Application.
 */
package com.norronex.task.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskSearchViewModel;
import com.norronex.task.viewmodel.TaskSearchViewModel;

/**
 * 描述: 任务搜索 ViewModel 工厂类
 */
public class TaskSearchFactory extends ViewModelProvider.NewInstanceFactory {

    private static volatile TaskSearchFactory INSTANCE;
    private final Application mApplication;

    public static TaskSearchFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (TaskSearchFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskSearchFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private TaskSearchFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Checked in order, so a requested supertype of both classes yields a TaskSearchViewModel;
        // unmatched classes throw.
        if (modelClass.isAssignableFrom(TaskSearchViewModel.class)) {
            return (T) new TaskSearchViewModel(mApplication);
        } else if(modelClass.isAssignableFrom(FeigeTaskSearchViewModel.class)){
            return (T) new FeigeTaskSearchViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
