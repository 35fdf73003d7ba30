package com.norronex.http.param;

import android.text.TextUtils;

public class GetBizTaskAssignListParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/biz_task/assignment/tasks";
	}

	/**
	 * 选填, 参数类型: string, 参数描述: 任务列表状态定义
	 * pending 为分配列表中等待分配的任务   reject 为接收返回报价的列表,被驳回,需分配   confirm 被确认的任务  （！！）默认不填，查看status列表
	 *
	 * @param status
	 */
	public void setStatus(String status) {

		// No empty check, so a null status is appended as the text "null".
		setParamValue("status", status);

	}


	/**
	 * 选填, 参数类型: int, 参数描述: 业务任务id
	 *
	 * @param id
	 */
	public void setAfter(String id) {
		if (!TextUtils.isEmpty(id)) {

			setParamValue("after", id);
		}
	}

	/**
	 * Any int is sent, including zero and negatives.
	 */
	public void setLimit(int limit) {
		setParamValue("limit", limit);
	}

}
