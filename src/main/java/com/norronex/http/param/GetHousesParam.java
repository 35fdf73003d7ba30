/*
 * Builds a GET of houses for the current staff member, narrowed to one project when a non-empty
 * project code is given.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetHousesParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/me/houses";
	}

    public void setProjectCode(String projectCode){
        if(!TextUtils.isEmpty(projectCode)){

            setParamValue("project_code", projectCode);
        }
    }



}
