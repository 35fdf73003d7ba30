/*
 * Gives view model providers new FeigeTimeOutTaskViewModel instances built with one Application,
 * through a single lazily created factory that destroyInstance discards.
 */
package com.norronex.activity.mainPage.feigetask.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTimeOutTaskViewModel;

public class FeigeTimeOutTaskFactory extends ViewModelProvider.NewInstanceFactory{

    private static volatile FeigeTimeOutTaskFactory INSTANCE;

    private final Application mApplication;

    /**
     * The first caller's application is kept. The volatile field and the second null check under
     * the lock stop two threads from each building a factory.
     */
    public static FeigeTimeOutTaskFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (FeigeTimeOutTaskFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeigeTimeOutTaskFactory(application);
                }
            }

        }
        return INSTANCE;
    }

    private FeigeTimeOutTaskFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any class this view model can be assigned to passes, such as ViewModel itself. Anything
        // else throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(FeigeTimeOutTaskViewModel.class)) {
            return (T) new FeigeTimeOutTaskViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
