/*
 * Builds a GET of the current staff member's modules; last_modified is sent only when a non-empty
 * time is given.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetModulesParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/me/modules";
	}

	public void setLastModified(String time) {
		if(!TextUtils.isEmpty(time))
		setParamValue("last_modified", time);
	}

}
