package com.aldemex.libvanke.data;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * 可重用的Subscriber: unlike DisposableObserver it may be subscribed again (RxManager resubscribes
 * it on a retry); each subscription replaces the finished upstream. Once disposed it stays so.
 */
public abstract class ReUseSubscriber<T> implements Observer<T>, Disposable {
    private final AtomicReference<Disposable> mUpstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        if (mUpstream.get() == DisposableHelper.DISPOSED) {
            d.dispose();
            return;
        }
        mUpstream.set(d);
        onStart();
    }

    /**
     * Called on each subscription, before the first item.
     */
    public void onStart() {
    }

    @Override
    public boolean isDisposed() {
        return mUpstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(mUpstream);
    }
}
