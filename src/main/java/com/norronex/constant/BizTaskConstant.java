/*
 * Action keys for business tasks, split into actions taken by the business side and actions taken
 * by the assigned staff.
 */
package com.norronex.constant;

public class BizTaskConstant {

  //商务动作
  public static final String ACTION_ASSIGN = "assign";
  public static final String ACTION_RE_ASSIGN = "re-assign";
  /**
   * Same value as TaskConstant.TASK_OPERATION_CLOSE_WORK.
   */
  public static final String ACTION_CLOSE = "close_task";

  //人员动作
  public static final String ACTION_ACCEPT = "staff_accept";
  public static final String ACTION_REFUSE = "staff_turn_down";
  /**
   * start_work, pause_work, resume_work and finish_work match the values of TaskConstant's
   * TASK_OPERATION_*_WORK keys.
   */
  public static final String ACTION_START = "start_work";
  public static final String ACTION_PAUSE = "pause_work";
  public static final String ACTION_RESUME = "resume_work";
  public static final String ACTION_FINISH = "finish_work";
  public static final String ACTION_FINISH_3RD = "finish_work_3rd_partner";
  public static final String ACTION_FAIL = "fail_work";

}
