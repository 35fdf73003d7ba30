/*
 * Searches contact users by key; the key is added only when non-empty, as in
 * SearchContactsStaffsParam.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class SearchContactsUsersParam extends BaseGetParam{
    @Override
    public void onInitApi() {
        api = "api/norronex/contacts/users/search";
    }

    public void setKey(String key) {
        if (!TextUtils.isEmpty(key))
            setParamValue("key", key);
    }

}
