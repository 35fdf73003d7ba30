/*
 * Supplies OffLineDownLoadViewModel instances to view model providers, each constructed with the
 * Application held by one shared, lazily created factory.
 */
package com.norronex.activity.mainPage.feigetask.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.mainPage.feigetask.viewmodel.OffLineDownLoadViewModel;

public class OffLineDownLoadFactory extends ViewModelProvider.NewInstanceFactory {

    private static volatile OffLineDownLoadFactory INSTANCE;

    private final Application mApplication;

    public static OffLineDownLoadFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (OffLineDownLoadFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OffLineDownLoadFactory(application);
                }
            }

        }
        return INSTANCE;
    }

    private OffLineDownLoadFactory(Application application) {
        this.mApplication = application;
    }

    /**
     * Clears the shared factory so that the next getInstance call builds a new one with whatever
     * application it is passed.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Each call returns a new view model, with no caching here, so reuse depends on the provider's
     * store. For an unrelated class it throws IllegalArgumentException naming that class.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(OffLineDownLoadViewModel.class)) {
            return (T) new OffLineDownLoadViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
