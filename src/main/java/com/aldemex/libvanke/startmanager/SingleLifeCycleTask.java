/*
 * Runs a one-time initialization task and holds back work until it reports ready. run calls
 * initTask and then drains the queue unless isReady is already set. addToExecuteList queues
 * runnables while not ready, and once ready posts them to the main handler or the executor.
 * notifyInitComplete sets the flag and drains the queue again on sExecutor.
 */
package com.aldemex.libvanke.startmanager;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SingleLifeCycleTask extends Task {

    /**
     * addToExecuteList sends any threadType other than MAIN_THREAD to sExecutor, not only
     * BACKGROUND_THREAD.
     */
    public static int MAIN_THREAD = 1;
    public static int BACKGROUND_THREAD = 2;
    private volatile boolean isReady = false;
    private CopyOnWriteArrayList<Runnable> waitToExecuteRunnable = new CopyOnWriteArrayList<>();

    public SingleLifeCycleTask(String taskName) {
        super(taskName);
    }

    public SingleLifeCycleTask(String taskName, int level) {
        super(taskName, level);
    }

    @Override
    public void run() {
        // After notifyCloseComplete or notifyFinishComplete clears the flag, the next run
        // initializes again.
        if (isReady) {
            return;
        }
        startInternal();
    }

    private void startInternal() {
        initTask();
        consumeWaitRunnable();
    }

    private synchronized void consumeWaitRunnable(){
        // Takes from the end, so queued runnables run newest first, on the draining thread,
        // whatever threadType they were queued with.
        while (waitToExecuteRunnable.isEmpty() == false) {
            Runnable run = waitToExecuteRunnable.get(waitToExecuteRunnable.size() - 1);
            run.run();
            waitToExecuteRunnable.remove(run);
        }
    }

    public abstract void close();

    public abstract void initTask();

    /**
     * 初始化完成时通知（初始化接口）
     */
    public void notifyInitComplete() {
        // isReady is set under the same lock addToExecuteList reads it under, so each runnable is
        // either queued before this point and drained below, or posted directly afterwards.
        synchronized (waitToExecuteRunnable) {
            isReady = true;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                consumeWaitRunnable();
            }
        });
    }

    /**
     * 去初始化完成时通知（去初始化接口）
     */
    public void notifyCloseComplete() {
        isReady = false;
    }

    /**
     * 获取是否完成初始化
     */
    public boolean isReady() {
        return isReady;
    }

    /**
     * 完成使用
     */
    public void notifyFinishComplete() {
        isReady = false;
    }

    /**
     * 加到执行队列里
     */
    public void addToExecuteList(int threadType, Runnable runnable){
        synchronized (waitToExecuteRunnable) {
            if (isReady() == false) {
                waitToExecuteRunnable.add(runnable);
                return;
            }
        }
        if (threadType == MAIN_THREAD) {
            sHandler.post(runnable);
        } else {
            sExecutor.execute(runnable);
        }
    }
}
