/*
 * Shared ViewModel factory that builds only the knowledge share ViewModel. It hands that ViewModel
 * the Application stored by the first getInstance call, and destroyInstance resets the single
 * instance so a later getInstance creates a fresh factory.
 */
package com.norronex.activity.knowledge.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.activity.knowledge.viewmodel.KnowledgeShareViewModel;

public class KnowledgeShareFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile KnowledgeShareFactory INSTANCE;
    private final Application mApplication;

    /**
     * Double-checked locking on the class; after the first call the Application argument is
     * ignored.
     */
    public static KnowledgeShareFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (KnowledgeShareFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KnowledgeShareFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private KnowledgeShareFactory(Application application) {
        mApplication = application;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(KnowledgeShareViewModel.class)) {
            //noinspection unchecked
            return (T) new KnowledgeShareViewModel(mApplication);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
