// Stand-in for JPush's JPushInterface: no push service runs here; the push connection reads as down and stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static boolean isPushStopped(Context context) {
        return true;
    }
}
