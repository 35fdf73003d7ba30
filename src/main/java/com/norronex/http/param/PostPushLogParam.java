/*
 * JSON body wrapping a list of PushDataLog entries.
 */
package com.norronex.http.param;

import com.google.gson.Gson;
import com.norronex.entity.PushDataLog;

import java.util.List;

public class PostPushLogParam extends BasePostJsonParam {

    private List<PushDataLog> pushDataLogList;

    public List<PushDataLog> getPushDataLogList() {
        return pushDataLogList;
    }

    public void setPushDataLogList(List<PushDataLog> pushDataLogList) {
        this.pushDataLogList = pushDataLogList;
    }

    @Override
    public String toString() {
        return new Gson().toJson(pushDataLogList);
    }
}
