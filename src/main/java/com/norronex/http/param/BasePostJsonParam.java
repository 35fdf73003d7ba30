/*
 * Turns the whole object into a JSON body with Gson in toString, so subclass fields become the
 * request keys.
 */
package com.norronex.http.param;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 用法:
 * 构建Param:public field
 * 即可构造参数发送
 */
public class BasePostJsonParam extends BaseParam {

    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Replaces every occurrence of key in api; an empty or null api comes back unchanged.
     */
    public static String setPathParamValue(String api, String key, String value) {
        if (!TextUtils.isEmpty(api)) {
            api = api.replace(key, value);
        }
        return api;
    }
}
