/*
 * Form body with text and button_id.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PutPaymentActionParam extends BasePostFormParam {
    public void setText(String text) {
        // Null or empty text is sent as an empty string, so the text key is present once setText
        // is called.
        if (TextUtils.isEmpty(text)) {
            put("text", "");
        } else {
            put("text", text);
        }
    }

    public void setButtonId(int btnId) {
        put("button_id", btnId);
    }

}
