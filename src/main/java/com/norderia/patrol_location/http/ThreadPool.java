/*
 * Holds one process-wide cached thread pool behind a lazily created singleton; callers obtain it
 * through getIntance and hand Runnables to executor, which runs each one on a reused or newly
 * created thread.
 */
package com.norderia.patrol_location.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static ExecutorService mCacheThreadExecutor;
    private static ThreadPool pool;
    public static ThreadPool getIntance(){
        if (pool == null){
            pool = new ThreadPool();
        }
        return pool;
    }
    private ThreadPool(){
        if (mCacheThreadExecutor == null){
            mCacheThreadExecutor    = Executors.newCachedThreadPool();
        }
    }

    public void executor(Runnable r){
        mCacheThreadExecutor.execute(r);
    }
}
