/*
 * Builds a deprecated GET of organizations by type, with the type as a path segment rather than a
 * query value. City and page values are appended as given; its page setters override the base
 * ones, so page 1 and per_page 0 are still sent.
 */
package com.norronex.http.param;

@Deprecated
public class GetCommunityParamNew extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/organizations/<organization_type>";
	}
	/*
	 * 路径参数：organization_type 参数值：组织类型
	 */
	public void setOrganizationType(String type) {
		setPathParamValue("<organization_type>", type);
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
