/*
 * Builds a GET of knowledge entries filtered by tag_id and role_code; a tag id of 0 or an empty
 * role code is left out of the query.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetKnowledgesParam extends BaseGetParam {
	@Override
	public void onInitApi() {
		api = "api/norronex/knowledges";
	}

	public void setTagId(int id) {
		if (id != 0) {
			setParamValue("tag_id", "" + id);
		}
	}

	public void setRoleCode(String roleCode) {
		if (!TextUtils.isEmpty(roleCode)) {
			setParamValue("role_code", roleCode);
		}
	}
}
