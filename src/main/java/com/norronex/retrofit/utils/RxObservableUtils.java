/*
 * Transformers for compose that pick the threads of an Observable chain.
 */
package com.norronex.retrofit.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求的线程切换，配合 compose 使用。
 */
public class RxObservableUtils {

    /**
     * 在 io 线程请求，在主线程回调。
     */
    public static <T> ObservableTransformer<T, T> applySchedulers2() {
        // subscribeOn starts the upstream on the io pool; observeOn delivers events on the Android
        // main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求和回调都在 io 线程，用于后台任务。
     */
    public static <T> ObservableTransformer<T, T> applyScheduler_io2io() {
        // Events are handed to another io thread, so callbacks must not touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
