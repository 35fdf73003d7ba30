/*
 * Fixed GET endpoint with no parameters to set.
 */
package com.norronex.http.param;

public class GetStaffsOfProjectsParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/staffs/me/projects/staffs";
    }
}
