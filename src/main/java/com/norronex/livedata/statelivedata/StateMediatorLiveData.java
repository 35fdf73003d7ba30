/*
 * The same posting helpers on a MediatorLiveData, so sources can also be merged in with addSource.
 * It offers loading, both failure forms and success with data, but no argument-free success or
 * failure.
 */
package com.norronex.livedata.statelivedata;

import androidx.lifecycle.MediatorLiveData;

/**
 * 可携带网络状态的MediatorLiveData
 *
 * @param <T>
 */

public class StateMediatorLiveData<T> extends MediatorLiveData<StateData<T>> {

    public void postLoading() {
        postValue(new StateData<T>().loading());
    }

    /**
     * @deprecated please use postFailure(String, int)
     */
    @Deprecated
    public void postFailure(String failureMsg) {
        postValue(new StateData<T>().failure(failureMsg));
    }

    public void postFailure(String errorMsg, int errorCode) {
        postValue(new StateData<T>().failure(errorMsg, errorCode));

    }

    public void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }
}
