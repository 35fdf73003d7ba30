/*
 * Posts runnables to a Handler on the main looper, so the code runs on the UI thread after the
 * delay, whichever thread calls.
 */
package com.norronex.util;

import android.os.Handler;
import android.os.Looper;

public class RunOnUIThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIDelayed(Runnable runnable, int delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
