/*
 * Checks whether the app holds the location permissions. isGpsHasGranted requires every entry in
 * MANDATORY_PERMISSIONS and stops at the first one that fails. Each entry is tested by
 * checkWarrantPermission, which picks its test from the device API level and the app's
 * targetSdkVersion.
 */
package com.norderia.patrol_location.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

/**
 * 用于需要任意权限
 */
public class PermUtils {
    /**
     * Both coarse and fine location must be granted for isGpsHasGranted to return true.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static final int SDK_MIN = 23;


    /**
     * 判断基本权限
     */
    public static boolean isGpsHasGranted(Context context) {
        for (String perm : MANDATORY_PERMISSIONS) {
            if (!checkWarrantPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查某一个权限
     */
    public static boolean checkWarrantPermission(Context context, String permission) {
        // On devices below API 23, flag stays true, so the permission counts as granted. If the
        // package lookup throws NameNotFoundException, the method also returns true.
        try {
            PackageManager pm = context.getPackageManager();
            boolean flag = true;
            int targetVersion = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo
                    .targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0系统检查权限
                // Apps targeting 23 or higher use checkAppPermission; lower targets are tested
                // through PermissionChecker instead.
                if (targetVersion >= 23) {
                    flag = checkAppPermission(context, permission);
                } else {
                    // targetSdkVersion 低于23走这
                    if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                        flag = false;
                }
            }
            return flag;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 在版本大于等于23的情况下
     */
    public static boolean checkAppPermission(Context context, String permission) {
        // Starts false, so the result is false when the device is below API 23 or when the check
        // throws.
        boolean flag = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }
}
