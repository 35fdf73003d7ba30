/*
 * A raw HashMap filled at construction with the fields every event shares. These are user identity
 * from the stored profile, device model and OS release, app version and build, network type,
 * client time and project codes. Callers then add the event-specific keys on top of these.
 */
package com.norronex.eventtracking;

import android.os.Build;

import com.blankj.utilcode.util.NetworkUtils;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorUtils;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.PackageUtil;

import java.util.HashMap;

/**
 * 埋点参数封装
 */
public class EventTrackingMap extends HashMap {

    public EventTrackingMap() {
        super();
        SharedPreferenceDao preferenceDao = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        MeResult item = preferenceDao.getStaffMe();
        // With no stored profile, staffId is sent as 0.
        int staffId = item != null ? item.getId() : 0;
        String username = preferenceDao.getSafe("username");
        // The project codes are stored as one comma-separated string under a key prefixed with the
        // username.
        String projectCode = SPDao.getInstance().getData(
                username + "KEY_PROJECT_CODE_STR",
                "",
                String.class);
        // Splitting sends the codes as an array; for example, "a,b" becomes two entries.
        String [] projectCodes = projectCode.split(",");

        put("appId", PackageUtil.getMetaData(AppInstance.getInstance(), "UMENG_APPKEY"));
        put("staffId", staffId);
        put("employeeName", UserBehaviorUtils.getUserName(item));
        put("phoneNo", UserBehaviorUtils.getUserPhone(item));
        put("deviceModel", android.os.Build.MODEL);
        put("operatingSystem", android.os.Build.VERSION.RELEASE);
        put("platform", "Android");
        put("appVersion", AppInstance.getInstance().getVersionName());
        put("networkType", NetworkUtils.getNetworkType().name());
        // The time is taken when the map is built, not when the report is sent.
        put("clientTime", System.currentTimeMillis());
        put("projectCode", projectCodes);
        put("appBuildNumber", AppInstance.getInstance().getVersionCode());
        // Any exception here is swallowed, so the map stays usable without the service line key.
        try {
            //添加业务线参数
            put(TrackingEvent.TrackingEventKey.SERVICE_LINE_CODE, ExtraParams.INSTANCE.getServiceLineList());
        } catch (Exception ignore) {

        }
    }
}
