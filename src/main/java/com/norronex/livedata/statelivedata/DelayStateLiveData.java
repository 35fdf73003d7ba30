/*
 * A StateLiveData that runs the supplied Runnable synchronously on the calling thread each time
 * observe is called, before the observer is registered; a null Runnable is skipped.
 */
package com.norronex.livedata.statelivedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 延时订阅的StateLiveData，订阅前先执行传入的Runnable
 *
 * @param <T>
 */
public class DelayStateLiveData<T> extends StateLiveData<T> {

    private Runnable mRunnable;

    public DelayStateLiveData(Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super StateData<T>> observer) {
        if (mRunnable != null) {
            mRunnable.run();
        }
        super.observe(owner, observer);
    }
}
