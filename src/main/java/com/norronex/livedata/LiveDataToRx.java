/*
 * Bridges Android LiveData and RxJava 2 in both directions. The LiveData-to-Observable converters
 * add an observer on the main thread when the Observable is subscribed and forward each change to
 * the emitter, delivering items on an io thread. The Observable-to-LiveData converters subscribe
 * to the Observable each time observe is called and post each item into the returned LiveData. The
 * StateLiveData variants post items as success states and errors as failure states, optionally
 * forwarding Rx events to a caller's observer or registering through an RxManager.
 */
package com.norronex.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norronex.livedata.statelivedata.StateData;
import com.norronex.livedata.statelivedata.StateLiveData;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * LiveData转Rx
 */

public class LiveDataToRx {

    /**
     * 转换成Rx
     *
     * @param liveData
     * @return
     */
    public static <T> Observable<T> convert(LiveData<T> liveData) {
        // Each subscriber gets its own observer, and LiveData hands a newly added observer its
        // current value if one was set, so the first item can be an already existing value.
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                final Observer<T> observer = new Observer<T>() {
                    @Override
                    public void onChanged(@Nullable T data) {
                        // RxJava 2 does not accept null items, so a null LiveData value turns into
                        // a NullPointerException error on the stream.
                        emitter.onNext(data);
                    }
                };
                // observeForever ignores lifecycles, so the observer stays registered until the
                // cancellable below removes it on dispose.
                liveData.observeForever(observer);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        liveData.removeObserver(observer);
                    }
                });
            }
        });
        // Subscribing on the main thread is required because LiveData observers must be added
        // and removed there; values are then delivered on an io thread.
        observable = observable.subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
        return observable;
    }

    /**
     * The lifecycle-bound overload receives values only while owner is at least STARTED, and
     * LiveData removes the observer when owner is destroyed; no cancellable is set, so disposing
     * the Observable does not remove it.
     */
    public static <T> Observable<T> convert(final LifecycleOwner owner, final LiveData<T> liveData) {
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                liveData.observe(owner, new Observer<T>() {
                    @Override
                    public void onChanged(@Nullable T data) {
                        emitter.onNext(data);
                    }
                });
            }
        });
        // There is no unsubscribeOn here because removing the observer is left to the owner's
        // lifecycle.
        observable = observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
        return observable;
    }

    /**
     * Rx转换成LiveData
     *
     * @param observable
     * @param <T>
     * @return
     */
    public static <T> LiveData<T> convert(final Observable<T> observable) {
        // Each observe call starts a separate subscription, so two observers mean two
        // subscriptions to the same Observable.
        return new LiveData<T>() {
            @Override
            public void observe(LifecycleOwner owner, Observer<? super T> observer) {
                super.observe(owner, observer);
                observable.subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // postValue hands the item to the main thread, and if several items arrive
                        // before that runs, observers see only the last one.
                        postValue(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        };
    }

    /**
     * Works like convert(Observable) but wraps items in StateData and then forwards every Rx
     * callback to rxObserver, which receives the Disposable in onSubscribe.
     */
    public static <T> StateLiveData<T> convert(final Observable<T> observable, final io.reactivex.Observer<T> rxObserver) {
        return new StateLiveData<T>() {
            @Override
            public void observe(LifecycleOwner owner, Observer<? super StateData<T>> observer) {
                super.observe(owner, observer);
                // This raw-typed reference to the anonymous StateLiveData lets the inner Rx
                // observer call its post methods.
                final StateLiveData data = this;
                observable.subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxObserver.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        data.postSuccess(t);
                        rxObserver.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message-only failure sets failureMsg but leaves errorCode at 0 and
                        // errorMsg null, and e.getMessage() itself can be null.
                        data.postFailure(e.getMessage());
                        rxObserver.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Completion posts nothing, so the last success stays as the current
                        // state.
                        rxObserver.onComplete();
                    }
                });
            }
        };
    }

    /**
     * Same mapping as the previous overload, with no Rx observer to forward events to.
     */
    public static <T> StateLiveData<T> convertToStateLiveData(final Observable<T> observable) {
        return new StateLiveData<T>() {
            @Override
            public void observe(LifecycleOwner owner, Observer<? super StateData<T>> observer) {
                super.observe(owner, observer);
                final StateLiveData data = this;
                observable.subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        data.postSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        data.postFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        };
    }

    /**
     * 将Observable转换为LiveData<StateData>
     * <p>
     * 此方法为了简单的转换使用，只做了较为简单的处理，如果需要自己对Observable进行复杂加工（如返回值加工等），请自行处理，
     * <p>
     * 不建议使用此方法自定义加工。
     *
     * @param rxManager
     * @param observable
     * @param rxSubscriber
     * @param <T>
     * @return
     */
    public static <T> StateLiveData<T> convertToStateLiveData(final RxManager rxManager, final Observable<T> observable,
                                                              RxSubscriber<T> rxSubscriber) {
        return new StateLiveData<T>() {
            @Override
            public void observe(LifecycleOwner owner, Observer<? super StateData<T>> observer) {
                super.observe(owner, observer);
                final StateLiveData data = this;
                // Each observe call registers another subscription with rxManager, using an
                // RxSubscriber built here that posts success and failure states.
                rxManager.addSubscription(observable, new RxSubscriber<T>() {

                    @Override
                    protected void onSuccess(T t) {
                        data.postSuccess(t);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // As above, only the deprecated failureMsg is filled, with whatever
                        // e.getMessage() returns.
                        data.postFailure(e.getMessage());
                    }
                });
            }
        };
    }
}
