/*
 * Form body for code verification. code is put only when non-empty, while verify_type is put from
 * setType's int on every call.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class VerifyQrCodeParam extends BasePostFormParam {

    public void setCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            put("code", code);
        }
    }

    public void setType(int type) {
        put("verify_type", type);
    }
}
