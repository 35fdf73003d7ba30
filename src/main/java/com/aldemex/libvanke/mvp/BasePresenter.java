/*
 * Presenter base that holds its view weakly and hands out a dynamic proxy instead, so view calls
 * made after the view is gone return null. Each presenter owns its own RxManager, which
 * addSubscription feeds and onDestroy disposes.
 */
package com.aldemex.libvanke.mvp;

import android.content.Context;

import com.aldemex.libvanke.data.ReUseSubscriber;
import com.aldemex.libvanke.data.RxManager;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> mViewReference;
    private V mProxyView;
    private Context context;

    protected RxManager mRxManager;

    public BasePresenter() {
        mRxManager=new RxManager();
    }

    public void onCreate() {
    }

    //view需要是一个接口并且实现了BaseView
    public void setView(V view) {
        mViewReference = new WeakReference<>(view);
        // The proxy implements only the interfaces declared directly on the view's runtime class,
        // so the cast to V fails unless V is one of them.
        mProxyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (mViewReference == null || mViewReference.get() == null) {
                    return null;
                }
                return method.invoke(mViewReference.get(), args);
            }
        });
    }

    protected <T> void addSubscription(Observable<T> observable, ReUseSubscriber<T> subscriber) {
        mRxManager.addSubscription(observable,subscriber);
    }

    public V getView() {
        return mProxyView;
    }

    /**
     * After this call, getView returns null. setView must have run earlier, because the reference
     * is cleared without a null check.
     */
    public void onDestroy() {
        mRxManager.onDestroy();
        mViewReference.clear();
        mViewReference = null;
        mProxyView = null;
    }
}
