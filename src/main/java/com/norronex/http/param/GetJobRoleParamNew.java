/*
 * Builds a GET of roles a staff member can apply for, given an identity and an organization code;
 * both are appended even when null or empty.
 */
package com.norronex.http.param;

public class GetJobRoleParamNew extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/apply/roles";
	}

	public void setIdentity(String type) {
		setParamValue("identity", type);
	}

	public void setOrganiztionCode(String organiztion_code) {

		setParamValue("organization_code", organiztion_code);

	}
}
