/*
 * Routes successful emissions. onNext first offers the response to interceptOnNext, then calls
 * onSuccess with the result when the code is 0, or onFailure with the code and error otherwise.
 */
package com.norronex.retrofit.core;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * 提供了正常情况下数据的拦截处理，code为0时回调onSuccess，否则回调onFailure
 */
public abstract class BaseObserver<T> extends AbsObserver<T> {
    public BaseObserver() {
        super();
    }

    public BaseObserver(Context mCtx) {
        super(mCtx);
    }

    /**
     * @param tip 加载框显示的提示信息
     */
    public BaseObserver(Context mCtx, String tip) {
        super(mCtx, tip);
    }

    public BaseObserver(Context mCtx, boolean showProgress) {
        super(mCtx, showProgress);
    }

    /**
     * Overrides the base no-op but also does nothing, so the Disposable is not kept.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * 根据返回数据的code，此时有两个状态：
     *      a. 请求数据通过，调用onSuccess(T)
     *      b. 错误数据，调用onFailure(int, String)
     *
     * @param response
     */
    @Override
    final public void onNext(HttpResponse<T> response) {
        // Returning true swallows the response, so neither onSuccess nor onFailure runs.
        if (interceptOnNext(response)) {
            return;
        }
        if (response.getCode() == RESPONSE_CODE_OK) {
            onSuccess(response.getResult());
        } else {
            // A -1 code with a Context gives an alert; other codes go to the relogin or toast
            // handling.
            onFailure(response.getCode(), response.getError());
        }
    }



    @Override
    public abstract void onSuccess(T response);

    private final int RESPONSE_CODE_OK = 0;

    /**
     * 是否对原结果进行拦截，默认不拦截
     * @param response
     * @return
     */
    protected boolean interceptOnNext(HttpResponse<T> response) {
        return false;
    }
}
