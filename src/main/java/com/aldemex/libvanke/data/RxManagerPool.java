/*
 * Keeps up to ten destroyed RxManager instances in one shared pool, so they can be handed out
 * again instead of allocated. obtain pops a pooled manager or creates one, then reactivates it.
 * recycle ends a manager's subscriptions and pushes it back. The nested Pool is a fixed-size stack
 * guarded by a lock, and onTrimMemory empties it.
 */
package com.aldemex.libvanke.data;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.core.util.Pools;

/**
 * RxManagerPool,避免内存过度消耗
 */
@SuppressWarnings("all")
public class RxManagerPool implements ComponentCallbacks2 {

    private Pool<RxManager> mPool = new Pool<>(10);

    public static class Pool<T> implements Pools.Pool<T> {
        private final Object[] mPool;

        private int mPoolSize;

        private final Object mLock = new Object();

        public Pool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            synchronized (mLock) {
                if (mPoolSize > 0) {
                    // Last in, first out: with three pooled items, index 2 is returned and the
                    // size drops to 2. The slot is nulled so the array keeps no stale reference.
                    final int lastPooledIndex = mPoolSize - 1;
                    T instance = (T) mPool[lastPooledIndex];
                    mPool[lastPooledIndex] = null;
                    mPoolSize--;
                    return instance;
                }
                return null;
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (mLock) {
                // The identity check stops one instance being pooled twice and then handed to two
                // callers.
                if (isInPool(instance)) {
                    return false;
                }
                if (mPoolSize < mPool.length) {
                    mPool[mPoolSize] = instance;
                    mPoolSize++;
                    return true;
                }
                // When the pool is full, the instance is not kept and false is returned.
                return false;
            }
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        public void clear() {
            synchronized (mLock) {
                for (int i = 0; i < mPoolSize; i++) {
                    mPool[i] = null;
                }
                mPoolSize = 0;
            }
        }

        public int getSize() {
            return mPoolSize;
        }
    }

    public static RxManagerPool get() {
        return Holder.sInstance;
    }

    /**
     * Holder is initialised on the first call to get, which creates the single shared pool lazily.
     */
    private static class Holder {
        static RxManagerPool sInstance = new RxManagerPool();
    }

    public RxManager obtain() {
        RxManager instance = mPool.acquire();
        if (instance == null) {
            instance = new RxManager();
        }
        // Pooled managers were destroyed by recycle, so they need a live CompositeDisposable
        // again.
        instance.setActive();
        return instance;
    }

    public void recycle(RxManager instance) {
        // Destroying first means a pooled manager holds no subscriptions. If release rejects the
        // manager, it is simply not kept.
        instance.onDestroy();
        mPool.release(instance);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // Any trim level drops every pooled manager, and obtain creates new ones on demand.
        clearMemory();
    }

    public void clearMemory() {
        mPool.clear();
    }
}
