/*
 * Hands ViewModelProvider a CreateCalenderViewModel built with the Application, through one shared
 * factory. getInstance creates it lazily, destroyInstance drops it, and the provider calls create.
 */
package com.norronex.programme.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.programme.viewmodel.CreateCalenderViewModel;

public class CreateCalenderFactory extends ViewModelProvider.NewInstanceFactory {
    //单例
    private static volatile CreateCalenderFactory INSTANCE;
    private final Application mApplication;

    /**
     * The volatile field plus a second null check under the lock ensures one factory is built;
     * later application arguments are ignored until destroyInstance.
     */
    public static CreateCalenderFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (CreateCalenderFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CreateCalenderFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private CreateCalenderFactory(Application application) {
        mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A supertype request such as ViewModel.class also passes this check; every call builds a
        // fresh CreateCalenderViewModel, and other classes throw.
        if (modelClass.isAssignableFrom(CreateCalenderViewModel.class)) {
            return (T) new CreateCalenderViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
