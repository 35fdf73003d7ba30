/*
 * Searches contact staff by key. A null or empty key is not added, so the query then has no key
 * parameter.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class SearchContactsStaffsParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/contacts/staffs/search/all";
    }

    public void setKey(String key) {
        if (!TextUtils.isEmpty(key))
            setParamValue("key", key);
    }
}
