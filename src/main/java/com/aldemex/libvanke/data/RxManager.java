/*
 * Tracks RxJava subscriptions for one owner in a CompositeDisposable and can resubscribe a stream
 * when its subscriber asks for a retry. Each addSubscription applies the RxSchedule transformer,
 * subscribes and records the Disposable. For a subscriber that is an IRetrySubject, this manager
 * also registers as its observer and stores its Observable so update can reuse it. onDestroy
 * disposes everything and marks the manager inactive, and setActive reopens it; RxManagerPool
 * relies on this pair to reuse instances.
 */
package com.aldemex.libvanke.data;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

/**
 * RxJava 统一管理
 */
public class RxManager implements IObserver<ReUseSubscriber> {

    private CompositeDisposable mCompositeDisposable;

    /**
     * Keyed by subscriber, so update can find the Observable to subscribe to again.
     */
    private HashMap<ReUseSubscriber, Observable> mRetryMap;

    private IRetrySubject mSubject;

    private boolean isActive;

    public RxManager() {
        mCompositeDisposable = new CompositeDisposable();
        mRetryMap = new HashMap<>();
        isActive = true;
    }

    /**
     * Package-private so the pool can revive a manager. A disposed CompositeDisposable rejects new
     * additions, so a fresh one is created.
     */
    void setActive() {
        this.isActive = true;
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * 添加订阅
     */
    public void addSubscription(Disposable disposable) {
        // After onDestroy this field is null, and the Disposable is not recorded.
        if (mCompositeDisposable != null) mCompositeDisposable.add(disposable);
    }


    public <T> void addSubscription(Observable<T> observable, ReUseSubscriber<T> subscriber) {
        if (subscriber instanceof IRetrySubject) {
            mSubject = (IRetrySubject) subscriber;
            mSubject.registerObserver(this);
            mRetryMap.put(subscriber, observable);
        }
        addSubscription(observable.compose(RxSchedule.<T>rxSchedulerHelper()).subscribeWith(subscriber));
    }

    public <T> void addSubscription(Observable<T> observable, DisposableObserver<T> subscriber) {
        addSubscription(observable.compose(RxSchedule.<T>rxSchedulerHelper()).subscribeWith(subscriber));
    }

    /**
     * fragment或activity销毁调用,及时取消订阅
     */
    public void onDestroy() {
        // Stops a repeated destroy, for example when recycle runs on a manager that is already
        // inactive.
        if (!isActive) {
            return;
        }
        if (mSubject != null) {
            mSubject.unregisterObserver(this);
            mRetryMap.clear();
            mSubject = null;
        }
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
        mCompositeDisposable = null;
        isActive = false;
    }

    @Override
    public void update(ReUseSubscriber subscriber) {
        // Only subscribers stored by addSubscription are retried, and only while isRetry reports
        // true.
        Observable observable = mRetryMap.get(subscriber);
        if (observable == null) return;
        if (subscriber instanceof IRetrySubject) {
            if (!((IRetrySubject) subscriber).isRetry()) {
                return;
            }
        }
        addSubscription((Disposable) observable.compose(RxSchedule.rxSchedulerHelper()).subscribeWith(subscriber));
    }
}
