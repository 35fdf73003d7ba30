/*
 * String constants identifying modules, each a fixed code made of a shared prefix and a five-digit
 * number.
 */
package com.norronex.constant;

/**
 * admin中模块Id常量
 */
public class ModleIds {
	public static final String KNOWLEDGE="LBMD10001";
	public static final String MESSAGE="LBMD10003";
	/**
	 * Codes are not declared in numeric order: TEAM is 10002 while MESSAGE, declared above it, is
	 * 10003.
	 */
	public static final String TEAM="LBMD10002";//团队
	public static final String ROB_ORDER="LBMD10004";//抢单
	public static final String TASK="LBMD10005";//工单
	public static final String REPORT="LBMD10006";//工作报告
	public static final String NOTE="LBMD10007";//工作记事
	public static final String RESOURCE="LBMD10008";//乐邦资源
	public static final String CUSTOMER_INFO="LBMD10009";//客户信息
	public static final String SEARCH="LBMD10010";//检索
	public static final String ASK="LBMD10011";//有问必答
	public static final String VISITOR="LBMD10012";//访客邀请
	public static final String FM_ORDER="LBMD10013";//装修管理
	public static final String STATISTICS="LBMD10014";//指标统计
	public static final String GRID="LBMD10015";//网格管理
	
}
