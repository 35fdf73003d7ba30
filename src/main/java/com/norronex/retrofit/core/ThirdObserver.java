/*
 * Observer base that unwraps HttpResponse results: only code 200 hands the result to onSuccess,
 * and every other code goes to the inherited onFailure along with the response's error.
 */
package com.norronex.retrofit.core;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public abstract class ThirdObserver<T> extends AbsObserver<T> {

    public ThirdObserver() {
    }

    public ThirdObserver(Context mCtx) {
        super(mCtx);
    }

    public ThirdObserver(Context mCtx, boolean showProcess) {
        super(mCtx, showProcess);

    }

    public ThirdObserver(Context mCtx, String title) {
        super(mCtx, title);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(HttpResponse<T> httpResource) {

        // Unlike ThirdDeviceObserver, this class does not treat 201 as success, so 201 reaches
        // onFailure(201, error); because onNext is final, subclasses cannot change this routing.
        if (httpResource.getCode() == 200) {
            onSuccess(httpResource.getResult());
        } else {
            onFailure(httpResource.getCode(), httpResource.getError());
        }
    }

    @Override
    public abstract void onSuccess(T response);
}
