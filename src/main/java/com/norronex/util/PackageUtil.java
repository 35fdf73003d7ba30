/*
 * Reads one meta-data entry of the app's own application element in the manifest, as text.
 */
package com.norronex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * A meta-data value of the manifest's application; "" when it has none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Non-text values come back through String.valueOf, so an integer 5 gives "5"; a
            // missing key and a manifest without meta-data both fall through to "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is logged, and the method then returns "".
            LogUtil.e(e);
        }
        return "";
    }
}
