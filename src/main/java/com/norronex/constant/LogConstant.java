/*
 * Channel names for log entries; ARE_U_SLEEP shares night_school with PushConstant.ARE_U_SLEEP.
 */
package com.norronex.constant;

/**
 * 日志 channel 字段
 */

public final class LogConstant {

  public static final String PUSH = "push";
  public static final String MESSAGE = "message";
  public static final String BANNER = "banner";
  public static final String ARE_U_SLEEP = "night_school";
}
