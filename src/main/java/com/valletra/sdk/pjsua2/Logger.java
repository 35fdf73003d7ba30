package com.valletra.sdk.pjsua2;

import android.util.Log;

/**
 * SDK log. Lines go to the delegate set in SipConfigSetting's log config, or to logcat when none
 * is set.
 */
public final class Logger {

    /**
     * Receives every SDK log line instead of logcat; throwable may be null.
     */
    public interface LoggerDelegate {
        void log(int priority, String tag, String message, Throwable throwable);
    }

    private Logger() {
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        LoggerDelegate delegate = SipConfigSetting.with().getLogConfig().getJavaLoggerDelegate();
        if (delegate != null) {
            delegate.log(priority, tag, message, throwable);
            return;
        }
        // Log.println rejects a null message, and exception messages are often null.
        String line = String.valueOf(message);
        if (throwable != null) {
            line += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, line);
    }
}
