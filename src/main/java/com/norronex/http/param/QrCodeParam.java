/*
 * Form POST parameters for a QR code request; each setter skips a null or empty value, so that
 * field is left out rather than sent blank.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class QrCodeParam extends BasePostFormParam {

    public void setCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            put("code", code);
        }
    }

    public void setCodeType(String codeType) {
        if (!TextUtils.isEmpty(codeType)) {
            put("code_type", codeType);
        }
    }

    public void setModel(String model) {
        if (!TextUtils.isEmpty(model)) {
            put("model", model);
        }
    }

}
