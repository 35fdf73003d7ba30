/*
 * Static permission helpers built on ContextCompat and the EasyPermissions library. One lists
 * which requested permissions are still missing, two send a system permission request from an
 * Activity or a Fragment, and one checks the Bluetooth-related permission set for the running
 * Android version.
 */
package com.norronex.activity.mainPage.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class MyPermissionUtils {

    /**
     * Returns the permissions that are not granted, in input order and keeping duplicates. For
     * example, {CAMERA, RECORD_AUDIO} with only CAMERA granted gives [RECORD_AUDIO], and no
     * arguments give an empty list. A null context throws before any check is made.
     */
    public static List<String> getUnPermissions(Context mContext, String... perms){
        List<String> permList = new ArrayList<>();
        if (mContext == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                permList.add(perm);
            }
        }
        return permList;
    }


    /**
     * 申请Activity权限
     */
    public static void requestPermissions(Activity host, int requestCode, String... perms) {
        // The request is built only to get the host-specific PermissionHelper.
        // directRequestPermissions asks the system at once, without showing a rationale first. The
        // result comes back to the host's onRequestPermissionsResult under requestCode.
        PermissionRequest request = new PermissionRequest.Builder(host, requestCode, perms).build();
        PermissionHelper permissionHelper = request.getHelper();
        permissionHelper.directRequestPermissions(requestCode, perms);
    }

    /**
     * 申请Fragment权限
     */
    public static void requestPermissions(Fragment host, int requestCode, String... perms) {
        PermissionRequest request = new PermissionRequest.Builder(host, requestCode, perms).build();
        PermissionHelper permissionHelper = request.getHelper();
        permissionHelper.directRequestPermissions(requestCode, perms);
    }

    /**
     * 蓝牙权限是否全部获取
     */
    public static boolean bluetoothPermissionGranted(Context mContext) {
        ArrayList<String> bleWithPerms = new ArrayList<String>();
        bleWithPerms.add(Manifest.permission.BLUETOOTH);
        bleWithPerms.add(Manifest.permission.BLUETOOTH_ADMIN);
        bleWithPerms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        bleWithPerms.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so
        // they are added only there. The method returns true only when all four or six listed
        // permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bleWithPerms.add(Manifest.permission.BLUETOOTH_SCAN);
            bleWithPerms.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return EasyPermissions.hasPermissions(mContext, bleWithPerms.toArray(new String[0]));
    }
}
