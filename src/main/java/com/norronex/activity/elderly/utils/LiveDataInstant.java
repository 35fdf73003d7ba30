package com.norronex.activity.elderly.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData that gives an observer only the values set after it started observing, not the
 * last one: a screen opened after a logout, say, is not closed by it.
 */
public class LiveDataInstant<T> extends MutableLiveData<T> {
    private int mVersion;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int start = mVersion;
        super.observe(owner, new Observer<T>() {
            private int mSeen = start;

            @Override
            public void onChanged(T t) {
                if (mVersion > mSeen) {
                    mSeen = mVersion;
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        mVersion++;
        super.setValue(value);
    }
}
