/*
 * Hands ViewModelProvider a SubscribeCalenderViewModel built with the Application, through one
 * shared factory. getInstance creates it lazily, destroyInstance drops it, and the provider calls
 * create.
 */
package com.norronex.programme.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.programme.viewmodel.SubscribeCalenderViewModel;

public class SubscribeCalenderFactory extends ViewModelProvider.NewInstanceFactory {
    //单例
    private static volatile SubscribeCalenderFactory INSTANCE;
    private final Application mApplication;

    /**
     * The factory is built once under the class lock; after that the application argument has no
     * effect until destroyInstance sets the field back to null.
     */
    public static SubscribeCalenderFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (SubscribeCalenderFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubscribeCalenderFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private SubscribeCalenderFactory(Application application) {
        mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Passes for SubscribeCalenderViewModel or any of its supertypes, returning a fresh
        // instance per call; other classes throw IllegalArgumentException with the class name.
        if (modelClass.isAssignableFrom(SubscribeCalenderViewModel.class)) {
            return (T) new SubscribeCalenderViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
