/*
 * Statistics types and event codes. Event codes repeat across types (both shown events are 1), so
 * a code is only meaningful together with its type.
 */
package com.norronex.constant;

/**
 * 统计事件相关常量
 */

public class StatisticsConstant {

  public static final String TYPE_LAUNCH_PAGE = "launch_page";

  public static final String EVENT_LAUNCH_PAGE_SHOWN = "1";
  public static final String EVENT_LAUNCH_PAGE_CLICKED = "2";

  public static final String TYPE_ANNOUNCE = "norronex_announce";

  public static final String EVENT_ANNOUNCE_SHOWN = "1";
}
