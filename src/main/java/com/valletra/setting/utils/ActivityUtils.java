package com.valletra.setting.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Activity helpers of the audio settings.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts the app again from its launcher activity in a fresh task; with killProcess the current
     * process ends, so saved settings are read anew.
     */
    public static void relaunchApp(Context context, boolean killProcess) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
