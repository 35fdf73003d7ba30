/*
 * Every SmartExecutor instance hands work to one static cached thread pool, which creates threads
 * as needed and reuses idle ones; getThreadPool exposes that same pool.
 */
package com.valletra.sdk.litego;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on one shared thread pool.
 */
public class SmartExecutor implements Executor {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    @Override
    public void execute(Runnable command) {
        THREAD_POOL.execute(command);
    }
}
