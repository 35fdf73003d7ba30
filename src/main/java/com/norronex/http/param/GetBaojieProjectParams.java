/*
 * Builds a GET of the current staff member's projects, optionally filtered by business_type.
 */
package com.norronex.http.param;

public class GetBaojieProjectParams extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/me/projects";
	}

	public void setBusinessType(String type) {
		setParamValue("business_type", type);
	}
}
