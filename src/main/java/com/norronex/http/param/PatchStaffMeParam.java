/*
 * Form body that sends avatar_url and nickname, each only when non-empty; setAvatar's argument is
 * stored under avatar_url.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PatchStaffMeParam extends BasePostFormParam {

    public void setAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar))
            put("avatar_url", avatar);
    }

    public void setNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname))
            put("nickname", nickname);
    }
}
