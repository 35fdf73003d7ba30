/*
 * Action keys and engine names for cleaning tasks, their spot checks and check tasks, including
 * second-round reject and approve actions.
 */
package com.norronex.constant;

public class BaojieTaskConstant {

  public static final String ACTION_SUBMIT = "submit";
  /**
   * Shares the value start_work with BizTaskConstant.ACTION_START and
   * ComplainTaskConstant.ACTION_START_WORK.
   */
  public static final String ACTION_START = "start_work";
  public static final String ACTION_SUSPEND = "suspend";
  public static final String ACTION_REJECT = "reject";
  public static final String ACTION_QUALIFIED = "pass";
  public static final String ACTION_UNQUALIFIED = "fail";
  public static final String ACTION_APPROVE = "approve";

  public static final String ACTION_START_CHECK = "start_check";
  public static final String ACTION_SUBMIT_UPDATE = "submit_update";

  public static final String ACTION_DETERMINE_ASSIGNEE = "determine_assignee";

  /**
   * Written with a hyphen, unlike the underscore-separated keys around it.
   */
  public static final String ACTION_RE_SUBMIT = "re-submit";
  public static final String ACTION_REJECT_2ND = "reject_2nd";
  public static final String ACTION_APPROVE_2ND = "approve_2nd";

  /**
   * The constants are lower case, so name() gives these identifiers exactly; cleaning_task also
   * equals PushConstant.BAOJIE.
   */
  public enum Engine {
    cleaning_task,  //保洁任务
    ct_sampling_check, //保洁抽查
    cleaning_check_task, //楼长保洁验房任务
  }
}
