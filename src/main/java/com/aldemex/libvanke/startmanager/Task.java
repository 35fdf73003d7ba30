package com.aldemex.libvanke.startmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A named start-up task, with the main-thread handler and the background executor it may post to.
 */
public abstract class Task implements Runnable {
    protected static final Handler sHandler = new Handler(Looper.getMainLooper());
    protected static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final String mTaskName;
    private final int mLevel;

    public Task(String taskName) {
        this(taskName, 0);
    }

    public Task(String taskName, int level) {
        mTaskName = taskName;
        mLevel = level;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public int getLevel() {
        return mLevel;
    }
}
