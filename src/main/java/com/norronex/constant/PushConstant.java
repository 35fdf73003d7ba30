/*
 * Names push message modules by string key. Several keys are module:sub pairs whose prefix is
 * another key here, such as cleaning_task for BAOJIE. Every value is distinct except
 * KEY_DISTRIBUTION_PAGE, which is an alias of DISTRIBUTION.
 */
package com.norronex.constant;

/**
 * 推送模块名称
 */

public class PushConstant {
  public static final String GRID_TASK = "grid_task";
  /**
   * A generic task key; GRID_TASK, BIZ_TASK and the other task keys are separate strings, not
   * sub-keys of it.
   */
  public static final String TASK = "task";
  public static final String READ_METER_TASK = "read_meter_tasks";
  /**
   * Equal to the name of BaojieTaskConstant.Engine.cleaning_task and used as the prefix of the two
   * keys below.
   */
  public static final String BAOJIE = "cleaning_task";
  public static final String BAOJIE_CHECK_TASK = "cleaning_task:cleaning_check_task";
  public static final String BAOJIE_RIBAO = "cleaning_task:sampling_check";
  public static final String SETTING = "setting";
  public static final String CONTACTS = "contact";
  /**
   * Same value as LogConstant.MESSAGE.
   */
  public static final String MESSAGE = "message";
  public static final String TIPS = "tips";
  public static final String PROMOTION = "promotion";
  /**
   * Uses a slash rather than the colon used by the other sub-keys.
   */
  public static final String PROMOTION_WEBVIEW = "promotion/webview";
  public static final String QR_CODE = "qrcode";
  /**
   * qrcode_payment extends the QR_CODE value with an underscore, so it is not a colon sub-key.
   */
  public static final String QR_CODE_PAYMENT = "qrcode_payment";
  public static final String DAKA = "daka";
  public static final String MY_WALLET = "wallet";
  public static final String DECORATION = "decoration";
  /**
   * Not a decoration: sub-key, unlike DECORATION_HOME and DECORATION_STATUS_DETAIL.
   */
  public static final String DECORATION_DETAIL = "decoration_management_tasks";
  public static final String DECORATION_HOME = "decoration:home";
  public static final String COMMERCE = "biz_info";
  public static final String SEARCH = "search";
  public static final String URL = "url";
  public static final String URL_NAV = "url_nav";
  public static final String TEAM = "team";
  /**
   * Announcements use the announce key, while notice belongs to ZHUYUN_NOTICE.
   */
  public static final String SYS_ALERT_MESS = "announce";
  public static final String DECORATION_STATUS_DETAIL = "decoration:detail";
  public static final String REPORT_TASK = "create_task";
  /**
   * CUSTOMER maps to customer_manager, while the bare customer value belongs to RESIDENT.
   */
  public static final String CUSTOMER = "customer_manager";
  public static final String RESIDENT = "customer";
  public static final String HOUSE_KEEP_TRANSFER_TODO = "todo_lists";
  public static final String BIZ_TASK = "biz_task";
  public static final String BIZ_TASK_ASSIGN = "biz_task_assignment";
  public static final String PARTNER_TASK = "partner_task";
  public static final String DISTRIBUTION = "key_distribution_page";
  /**
   * An alias sharing the DISTRIBUTION value, so the two constants compare equal.
   */
  public static final String KEY_DISTRIBUTION_PAGE = DISTRIBUTION;
  public static final String COMPLAIN = "complaint_tasks";
  public static final String RUIXUN_VIDEO_CALL = "ruixun_video_call";//瑞讯云通话
  public static final String FM = "fm_push";
  public static final String ARREAR = "arrear";//欠费催缴
  /**
   * task_payment_refund begins with the TASK_PAYMENT value but uses an underscore, so it is a
   * separate key rather than a sub-key.
   */
  public static final String TASK_PAYMENT_REFUND = "task_payment_refund";
  public static final String TASK_PAYMENT = "task_payment";
  /**
   * Same value as TaskConstant.TASK_OPERATION_GRAB_TASK.
   */
  public static final String GRAB_TASK = "grab_task";//抢单
  public static final String LOGIN = "login";
  public static final String WATER_MARK_CAMERA = "water_mark_camera";
  public static final String WATER_MARK_CAMERA_NEW = "water_mark_camera_new";
  /**
   * Same value as StatisticsConstant.TYPE_LAUNCH_PAGE.
   */
  public static final String MUTE_TYPE_LAUNCH_PAGE = "launch_page";//静音类型，启动页
  public static final String PUSH_TEST = "push_test";//推送测试类型
  public static final String BIND_PHONE_ERROR = "bind_phone_exception";//绑定手机号错误
  public static final String MESSAGE_SHARE = "message_share";//消息分享
  public static final String READ_ONLY_MSG = "read_only_msg";//公告通知中的知悉按钮
  public static final String HOUSE_TRANSFER_LIST = "house_transfer_list";
  public static final String HOUSE_TRANSFER_SERVICE = "house_transfer_service";
  public static final String HOUSE_TRANSFER = "house_transfer";
  public static final String KNOWLEDGE = "knowledge";
  public static final String OWNER_INFO_CHECK_PAGE = "owner_info_check_page";//业主信息核查
  public static final String REFUND_ORDER = "payment_detail";//退款单
  public static final String ZHUYUN_NOTICE = "notice";//住云通公告
  public static final String ZYT_BUSINESS_CHANCE = "zyt_business_chance";//住云通商业机会
  public static final String WELCOME_HOME_MESS = "customer_return_home";//智管家 欢迎回家
  /**
   * The list key is the single-message key with _list appended.
   */
  public static final String WELCOME_HOME_MESS_LIST = "customer_return_home_list";//智管家 欢迎回家列表
  /**
   * Same value as LogConstant.ARE_U_SLEEP.
   */
  public static final String ARE_U_SLEEP = "night_school"; //智管家 晚安啊
  public static final String SKILL_CERTIFICATION = "skill_certification"; //智管家 技能认证
  public static final String KEEPER_HANDOVER = "keeper_handover"; //物业管家 端移交任务
  /**
   * Its prefix is handover, not the keeper_handover value of KEEPER_HANDOVER.
   */
  public static final String KEEPER_HANDOVER_DETAIL = "handover:detail"; //物业管家 端移交任务
  /**
   * The prefix shared by the five MENTOR_* sub-keys below.
   */
  public static final String MENTOR = "tutor_manage";
  public static final String MENTOR_DETAIL = "tutor_manage:detail";
  public static final String MENTOR_FOLLOW = "tutor_manage:follow_schedule";
  public static final String MENTOR_REPLY_DETAIL = "tutor_manage:reply_detail";
  public static final String MENTOR_REPLY_GRADE = "tutor_manage:reply_grade";
  public static final String MENTOR_SIGN_AGREEMENT_DETAIL = "tutor_manage:sign_agreement";
  public static final String PROPERTY_QR_CODE = "bill_success_page";
  public static final String PROPERTY_PRE_CODE = "pre_bill_success_bill"; //智管家消息->物业预缴码账单支付成功
}
