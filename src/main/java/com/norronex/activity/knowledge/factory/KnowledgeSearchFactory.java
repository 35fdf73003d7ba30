/*
 * Shared ViewModel factory that builds only the knowledge search ViewModel. It passes that
 * ViewModel the Application captured when getInstance first created the single instance, and
 * destroyInstance clears that instance so a later call creates a new one.
 */
package com.norronex.activity.knowledge.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.knowledge.viewmodel.KnowledgeSearchViewModel;

public class KnowledgeSearchFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile KnowledgeSearchFactory INSTANCE;
    private final Application mApplication;

    /**
     * Once an instance exists, the Application argument is not used; only the first creating
     * call's value is stored.
     */
    public static KnowledgeSearchFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (KnowledgeSearchFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeSearchFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private KnowledgeSearchFactory(Application application) {
        mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(KnowledgeSearchViewModel.class)) {
            return (T) new KnowledgeSearchViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
