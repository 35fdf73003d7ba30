/*
 * Supplies the sliding menu view model from one shared factory that holds the Application.
 * Double-checked locking on the volatile field creates the factory once. The argument to later
 * getInstance calls is ignored until destroyInstance clears the field.
 */
package com.norronex.activity.mainPage.feigetask.center;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class FeigeSlidingMenuFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile FeigeSlidingMenuFactory INSTANCE;

    private final Application mApplication;

    public static FeigeSlidingMenuFactory getInstance(Application application) {

        if (INSTANCE == null) {
            synchronized (FeigeSlidingMenuFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeigeSlidingMenuFactory(application);
                }
            }
        }
        return INSTANCE;
    }
    private FeigeSlidingMenuFactory(Application application) {
        mApplication = application;
    }

    /**
     * 销毁单例
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    //根据传入的Class对象，返回对应的ViewModel
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //如果类型对应不正确则抛出异常
        if (!modelClass.isAssignableFrom(FeigeSlidingMenuViewModel.class)) {
            // isAssignableFrom accepts FeigeSlidingMenuViewModel or any of its supertypes; any
            // other class ends here with an exception.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
        return (T) new FeigeSlidingMenuViewModel(mApplication);
    }

}
