/*
 * Saves and reads the SIP number under one key in a private preferences file of its own.
 */
package call.ruixun.com.zytcalllib.util;

import android.content.Context;

/**
 * Keeps this device's intercom SIP number.
 */
public final class SharedPreferencesUtils {
    private static final String FILE_NAME = "zytcalllib";
    private static final String KEY_SIP_NO = "sip_no";

    private SharedPreferencesUtils() {
    }

    public static void saveSipNo(Context context, String sipNo) {
        // apply writes to disk in the background; a getSipNo right after still sees the new value
        // in memory.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SIP_NO, sipNo).apply();
    }

    public static String getSipNo(Context context) {
        // Returns an empty string, not null, when no number was saved.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_SIP_NO, "");
    }
}
