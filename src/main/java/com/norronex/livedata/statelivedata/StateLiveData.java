/*
 * A MutableLiveData carrying StateData. Each post method builds a fresh StateData in the chosen
 * state and posts it, so observers never share a mutated instance. postValue may be called from
 * any thread, and only the latest of several quick posts reaches observers.
 */
package com.norronex.livedata.statelivedata;

import androidx.lifecycle.MutableLiveData;

/**
 * 可携带网络状态的LiveData
 * <p>
 * 此LiveData使用较为简单，但是如果需要Map等转换，需要自己处理
 * </p>
 *
 * @param <T>
 */

public class StateLiveData<T> extends MutableLiveData<StateData<T>> {

    public void postLoading() {
        postValue(new StateData<T>().loading());
    }

    public void postFailure(String errorMsg, int errorCode) {
        postValue(new StateData<T>().failure(errorMsg, errorCode));

    }

    /**
     * @deprecated please use postFailure(String, int)
     */
    @Deprecated
    public void postFailure(String failureMsg) {
        postValue(new StateData<T>().failure(failureMsg));
    }

    public void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }

    public void postSuccess() {
        postValue(new StateData<T>().success());
    }

    public void postFailure() {
        postValue(new StateData<T>().failure());
    }
}
