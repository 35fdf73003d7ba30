/*
 * Form body whose setTag writes the content key, not tag. Null or empty input is sent as an empty
 * string, so the key is present after the call.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PutPaymentContentParam extends BasePostFormParam{
    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            put("content", "");
        } else {
            put("content", tag);
        }
    }

}
