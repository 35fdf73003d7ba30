/*
 * Logout form body; the token field is added only when non-empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class LogoutParam extends BasePostFormParam {
    public void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            put("token", token);
        }
    }
}
