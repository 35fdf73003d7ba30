/*
 * Form body with a single color field, put on every call to setColor.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PutPaymentColorParam extends BasePostFormParam{

    public void setColor(String color) {
        // Null or empty input falls back to the fixed value #00FFFFFF.
        if (TextUtils.isEmpty(color)) {
            put("color", "#00FFFFFF");
        } else {
            put("color", color);
        }
    }
}
