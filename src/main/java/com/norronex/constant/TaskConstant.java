/*
 * Task action and operation keys, grid task states, and internal task status codes 1001 to 1013,
 * which run one apart with no gaps.
 */
package com.norronex.constant;

public class TaskConstant {

  /**
   * Short action verbs. The TASK_OPERATION_*_WORK keys further down carry the _work suffix
   * instead, so the two sets never compare equal.
   */
  public static final String TASK_ACTION_PAUSE = "pause";
  public static final String TASK_ACTION_RESUME = "resume";
  public static final String TASK_ACTION_CLOSE = "close";
  public static final String TASK_ACTION_START = "start";
  /**
   * Grid task states; finish and done are different strings.
   */
  public static final String TASK_GRID_FINISH = "finish";
  public static final String TASK_GRID_IN_PROGRESS = "in_progress";
  public static final String TASK_GRID_WAIT_SCORE = "wait_score";
  public static final String TASK_GRID_DONE = "done";
  public static final String TASK_OPERATION_CHECK_SUCCESS = "check_success";
  public static final String TASK_OPERATION_CHECK_FAIL = "check_fail";
  public static final String TASK_OPERATION_ADD_COOPERATOR = "add_cooperator";
  public static final String TASK_OPERATION_SCORE = "score";
  public static final String TASK_OPERATION_SCORE_NOTIFY = "score_notify";
  /**
   * Same value as PushConstant.GRAB_TASK.
   */
  public static final String TASK_OPERATION_GRAB_TASK = "grab_task";
  public static final String TASK_OPERATION_APPEND = "add_additional_info";
  public static final String TASK_OPERATION_ASSIGN_STAFF = "assign_staff";
  public static final String TASK_OPERATION_PUBLISH_TASK = "publish_task";
  public static final String TASK_OPERATION_CHARGE = "add_maintenance_task_payment";
  /**
   * close_task, the same value as BizTaskConstant.ACTION_CLOSE.
   */
  public static final String TASK_OPERATION_CLOSE_WORK = "close_task";
  /**
   * These four share their values with BizTaskConstant's staff actions.
   */
  public static final String TASK_OPERATION_START_WORK = "start_work";
  public static final String TASK_OPERATION_PAUSE_WORK = "pause_work";
  public static final String TASK_OPERATION_RESUME_WORK = "resume_work";
  public static final String TASK_OPERATION_FINISH_WORK = "finish_work";


  //--------内部码定义----------------
  /** 1001	待送单处理 */
  public static final int TASK_STATUS_INTERNAL_PRE_TASK = 1001;
  /** 1002	等待前台确认转报事报修 */
  public static final int TASK_STATUS_INTERNAL_WAITING_KEEPER_RESPONSE = 1002;
  /** 1003	待crm处理 */
  public static final int TASK_STATUS_INTERNAL_WAITING_CRM_HANDLE = 1003;
  /** 1004	待抢单 */
  public static final int TASK_STATUS_INTERNAL_WAITING_STAFF_GRAB = 1004;
  /** 1005	待主管响应 */
  public static final int TASK_STATUS_INTERNAL_WAITING_HEAD_RESPONSE = 1005;
  /** 1006	等待维修师傅开始 */
  public static final int TASK_STATUS_INTERNAL_WAITING_STAFF_START = 1006;
  /** 1007	维修中 */
  public static final int TASK_STATUS_INTERNAL_IN_PROCESS = 1007;
  /** 1008	已暂停 */
  public static final int TASK_STATUS_INTERNAL_PAUSED = 1008;
  /** 1009	已完成 */
  public static final int TASK_STATUS_INTERNAL_DONE = 1009;
  /** 1010	已关闭 */
  public static final int TASK_STATUS_INTERNAL_CLOSE = 1010;
  /** 1011	已完结 */
  public static final int TASK_STATUS_INTERNAL_FINISH = 1011;
  /** 1012	已撤销 */
  public static final int TASK_STATUS_INTERNAL_CANCEL = 1012;
  /** 1013	等待主管审核 */
  public static final int TASK_STATUS_INTERNAL_WAITING_MANAGER_RESPONSE = 1013;

}
