/*
 * Builds a GET of applicable identities, with no parameters beyond the fixed path.
 */
package com.norronex.http.param;

public class GetOrganizationParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/apply/identities";
	}

}
