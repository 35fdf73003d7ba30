/*
 * Form body with code, status and reply; code and reply are skipped when empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PostCommerceDetailParam extends BasePostFormParam {


    public void setCode(String code) {
        if (!TextUtils.isEmpty(code))
            put("code", code);
    }
    /**
     * status is put as an int on every call, so 0 is sent like any other value.
     */
    public void setStatus(int status) {
            put("status", status);
    }
    public void setReply(String reply) {
        if (!TextUtils.isEmpty(reply))
            put("reply", reply);
    }
}
