/*
 * Form body with one tag field; null or empty input is sent as an empty string, so the key is
 * present once setTag runs.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PutPaymentTagParam  extends BasePostFormParam{
    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            put("tag", "");
        } else {
            put("tag", tag);
        }
    }
}
