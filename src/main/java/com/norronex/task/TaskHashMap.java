/*
 * Builds a HashMap preloaded with user_id and the current date under time, used as analytics event
 * parameters to which callers add their own keys. The user id comes from the staff profile stored
 * in shared preferences.
 */
package com.norronex.task;

import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.result.newregister.MeResult;

import java.util.HashMap;

public class TaskHashMap extends HashMap {

    private int staffId = 0;

    public TaskHashMap() {
        put("user_id", getStaffId());
        put("time", DateUtils.getCurrentDate());
    }

    /**
     * 0 means "not loaded yet". Each new map starts at 0, so every instance reads preferences
     * once. If no profile is stored, user_id stays 0.
     */
    private int getStaffId() {
        if (staffId == 0) {
            MeResult staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance())
                    .getStaffMe();
            if (staffMe != null) {
                staffId = staffMe.getId();
            }
        }
        return staffId;
    }
}
