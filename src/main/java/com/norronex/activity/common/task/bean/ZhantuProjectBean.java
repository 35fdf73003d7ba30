/*
 * Holds the names and codes of one project and one position.
 */
package com.norronex.activity.common.task.bean;

public class ZhantuProjectBean {

	public String projectName; //项目名称
	public String positionName; //岗位名称
	public String projectCode;
	public String positionCode; //岗位编码
}
