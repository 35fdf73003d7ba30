/*
 * Builds a GET whose path ends in a type segment that setType fills in.
 */
package com.norronex.http.param;

public class GetAreUSleepListParams extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/night_school/<type>";
	}
	public void setType(String number) {
		setPathParamValue("<type>", number);
	}
}
