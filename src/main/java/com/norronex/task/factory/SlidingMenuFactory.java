/*
 * Supplies SlidingMenuViewModel instances that receive the Application, which the default
 * no-argument factory cannot pass. One factory is kept per process, created lazily under
 * double-checked locking. destroyInstance drops it so the next getInstance call builds a new one.
 */
package com.norronex.task.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.task.viewmodel.SlidingMenuViewModel;

/**
 * 描述: SlidingMenuViewModel 工厂类
 */
public class SlidingMenuFactory extends ViewModelProvider.NewInstanceFactory {

    private static volatile SlidingMenuFactory INSTANCE;
    private final Application mApplication;

    /**
     * Only the first call's application is kept; later calls return the existing factory and
     * ignore their argument until destroyInstance runs.
     */
    public static SlidingMenuFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (SlidingMenuFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SlidingMenuFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private SlidingMenuFactory(Application application) {
        this.mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Matches when the requested class is SlidingMenuViewModel or one of its supertypes; any
        // other class throws.
        if (modelClass.isAssignableFrom(SlidingMenuViewModel.class)) {
            return (T) new SlidingMenuViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
