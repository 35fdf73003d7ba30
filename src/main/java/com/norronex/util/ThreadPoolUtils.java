/*
 * Runs Runnables on one shared cached thread pool, which reuses idle threads and creates new ones
 * when none are free.
 */
package com.norronex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static ExecutorService mCacheThreadExecutor;

    private static ThreadPoolUtils pool;

    public static ThreadPoolUtils getIntance(){
        if (pool == null){
            pool = new ThreadPoolUtils();
        }
        return pool;
    }

    private ThreadPoolUtils() {
        if (mCacheThreadExecutor == null) {
            mCacheThreadExecutor = Executors.newCachedThreadPool();
        }
    }

    /**
     * Returns at once; the task runs later on a pool thread.
     */
    public void executor(Runnable runnable){
        mCacheThreadExecutor.execute(runnable);
    }
}
