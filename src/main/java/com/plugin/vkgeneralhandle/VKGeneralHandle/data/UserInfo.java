/*
 * Holds the current staff member's mobile and id for handing to web pages as JSON. getInstance
 * fills it from stored preferences, and getJson turns toString's text into a JSONObject.
 */
package com.plugin.vkgeneralhandle.VKGeneralHandle.data;

import com.norronex.dao.SharedPreferenceDao;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String mobile;
    private String stafferId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStafferId() {
        return stafferId;
    }

    public void setStafferId(String stafferId) {
        this.stafferId = stafferId;
    }

    /**
     * Builds a new object on every call. If no staff record is stored, both fields stay null; the
     * id is turned into text by concatenation.
     */
    public static UserInfo getInstance() {
        UserInfo userInfo = new UserInfo();
        if (null != SharedPreferenceDao.getInstance().getStaffMe()) {
            userInfo.setMobile(SharedPreferenceDao.getInstance().getStaffMe().getMobile());
            userInfo.setStafferId(SharedPreferenceDao.getInstance().getStaffMe().getId() + "");
        }
        return userInfo;
    }

    @Override
    public String toString() {

        // Uses single-quoted values, which the lenient org.json parser accepts. A null field
        // appears as the text 'null', so it parses as the string "null".
        return "{\"mobile\":'" + mobile + '\'' +
                ", \"stafferId\":'" + stafferId + '\'' +
                '}';
    }

    public JSONObject getJson() {
        JSONObject jsonObj = null;
        try {
            //将字符串转换成json
            jsonObj = new JSONObject(toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when parsing throws, so callers get no object rather than an exception.
        return jsonObj;
    }
}
