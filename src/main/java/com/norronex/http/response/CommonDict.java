/*
 * Holds dictionary data: two host strings, lists that map numeric states to names, categories and
 * an interval value. getDisplayStr turns an identity id and an intake-status id into parenthesized
 * names by searching house_identity and house_intake_status in order.
 */
package com.norronex.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonDict {
    public String qiniu_host;
    public String ali_host;
    public List<VerifyStatus> house_identity;
    public List<VerifyStatus> house_intake_status;
    public List<VerifyStatus> invite_identity;

    public List<VerifyStatus> getHouseIdentity() {
        return house_identity;
    }

    public List<VerifyStatus> getHouseIntakeStatus() {
        return house_intake_status;
    }

    public List<VerifyStatus> getInviteIdentity() {
        return invite_identity;
    }

    public String getQiniuHost() {
        return qiniu_host;
    }

    public static class VerifyStatus implements Serializable {
        public int state;
        public String name;
    }

    public static class Category {
        public String name;
        public String code;
    }

    /**
     * Linear search that returns the name of the first entry whose state equals id, or null; with
     * duplicate states the earlier entry wins, and a null house_identity list throws
     * NullPointerException.
     */
    private String getIdentityNameById(int id) {
        for (VerifyStatus v : house_identity) {
            if (v.state == id) {
                return v.name;
            }
        }
        return null;
    }

    private String getIntakeNameById(int id) {
        for (VerifyStatus v : house_intake_status) {
            if (v.state == id) {
                return v.name;
            }
        }
        return null;
    }

    public List<Category> norronex_categories;

    /**
     * Only both ids at -1 return "" without touching the lists; a single -1 is searched like any
     * other id. Example: identity 2 matching "A" and status 5 with no match give "(A)"; both
     * matching "A" and "B" give "(A)(B)".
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

    /**
     * Gson fills this from the launch_properties_interval key; it starts at 120 and keeps that
     * value when the key is absent, since the class has a no-arg constructor.
     */
    @SerializedName("launch_properties_interval")
    public int launchPropertiesInterval = 2 * 60;
}
