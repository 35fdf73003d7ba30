/*
 * Builds ElderlyFeigeSlidingMenuViewModel with the Application it needs, because the inherited
 * NewInstanceFactory behaviour only calls a no-argument constructor. One shared factory is created
 * lazily, and destroyInstance clears it so that the next getInstance call builds a new one.
 */
package com.norronex.activity.elderly.center;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ElderlyFeigeSlidingMenuFactory  extends ViewModelProvider.NewInstanceFactory {

    /**
     * This field is volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed factory to another thread.
     */
    private static volatile ElderlyFeigeSlidingMenuFactory INSTANCE;
    private final Application mApplication;

    /**
     * Once the instance exists, later calls return it and ignore their argument.
     */
    public static ElderlyFeigeSlidingMenuFactory getInstance(Application application) {
        if (null == INSTANCE) {
            synchronized (ElderlyFeigeSlidingMenuFactory.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ElderlyFeigeSlidingMenuFactory(application);
                }
            }
        }
        return INSTANCE;
    }


    private ElderlyFeigeSlidingMenuFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any other requested class falls through to the exception below.
        if (modelClass.isAssignableFrom(ElderlyFeigeSlidingMenuViewModel.class)) {
            //noinspection unchecked
            return (T) new ElderlyFeigeSlidingMenuViewModel(mApplication);
        }

        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());

    }
}
