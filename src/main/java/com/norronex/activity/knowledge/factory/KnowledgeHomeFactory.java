/*
 * Supplies one process-wide ViewModel factory that builds the knowledge home, knowledge space and
 * recently viewed ViewModels, each with the Application stored when the factory was first created.
 * Callers get the shared factory from getInstance and pass it to ViewModelProviders, which calls
 * create only when the requested ViewModel is not already held for that owner. destroyInstance
 * drops the shared factory, so the next getInstance builds a new one.
 */
package com.norronex.activity.knowledge.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.knowledge.viewmodel.KnowledgeHomeViewModel;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.knowledge.viewmodel.RecentlyViewedViewModel;

public class KnowledgeHomeFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Volatile so that a factory published inside the lock is seen fully constructed by threads
     * taking the unlocked first check.
     */
    private static volatile KnowledgeHomeFactory INSTANCE;
    private final Application mApplication;

    /**
     * Double-checked locking: only the Application from the call that creates the instance is
     * kept, and later arguments are ignored until destroyInstance clears it.
     */
    public static KnowledgeHomeFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (KnowledgeHomeFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeHomeFactory(application);
                }
            }
        }
        return INSTANCE;
    }
    private KnowledgeHomeFactory(Application application) {
        mApplication = application;
    }
    public static void destroyInstance(){
        INSTANCE = null;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(KnowledgeHomeViewModel.class)) {
            //noinspection unchecked
            return (T) new KnowledgeHomeViewModel(mApplication);
        }
        if (modelClass.isAssignableFrom(KnowledgeSpaceViewModel.class)) {
            //noinspection unchecked
            return (T) new KnowledgeSpaceViewModel(mApplication);
        }
        if (modelClass.isAssignableFrom(RecentlyViewedViewModel.class)) {
            //noinspection unchecked
            return (T) new RecentlyViewedViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
