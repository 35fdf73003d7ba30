/*
 * Builds a GET that looks up a staff member by a mobile number substituted into the path.
 */
package com.norronex.http.param;

public class CheckPhoneParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/mobile/<mobile>";
	}

	public void setMobile(String mobile) {
		setPathParamValue("<mobile>", mobile);
	}
}
