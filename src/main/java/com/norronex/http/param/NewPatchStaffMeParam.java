/*
 * Plain holder with public nickname and avatar_url fields; unlike PatchStaffMeParam it filters
 * nothing.
 */
package com.norronex.http.param;

public class NewPatchStaffMeParam {

    public String nickname;

    public String avatar_url;
}
