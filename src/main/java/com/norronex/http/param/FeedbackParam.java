/*
 * Collects a feedback submission that the base class serializes to JSON. The constructor fills
 * mobile_info with a string that JsonUtil formats from the OS release, app version and device
 * model. That field therefore reaches the server as one string value, not as a nested object.
 * Callers set the remaining fields through the setters.
 */
package com.norronex.http.param;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.norronex.AppInstance;
import com.norronex.util.JsonUtil;

import java.util.List;

public class FeedbackParam extends BasePostJsonParam {
    private String mobile_info;
    /**
     * Serialized under the key problem_type even though the Java field is camel case.
     */
    @SerializedName("problem_type")
    private String problemType;
    private String content;
    private String category_code;
    private boolean anonymous;
    private List<String> images;

	public FeedbackParam() {
		Mobile data = new Mobile();
		data.sys_version = Build.VERSION.RELEASE;
		data.app_version = AppInstance.getInstance().getVersionName();
		data.model = Build.MODEL;
		mobile_info = JsonUtil.format(data);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobileInfo() {
		return mobile_info;
	}

	public void setMobileInfo(String mobileInfo) {
		mobile_info = mobileInfo;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getCategoryCode() {
		return category_code;
	}

	public void setCategoryCode(String categoryCode) {
		category_code = categoryCode;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getProblemType() {
		return problemType;
	}

	public void setProblemType(String problemType) {
		this.problemType = problemType;
	}

	/**
	 * Inner and not static, so each Mobile holds a reference to its FeedbackParam; it is only used
	 * to build the mobile_info string.
	 */
	public class Mobile {
		public String sys_version;
		public String app_version;
		public String model;

	}


}
