/*
 * Posts the fields for finishing a task, each only when its value is non-empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class FinishTaskParam extends BasePostFormParam {
	/**
	 * 提交参数 Example: {"msg": "您的维修已接单"}
	 * msg: 验收时给住户的留言(有新业务任务处理)
	 * internal: 记录里显示的内部信息
	 */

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
	
	/**
	 * The parameter is named internal, but its value is sent under the images key.
	 */
	public void setImages(String internal) {
		if (!TextUtils.isEmpty(internal)) {
			put("images", internal);
		}
	}

	/**
	 * The code is sent under the key rm_task_tag.
	 */
	public void setRmCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			put("rm_task_tag", code);
		}
	}

}
