/*
 * Holds only string key constants, with no methods, for entries kept in key-value storage such as
 * SPDao. Each value is the stored key itself, so two constants with equal strings would address
 * one entry, and changing a string orphans data saved under the old one.
 */
package com.norronex.dao;

/**
 * 存放key-value类型轻量数据,被移动端用SP存放的数据都可以放到这里来
 */
public class SPDaoConstant {
    public static final String KEY_USE_OLD_CAMERA = "KEY_USE_OLD_CAMERA";
    //早中晚打卡是否需要随机数
    public static final String KEY_IS_NEED_RANDOW_CHECKIN = "KEY_IS_NEED_RANDOW_CHECKIN";
    public static final String KEY_JOIN_SPORT_STATUS = "KEY_JOIN_SPORT_STATUS";
//  app自定义应用是否有新的工单消息
    public static final String KEY_TASK_NAME = "key_task_name";
    public static final String KEY_LABEL_HAS_WO = "key_label_has_wo";
    public static final String KEY_TASK_MESSAGE = "key_task_message";
    public static final String KEY_TASK_IS_ONLINE = "key_task_is_online";
    /**
     * The value mixes case as key_task_TOAST, and KEY_TASK_SYSTEMOPERATION below stores
     * key_task_offline_systemOperation, so field names and values do not map one to one.
     */
    public static final String KEY_TASK_TOAST = "key_task_TOAST";
    public static final String KEY_TASK_ROUTE = "key_task_route";
    public static final String KEY_TASK_SYSTEMOPERATION = "key_task_offline_systemOperation";
    //公告阅读的接口是否离线自定义任务展示EXCEPTIONLOG数
    public static final String KEY_ONLINE_GUIDE = "key_online_guide";
    //自定义任务离线EXCEPTIONLOG数
    public static final String KEY_EXCEPTION_LOG = "key_exception_log";
    //自定义任务到基础中心如果code为0,应用指导书有数据展示,否则不展示
    public static final String KEY_WORKORDER_SUPERVISOR = "key_workorder_supervisor";
    //查询项目和名字的键
    public static final String KEY_PROJECT_NAME_CODE_STR = "KEY_PROJECT_NAME_CODE_STR";

    public static final String KEY_LAST_CHECK_IN_OK_TIME = "KEY_LAST_CHECK_IN_OK_TIME";

    public static final String KEY_NAVI_ROUTER = "KEY_NAVI_ROUTER";
    /**
     * KEY_SOME_BOOTED_TIME and KEY_SOME_SERVER_TIME are separate keys, so the two time values are
     * stored side by side without overwriting each other.
     */
    public static final String KEY_SOME_BOOTED_TIME = "KEY_SOME_BOOTED_TIME";
    public static final String KEY_SOME_SERVER_TIME = "KEY_SOME_SERVER_TIME";
    public static final String KEY_BPASS_TASK_URL = "KEY_BPASS_TASK_URL";
    public static final String KEY_COMMON_TASK = "KEY_COMMON_TASK";
    public static final String KEY_BIZ_TASK = "KEY_BIZ_TASK";
    public static final String KEY_FM_TASK = "KEY_FM_TASK";
    public static final String KEY_BJ_TASK = "KEY_BJ_TASK";//北京

    //我的应用是否修改过
    public static final String KEY_MY_APP_MODULE = "KEY_MY_APP_MODULE";
    //任务界面是否显示红点提示
    public static final String KEY_MY_JOBS_NUM = "KEY_MY_JOBS_NUM";
    //工单播报
    public static final String KEY_WORK_ORDER_SOUND_STATUS = "KEY_WORK_ORDER_SOUND_STATUS";
    //是否是老员工
    public static final String KEY_IS_OLD = "KEY_IS_OLD";
    public static final String KEY_AGREE_PRIVATE_TIME = "KEY_AGREE_PRIVATE_TIME";
    public static final String KEY_NEWEST_PRIVATE_TIME = "KEY_NEWEST_PRIVATE_TIME";
    public static final String KEY_ENTRY_DATE = "KEY_ENTRY_DATE";
    /**
     * The KEY_ALI_ group is seven separate entries rather than one combined value, each holding
     * its own item under its own key.
     */
    public static final String KEY_ALI_BUCKET = "KEY_ALI_BUCKET";
    public static final String KEY_ALI_TOKEN = "KEY_ALI_TOKEN";
    public static final String KEY_ALI_ENDPOINT = "KEY_ALI_ENDPOINT";
    public static final String KEY_ALI_EXPIRE = "KEY_ALI_EXPIRE";
    public static final String KEY_ALI_AK = "KEY_ALI_AK";
    public static final String KEY_ALI_SK = "KEY_ALI_SK";
    public static final String KEY_ALI_DOMAIN1 = "KEY_ALI_DOMAIN1";
    public static final String KEY_FORCE_UPDATE_RED_HOT = "KEY_FORCE_UPDATE_RED_HOT";

}
