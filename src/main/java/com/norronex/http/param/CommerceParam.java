/*
 * Builds a GET for the business info list, adding a status filter only when a non-empty status is
 * given.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class CommerceParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/business_infos";
	}

	public void setCommerceStatue(String status) {
		if(!TextUtils.isEmpty(status)){
			setParamValue("status", status);
		}
		
	}

}
