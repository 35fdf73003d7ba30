/*
 * Event ids, labels and property names for analytics events, grouped by feature: receipts,
 * reminders, search, the check entry and customer pages.
 */
package com.norronex.constant;

public class UmengEvent {

  //收据 Receipt
  public static final String PAY_POST = "pay_posPay";
  public static final String PAY_REMOTE = "pay_remoteShare";
  public static final String PAY_OLDQR = "pay_oldQRcodePay";

  //提醒
  public static final String USE_REMINDER_ID = "use_reminder";

  /**
   * Further reminder ids beside USE_REMINDER_ID.
   */
  public static final String REMINDER_TAG_ID = "reminder_tag";

  public static final String REMINDER_PAGE_NAME = "reminder_page";

  //添加提醒（点击事件）
  public static final String ADD_REMINDER_RECORD_ID = "add_reminder_record";
  /**
   * Labels for the add_reminder_record event, telling a reminder apart from a record.
   */
  public static final String ADD_REMINDER_LABEL_REMIND = "remind";
  public static final String ADD_REMINDER_LABEL_RECORD = "record";
  /**
   * The only key-name constant here; its camel-case value differs from the snake-case ids.
   */
  public static final String SUBTYPE_KEY = "subType";

  /**
   * Ids ending in _uc: reminder_uc here, then search_uc, rigour_search_uc and blur_search_uc.
   */
  public static final String  REMINDER_UC = "reminder_uc";

  //搜索
  public static final String  SEARCH_UC = "search_uc";

  public static final String CHECK_MODULE = "check_module";//检查工作入口

  //精确搜索节点 ID
  public static final String RIGOUR_SEARCH_ID = "rigour_search";
  public static final String  RIGOUR_SEARCH_UC = "rigour_search_uc";

  //模糊搜索
  public static final String BLUR_SEARCH_ID = "blur_search";
  public static final String  BLUR_SEARCH_UC = "blur_search_uc";

  /**
   * The five labels used with BLUR_SEARCH_ID.
   */
  public static final String BLUR_SEARCH_LABEL_NAME = "name";
  public static final String BLUR_SEARCH_LABEL_PLATE = "plate";
  public static final String BLUR_SEARCH_LABEL_MOBILE = "mobile";
  public static final String BLUR_SEARCH_LABEL_HOUSE = "house";
  public static final String BLUR_SEARCH_LABEL_IDENTITY = "identity";

  /**
   * Ids for customer detail sections; each value starts with customer_.
   */
  public static final String CUSTOMER_PROFILE = "customer_profile";//画像
  public static final String CUSTOMER_HOUSE = "customer_house";//户籍
  public static final String CUSTOMER_CONTACT = "customer_contact";//联系记录
  public static final String CUSTOMER_POST = "customer_post";//岗位
  public static final String CUSTOMER_ACT = "customer_activity";//活动
  public static final String CUSTOMER_HELP = "customer_help";//一键服务
  public static final String CUSTOMER_COMPLAIN = "customer_complain";//投诉
  public static final String CUSTOMER_WORKORDER = "customer_workorder";//报事报修
  public static final String CUSTOMER_ZHUZHER = "customer_zhuzher";//住户
  //智管家 功能分类
  public static final String CUSTOMER_TAG = "customer_tag";//功能分类
  /**
   * Unlike the section ids above, these values end with _customer rather than starting with
   * customer_.
   */
  public static final String CUSTOMER_ALL_CUSTOMER = "all_customer";//客户
  public static final String CUSTOMER_GROUP_CUSTOMER = "group_customer";//群
  public static final String CUSTOMER_TAG_CUSTOMER = "tag_customer";//标签客户
  public static final String CUSTOMER_TAG_SEARCH_CUSTOMER = "tag_search_customer";//标签内搜索
  public static final String CUSTOMER_VIP_CUSTOMER = "vip_customer";//重点客户

}
