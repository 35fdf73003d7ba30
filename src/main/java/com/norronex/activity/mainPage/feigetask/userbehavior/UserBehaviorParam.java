/*
 * Holds the fields of one behavior-log record passed to AiUserBehavior.alUserBehavior. The
 * constructor fills the user fields from the stored staff profile, the device model and Android
 * release from Build, and the current network type, and it sets useRec to true. The other fields
 * stay null until the caller sets them.
 */
package com.norronex.activity.mainPage.feigetask.userbehavior;

import android.os.Build;

import com.blankj.utilcode.util.NetworkUtils;
import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.newregister.MeResult;

/**
 * 网优活动埋点
 */
public class UserBehaviorParam {
    public String userName;
    public String userPhone;
    public String userId;
    public String equipmentModel;
    public String equipmentSystem;
    public String requestId;
    public String lngLatAddress;
    public String lngLatPoint;
    public String macAddress;
    public String taskSpecId;
    public String userBehaviorType;
    public String searchContent;
    public boolean useRec;
    public String networkType;

    public UserBehaviorParam(){
        // A missing profile is handled by UserBehaviorUtils, which substitutes "0" or empty
        // strings.
        MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        userId = UserBehaviorUtils.getUserId(meResult);
        userName = UserBehaviorUtils.getUserName(meResult);
        userPhone = UserBehaviorUtils.getUserPhone(meResult);
        equipmentModel = Build.MODEL;
        equipmentSystem = "Android "+Build.VERSION.RELEASE;
        useRec = true;
        networkType = NetworkUtils.getNetworkType().name();
    }

}
