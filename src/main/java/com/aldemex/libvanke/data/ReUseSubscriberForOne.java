/*
 * Wraps another DisposableObserver and forwards only onNext values to it. onStart, onError and
 * onComplete do nothing, so the wrapped observer never sees termination.
 */
package com.aldemex.libvanke.data;

import io.reactivex.observers.DisposableObserver;

/**
 * 可重用的Subscriber
 */
@SuppressWarnings("all")
public class ReUseSubscriberForOne<T> extends DisposableObserver<T> {

    private final DisposableObserver<? super T> actual;

    public ReUseSubscriberForOne(DisposableObserver<? super T> actual) {
        this.actual = actual;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNext(T t) {
        // An exception thrown by the wrapped onNext is caught and discarded here, so it does not
        // reach the stream.
        try {
            actual.onNext(t);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    public DisposableObserver<? super T> getActual() {
        return actual;
    }

}
