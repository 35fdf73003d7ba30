/*
 * Action keys for complaint tasks; the reject and start_work values also appear in
 * BaojieTaskConstant.
 */
package com.norronex.constant;

public class ComplainTaskConstant {

  public static final String ACTION_MAKE_SUGGESTION = "make_suggestion";
  public static final String ACTION_REJECT = "reject";
  public static final String ACTION_ESCALATE = "escalate";
  public static final String ACTION_FORCE_CLOSE = "force_close";
  public static final String ACTION_START_WORK = "start_work";
}
