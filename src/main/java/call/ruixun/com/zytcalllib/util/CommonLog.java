/*
 * Static wrappers over android.util.Log that also accept a null message.
 */
package call.ruixun.com.zytcalllib.util;

import android.util.Log;

/**
 * Log of the intercom call library.
 */
public final class CommonLog {

    private CommonLog() {
    }

    public static void v(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so null never reaches Log.
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable throwable) {
        // getMessage may be null; the throwable itself is still passed so that its stack trace is
        // logged.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
