/*
 * Generic MediatorLiveData subclass that keeps the constructor argument in the private field
 * mData. That value is not passed on as the LiveData's own value.
 */
package com.norronex.activity.common.decoration.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class StreamMediatorLiveData<T> extends MediatorLiveData<T> {

    private T mData;

    public StreamMediatorLiveData(T data) {
        this.mData = data;
    }

    @Override
    public <S> void addSource(@NonNull LiveData<S> source, @NonNull Observer<? super S> onChanged) {
    }
}
