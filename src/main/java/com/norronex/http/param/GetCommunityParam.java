/*
 * Builds a GET of organizations open to staff applications, filtered by identity and city name.
 * Its page setters override the base ones and send any value, including 0 and 1, which the base
 * versions would drop.
 */
package com.norronex.http.param;

public class GetCommunityParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/staffs/apply/organizations";
	}

	/*
	 * 参数名：identity 参数值：需要加入项目的组织类型
	 */
	public void setIdentity(String type) {
		setParamValue("identity", type);
	}

	/*
	 * 参数名：省份 参数代号：city_name
	 */
	public void setCityName(String province) {
		setParamValue("city_name", province);
	}

	public void setPage(int page) {
		setParamValue("page", "" + page);
	}

	public void setPerPage(int per_page) {
		setParamValue("per_page", "" + per_page);
	}
}
