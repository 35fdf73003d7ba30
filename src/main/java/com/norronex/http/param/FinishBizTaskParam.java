/*
 * Posts the fields for finishing a business task; every string setter skips null or empty values,
 * so only supplied fields are sent.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class FinishBizTaskParam extends BasePostFormParam {
	public void setBizTaskNo(String bizTaskNo) {
		if (!TextUtils.isEmpty(bizTaskNo)) {
			put("biz_task_no", bizTaskNo);
		}
	}
	
	public void setAction(String action) {
		if (!TextUtils.isEmpty(action)) {
			put("action", action);
		}
	}
	
	public void setRemark(String remark) {
		if (!TextUtils.isEmpty(remark)) {
			put("remark", remark);
		}
	}
	
	public void setResumeTime(String resumeTime) {
		if (!TextUtils.isEmpty(resumeTime)) {
			put("resume_time", resumeTime);
		}
	}
	
	public void setVisible(boolean isVisible) {
		// Whenever this is called it sends "true" or "false", since a boolean has no empty case to
		// skip.
		put("is_visible", ""+isVisible);
	}
	
	public void setImages(String images) {
		if (!TextUtils.isEmpty(images)) {
			put("images", images);
		}
	}
}
