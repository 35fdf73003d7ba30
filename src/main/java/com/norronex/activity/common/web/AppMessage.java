/*
 * Each new instance records the app version name, code and API version from the AppInstance
 * singleton, plus the device model and OS release from Build; app_platform is fixed.
 */
package com.norronex.activity.common.web;

import android.os.Build;

import com.norronex.AppInstance;

public class AppMessage {

    public String app_version_name = AppInstance.getInstance().getVersionName();
    public int app_version_code = AppInstance.getInstance().getVersionCode();
    public String model = Build.MODEL;
    public String sys_version = Build.VERSION.RELEASE;
    public String app_platform = "Android";
    public String api_version = AppInstance.getInstance().getAPIVersion();
}
