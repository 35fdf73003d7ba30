/*
 * Runs a repeating check in the app's main process that closes the app when a debugger is attached
 * or the process is traced, unless the app is built debuggable. startListenDebug schedules the
 * runnable on a one-thread executor, and each run calls exitIfReleaseIsDebug. That method checks
 * the debuggable flag, then Debug.isDebuggerConnected, then the TracerPid line of the process
 * status file.
 */
package com.norronex.util.safe;

import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.norronex.AppInstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public enum DebugManager {
    INSTANCE;


    public static DebugManager getInstance() {
        return INSTANCE;
    }

    /**
     * With a single thread, runs never overlap, and scheduleWithFixedDelay waits 5000 ms after
     * each run ends.
     */
    private final ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    //判断是否是debug版本
    private boolean isDebugMode() {
        // A failure reading the flag counts as not debuggable, so the checks still run.
        boolean debug;
        try {
            debug = (AppInstance.getInstance().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debug = false;
        }
        return debug;
    }

    //被traced
    private boolean isUnderTraced() {
        final String TracerPid = "TracerPid";
        try {
            String statusPath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
            File statusFile = new File(statusPath);
            BufferedReader reader = new BufferedReader(new FileReader(statusFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(TracerPid)) {
                    String[] pidStr = line.split(":");
                    // For example, "TracerPid:\t1234" splits into two parts, trims to 1234 and
                    // counts as traced, while a value of 0 does not; any read or parse error ends
                    // in false.
                    if (pidStr.length == 2 && Integer.parseInt(pidStr[1].trim()) != 0) {
                        return true;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first check runs immediately, other processes are never checked, and each call adds
     * another repeating task.
     */
    public void startListenDebug() {
        if (ProcessUtils.isMainProcess()) {
            //5s判断一次
            service.scheduleWithFixedDelay(runnable, 0, 5000, TimeUnit.MILLISECONDS);
        }
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitIfReleaseIsDebug();
        }
    };

    private void exitIfReleaseIsDebug() {
        // Debuggable builds return before any check.
        if (isDebugMode()) return;
        try {
            if (Debug.isDebuggerConnected() || isUnderTraced()) {
                AppUtils.exitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
