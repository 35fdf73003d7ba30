/*
 * Collects form fields in a RequestParams object for POST requests. It also appends every value,
 * without its key, to a StringBuilder that toString returns. Subclasses call put from their
 * setters.
 */
package com.norronex.http.param;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * 用法:
 * 构建Param:继承此类,在基类构造函数中调用put(key,value)
 * 即可构造参数发送
 */

public class BasePostFormParam extends BaseParam {
    protected StringBuilder str = new StringBuilder();
    protected RequestParams params = new RequestParams();

    protected void put(String key, String value) {
        params.put(key, value);
        // Only values go into str, so puts of "a" and then "b" make toString return "ab".
        str.append(value);
    }

    protected void put(String key, int value) {
        params.put(key, value);
        str.append(value);
    }

    public String toString() {
        return str.toString();
    }

    public RequestParams toRequestParam() {
        return params;
    }

    /**
     * Returns api with every occurrence of key replaced; an empty or null api comes back
     * unchanged.
     */
    public static String setPathParamValue(String api, String key, String value) {
        if (!TextUtils.isEmpty(api)) {
            api = api.replace(key, value);
        }
        return api;
    }

    public HttpEntity toHttpEntity() {
        HttpEntity entity = null;
        try {
            // On an IOException the stack trace is printed and null is returned.
            entity = params.getEntity(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
