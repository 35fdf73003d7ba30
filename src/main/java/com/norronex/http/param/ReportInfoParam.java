/*
 * Form body describing the device and app, filled in the constructor from Build, AppInstance,
 * DeviceUtil and BuildProperties. Only push_id is added later, through setPushId.
 */
package com.norronex.http.param;

import android.os.Build;

import com.norronex.AppInstance;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;

public class ReportInfoParam extends BasePostFormParam {

    public ReportInfoParam() {
        put("os_type", "android");
        put("os_version", Build.VERSION.RELEASE);
        put("app_type", "norronex");
        put("app_version", AppInstance.getInstance().getVersionName());
        put("model", Build.MODEL);
        put("device_token", DeviceUtil.getDeviceToken());
        put("imei", DeviceUtil.getDeviceIMEI());
        put("push_type", BuildProperties.getPushType());
    }

    public void setPushId(String pushId) {
        // push_id is put as given, with no empty check.
        put("push_id",pushId);
    }

}
