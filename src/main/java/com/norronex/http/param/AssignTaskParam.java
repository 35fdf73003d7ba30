/*
 * Holds form parameters for assigning a task; each setter adds its field only when it holds a
 * value, so a zero id or empty text is left out of the request.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class AssignTaskParam extends BasePostFormParam {
	/**
	 * 提交参数 Example: {"msg": "您的维修已接单"}
	 * msg: 验收时给住户的留言(有新业务任务处理)
	 * internal: 记录里显示的内部信息
	 */
	public void setId(int id) {
		if (id != 0) {
			put("staff", id);
		}
	}

	public void setMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			put("msg", msg);
		}
	}

	public void setInternal(String internal) {
		if (!TextUtils.isEmpty(internal)) {
			put("internal", internal);
		}
	}


}
