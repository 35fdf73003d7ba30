/*
 * Null-tolerant accessors that turn a possibly null MeResult into the id, full-name and mobile
 * strings used in behavior logs.
 */
package com.norronex.activity.mainPage.feigetask.userbehavior;

import com.norronex.retrofit.result.newregister.MeResult;

/**
 * 网优活动埋点
 */
public class UserBehaviorUtils {
    public static String getUserId(MeResult meResult){
        // A null profile yields the string "0".
        return ""+(meResult!=null?meResult.getId():0);
    }

    public static String getUserName(MeResult meResult){
        return meResult!=null?meResult.getFullname():"";
    }

    public static String getUserPhone(MeResult meResult){
        return meResult!=null?meResult.getMobile():"";
    }
}
