/*
 * Observer base that unwraps HttpResponse results, treating both 200 and 201 as success. It passes
 * the code to onSuccess so subclasses can tell the two apart, and any other code goes to the
 * inherited onFailure.
 */
package com.norronex.retrofit.core;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public abstract class ThirdDeviceObserver<T> extends AbsObserver<T> {

    public ThirdDeviceObserver() {
    }

    public ThirdDeviceObserver(Context mCtx) {
        super(mCtx);
    }

    public ThirdDeviceObserver(Context mCtx, boolean showProcess) {
        super(mCtx, showProcess);

    }

    public ThirdDeviceObserver(Context mCtx, String title) {
        super(mCtx, title);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(HttpResponse<T> httpResource) {

        // For example, code 201 reaches onSuccess(201, result), while 204 goes to onFailure(204,
        // error).
        if (httpResource.getCode() == 200 || httpResource.getCode() == 201) {
            onSuccess(httpResource.getCode(), httpResource.getResult());
        } else {
            onFailure(httpResource.getCode(), httpResource.getError());
        }
    }

    public abstract void onSuccess(int code, T response);
}
