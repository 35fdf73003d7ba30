/*
 * Builds this package's two task view models, each given the Application that the shared factory
 * captured when it was first created. getInstance lazily makes one factory, and destroyInstance
 * drops it so that the next call makes a fresh one.
 */
package com.norronex.activity.mainPage.feigetask.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskContainerViewModel;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskDetailViewModel;

public class FeigeTaskContainerFactory extends ViewModelProvider.NewInstanceFactory{

    private static volatile FeigeTaskContainerFactory INSTANCE;

    private final Application mApplication;

    /**
     * Uses double-checked locking on the volatile field. Only the first call's application is
     * kept, and later arguments are ignored until destroyInstance runs.
     */
    public static FeigeTaskContainerFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (FeigeTaskContainerFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeigeTaskContainerFactory(application);
                }
            }

        }
        return INSTANCE;
    }

    private FeigeTaskContainerFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts the requested class or any supertype of it, so a request for
        // ViewModel itself lands on this first branch. The order of the branches decides such
        // cases.
        if (modelClass.isAssignableFrom(FeigeTaskContainerViewModel.class)) {
            return (T) new FeigeTaskContainerViewModel(mApplication);
        }
        if (modelClass.isAssignableFrom(FeigeTaskDetailViewModel.class)){
            return(T) new FeigeTaskDetailViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
