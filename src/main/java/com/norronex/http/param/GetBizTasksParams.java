package com.norronex.http.param;

import android.text.TextUtils;

public class GetBizTasksParams extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/biz_task/tasks";
	}

	/**
	 * 选填, 参数类型: string, 参数描述: 业务任务状态定义
	 * ASSIGNED: 待接单 STARTED: 安排 COMPLETED: 待评价 FEEDBACKED: 完成 DECLINED: 已拒单 CANCELLED: 已取消
	 * @param status
	 */
	public void setStatus(String status) {
		
		// No empty check, so a null status is appended as the text "null".
		setParamValue("status", status);

	}
	
	
	/**
	 * 选填, 参数类型: int, 参数描述: 业务任务id
	 * @param id
	 */
	public void setAfter(String id) {
		if(!TextUtils.isEmpty(id)){
			
			setParamValue("after", id);
		}
	}
	
	public void setLimit(int limit) {
		// Only values from 1 to 100 are sent. Anything else adds no limit key.
		if(limit>0 && limit <=100){
			setParamValue("limit", limit);
		}
	}

}
