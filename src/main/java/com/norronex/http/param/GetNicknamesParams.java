/*
 * Builds a GET of staff nicknames for the given project codes, passed as one string and skipped
 * when empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetNicknamesParams extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/nicknames";
	}

	public void setProjectCodes(String ProjectCode) {
		if(!TextUtils.isEmpty(ProjectCode)){
			
			setParamValue("project_codes", ProjectCode);
		}
	}

}
