/*
 * Mirrors CommonDict but nests the dictionary fields inside a Result within the response, with
 * outer accessors and the same display-string builder. Every accessor and lookup dereferences
 * result, so calling one before result is set throws NullPointerException. Its VerifyStatus and
 * Category are separate classes from CommonDict's even though their fields match.
 */
package com.norronex.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonDictResponse extends Response {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so it is created without an enclosing response; launchPropertiesInterval
     * starts at 120 and stays there when the JSON lacks launch_properties_interval.
     */
    public static class Result {
        public String qiniu_host;
        public String ali_host;
        public List<VerifyStatus> house_identity;
        public List<VerifyStatus> house_intake_status;
        public List<VerifyStatus> invite_identity;
        public List<Category> norronex_categories;

        @SerializedName("launch_properties_interval")
        public int launchPropertiesInterval = 2 * 60;
    }

    public List<VerifyStatus> getHouseIdentity() {
        return result.house_identity;
    }

    public List<VerifyStatus> getHouseIntakeStatus() {
        return result.house_intake_status;
    }

    public List<VerifyStatus> getInviteIdentity() {
        return result.invite_identity;
    }

    /**
     * Implements Serializable, so these entries and lists of them can be written with Java
     * serialization.
     */
    public static class VerifyStatus implements Serializable {
        public int state;
        public String name;
    }

    public static class Category {
        public String name;
        public String code;
    }

    /**
     * Returns the name of the first entry whose state equals id, or null when none matches.
     */
    private String getIdentityNameById(int id) {
        for (VerifyStatus v : result.house_identity) {
            if (v.state == id) {
                return v.name;
            }
        }
        return null;
    }

    private String getIntakeNameById(int id) {
        for (VerifyStatus v : result.house_intake_status) {
            if (v.state == id) {
                return v.name;
            }
        }
        return null;
    }

    public String getQiniuHost() {
        return result.qiniu_host;
    }

    /**
     * Returns "" directly only when both ids are -1; otherwise each name found is wrapped in
     * parentheses, identity first. Example: identity 1 naming "A" and status 3 naming "B" give
     * "(A)(B)"; if neither id matches, the result is also "".
     */
    public String getDisplayStr(int identityId, int statusId) {
        if (identityId == -1 && statusId == -1) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        String identityName = getIdentityNameById(identityId);
        String statusName = getIntakeNameById(statusId);
        if (!TextUtils.isEmpty(identityName)) {
            stringBuffer.append("(");
            stringBuffer.append(identityName);
            stringBuffer.append(")");
        }
        if (!TextUtils.isEmpty(statusName)) {
            stringBuffer.append("(");
            stringBuffer.append(statusName);
            stringBuffer.append(")");
        }
        return stringBuffer.toString();
    }
}
