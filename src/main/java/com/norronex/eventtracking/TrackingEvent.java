/*
 * Holds the fixed strings of an event-tracking scheme as public static String fields grouped in
 * static nested classes: event type values, page-view ids, click ids, the key names that values
 * are filed under, an exception log key, and a second id set in FeigeEventId. There is no logic or
 * state beyond these values, so callers read them directly, for example
 * TrackingEvent.EventIdClick.ZYT_LOGIN_CLICK, with no instance of any class. Renaming a field
 * changes only Java references. Editing a literal changes the text every reader of that field
 * sees.
 */
package com.norronex.eventtracking;

/**
 *
 * 事件追踪配置文件
 */
public class TrackingEvent {
    /**
     * 事件追踪  事件类型eventType 通用常量
     */
    public static class EventType{
        /**
         * Event type values share the zyt_ prefix and mix generic kinds, such as page view and
         * button click, with app lifecycle moments, such as launch and going to the background.
         */
        public static String ZYT_PAGE_VIEW= "zyt_page_view";
        public static String ZYT_BUTTON_CLICK = "zyt_button_click";
        public static String ZYT_JSBRIDGE_BUTTON_CLICK = "zyt_jsbridge_button_click";
        /**
         * The field name drops the ZYT_ prefix but the value keeps it, so the string is
         * zyt_my_app_button_click, not my_app_button_click.
         */
        public static String MY_APP_BUTTON_CLICK = "zyt_my_app_button_click";  //更多应用
        public static String ALL_APP_BUTTON_CLICK = "zyt_all_app_button_click";  //全部应用
        public static String APP_LAUNCH = "zyt_app_launch";          //启动app
        public static String APP_BACKGROUND = "zyt_app_background";  //退出app到后台运行
        /**
         * This value is identical to EventIdClick.ZYT_APP_CALIBRATION_TIME, so the two fields
         * cannot be told apart by comparing their strings.
         */
        public static String ZYT_APP_CALIBRATION_TIME="zyt_app_calibration_time";
    }

    /**
     * Page-view ids follow zyt_<area>_pv. Where a click id exists for the same area it shares the
     * stem, e.g. zyt_bannner_pv and zyt_bannner_click, or zyt_my_setting_pv and
     * zyt_my_setting_click.
     */
    public static class EventIdPV{
        public static String ZYT_BANNNER_PV="zyt_bannner_pv";
        public static String ZYT_HOME_PV="zyt_home_pv";
        public static String ZYT_TASK_TAB_PV="zyt_task_tab_pv";
        public static String ZYT_CONTACT_TAB_PV="zyt_contact_tab_pv";
        public static String ZYT_MESSAGE_TAB_PV="zyt_message_tab_pv";
        public static String ZYT_MY_PV="zyt_my_pv";
        public static String ZYT_MY_SCHEDULE_PV="zyt_my_schedule_pv";
        public static String ZYT_MY_SPORT_PV="zyt_my_sport_pv";
        public static String ZYT_MY_KNOWLEDGE_PV="zyt_my_knowledge_pv";
        public static String ZYT_MY_FEEDBACK_PV="zyt_my_feedback_pv";
        public static String ZYT_MY_INFO_PV="zyt_my_info_pv";
        public static String ZYT_MY_INVITE_PV="zyt_my_invite_pv";
        public static String ZYT_MY_CHANGE_VERSION_PV="zyt_my_change_version_pv";
        public static String ZYT_MY_INFO_ROLE_PV="zyt_my_info_role_pv";
        public static String ZYT_MY_ABOUT_PV="zyt_my_about_pv";
        public static String ZYT_MY_SETTING_PV="zyt_my_setting_pv";
        public static String ZYT_MESSAGE_DETAIL_PV="zyt_message_detail_pv";
        public static String ZYT_TASK_DETAIL_PV="zyt_task_detail_pv";

    }

    /**
     * EventId  点击事件
     */
    public static class EventIdClick{
        /**
         * Most click ids end in _click and join the segments of their menu path with underscores.
         * For example my, setting, detail, about, detail, share, detail, share gives the longest
         * id, ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_SHARE_DETAIL_SHARE_CLICK.
         */
        public static  String ZYT_BANNNER_CLICK="zyt_bannner_click";

        public static  String ZYT_HOME_SCAN_CLICK="zyt_home_scan_click";     //主页
        public static  String ZYT_HOME_SEARCH_CLICK="zyt_home_search_click";
        public static  String ZYT_HOME_ALL_APP_CLICK="zyt_home_all_app_click";
        public static  String ZYT_HOME_ALL_APP_EDIT_CLICK  ="zyt_home_all_app_edit_click" ;
        public static  String ZYT_HOME_ALL_APP_FINISH_CLICK  ="zyt_home_all_app_finish_click" ;
        public static  String ZYT_HOME_CAMERA_CLICK="zyt_home_camera_click";


        public static  String ZYT_HOME_WORK_ORDER_CLICK="zyt_home_work_order_click";         //工单TAB

        public static  String ZYT_KNOWLEDGE_WINDOW_CLICK="zyt_knowledge_window_click";        //应用中心tab

        public static  String ZYT_MESSAGE_SEARCH_CLICK="zyt_message_search_click";           //消息tab

        public static  String ZYT_MESSAGE_DETAIL_CLICK="zyt_message_detail_click";      //消息详情页
        public static  String ZYT_MESSAGE_DETAIL_MORE_MESSAGE_NOT_ALERT_CLICK="zyt_message_detail_more_message_not_alert_click";

        public static  String ZYT_MESSAGE_MORE_CAMERA_CLICK="zyt_message_more_camera_click";          //消息详情页-更多-拍照
        public static  String ZYT_MESSAGE_MORE_SCAN_CLICK="zyt_message_more_scan_click";              //消息详情页-更多-扫码
        public static  String ZYT_MESSAGE_MORE_CLICK="zyt_message_more_click";                        //消息详情页-更多
        public static  String ZYT_MESSAGE_MORE_GROUP_CLICK="zyt_message_more_group_click";            //消息详情页-更多-群聊
        public static  String ZYT_MESSAGE_MORE_CONTACT_CLICK="zyt_message_more_contact_click";        //消息详情页-更多-选人


        public static  String ZYT_BJJJB_SEARCH_CLICK="zyt_bjjjb_search_click";                        //北京家家帮工具

        public static  String ZYT_MY_DETAIL_ROLE_CLICK="zyt_my_detail_role_click";    //个人中心
        public static  String ZYT_MY_DETAIL_FACE_CLICK="zyt_my_detail_face_click";
        public static  String ZYT_MY_DETAIL_IMAGE_CLICK="zyt_my_detail_image_click";

        /**
         * This id is the plain entry for the personal detail area, distinct from the role, face
         * and image ids above, which are its sub-actions.
         */
        public static  String ZYT_MY_DETAIL_CLICK="zyt_my_detail_click";

        public static  String ZYT_MY_KNOWLEDGE_CLICK="zyt_my_knowledge_click";
        public static  String ZYT_MY_SPORT_CLICK="zyt_my_sport_click";
        public static  String ZYT_MY_SPORT_JOIN_CLICK="zyt_my_sport_join_click";

        public static  String ZYT_MY_MONEY_CLICK="zyt_my_money_click";
        public static  String ZYT_MY_SETTING_DETAIL_LOGOUT_CLICK="zyt_my_setting_detail_logout_click";//退出

        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_CLICK="zyt_my_setting_detail_about_click";//关于
        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_APP_LIST_CLICK="zyt_my_setting_detail_about_detail_app_list_click";//应用外显列表
        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_HISTORY_CLICK="zyt_my_setting_detail_about_detail_history_click";//更新历史
        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_UPDATE_CLICK="zyt_my_setting_detail_about_detail_update_click";//检查更新
        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_SHARE_CLICK="zyt_my_setting_detail_about_detail_share_click";//推荐应用给好友
        public static  String ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_SHARE_DETAIL_SHARE_CLICK="zyt_my_setting_detail_about_detail_share_detail_share_click";//推荐页面-分享

        public static  String ZYT_MY_SETTING_DETAIL_CLEAN_CACHE_CLICK="zyt_my_setting_detail_clean_cache_click";//清除缓存

        public static  String ZYT_MY_SETTING_CLICK="zyt_my_setting_click";//设置

        public static  String ZYT_MY_FEEDBACK_CLICK="zyt_my_feedback_click";//意见反馈

        public static  String ZYT_MY_INVITE_CLICK="zyt_my_invite_click";//邀请管家
        public static  String ZYT_MY_INVITE_DETAIL_SAVE_QRCODE_CLICK="zyt_my_invite_detail_save_qrcode_click";//保存二维码
        public static  String ZYT_MY_INVITE_DETAIL_SET_ROLE_CLICK="zyt_my_invite_detail_set_role_click";//设置管家为妻子角色
        public static  String ZYT_MY_INVITE_DETAIL_INVITE_NOW_CLICK="zyt_my_invite_detail_invite_now_click";//马上邀请
        public static  String ZYT_MY_INVITE_DETAIL_MY_INVITE_CLICK="zyt_my_invite_detail_my_invite_click";//我的邀请

        public static  String ZYT_MY_SCHEDULE_CLICK="zyt_my_schedule_click";//我的日程
        /**
         * The add id extends the schedule id with one segment, the same pattern used by the invite
         * and version detail ids.
         */
        public static  String ZYT_MY_SCHEDULE_ADD_CLICK="zyt_my_schedule_add_click";//添加日程

        public static  String ZYT_MY_VERSION_CLICK="zyt_my_version_click";//版本切换
        public static  String ZYT_MY_VERSION_DETAIL_CHANGE_CLICK="zyt_my_version_detail_change_click";//更改版本

        public static  String ZYT_LOGIN_CLICK="zyt_login_click";//登录


        public static  String ZYT_UPDATE_NOT_NOW_CLICK="zyt_update_not_now_click";//升级 暂不升级
        public static  String ZYT_UPDATE_NOW_CLICK="zyt_update_now_click";//升级 现在升级

        /**
         * %s is a format placeholder rather than literal text, so filling it with a name such as
         * share gives zyt_jsbridge_share_click. Read unfilled, the id contains the two characters
         * %s.
         */
        public static  String ZYT_JSBRIDGE_CURRENTMETHOD_CLICK="zyt_jsbridge_%s_click";

        /**
         * Unlike the other ids here, this value has no _click suffix and equals
         * EventType.ZYT_APP_CALIBRATION_TIME.
         */
        public static  String ZYT_APP_CALIBRATION_TIME="zyt_app_calibration_time";

    }


    /**
     * EventKey类型 事件追踪  固定常量
     */
    public static class TrackingEventKey{
        /**
         * EventKey 固定常量
         */
        public static String EVENTKEY_CLIENTTIME="clientTime";//客户端时间
        /**
         * The keys in this first group are camelCase names for per-event fields such as client
         * time, event type, event id and user identity.
         */
        public static String EVENTKEY_EVENTTYPE="eventType";  //事件类型
        public static String EVENTKEY_EVENTID="eventId"; //事件ID
        public static String EVENTKEY_EMPLOYEENAME="employeeName";//登录用户标示
        public static String EVENTKEY_PHONENO="phoneNo";
        public static String EVENTKEY_STAFFID="staffId";

        /**
         * EventKey 类型
         */
        public static String EVENTKEY_FIRSTMODULE="firstModule";
        /**
         * firstModule, secondModule and thirdModule are three separate keys alongside the plain
         * module key declared at the end of this group, so four module fields can be set
         * independently.
         */
        public static String EVENTKEY_SECONDMODULE="secondModule";
        public static String EVENTKEY_THIRDMODULE="thirdModule";
        public static String EVENTKEY_RESIDENCETIME="residenceTime";
        public static String EVENTKEY_DEVICEMODEL="deviceModel";
        /**
         * appId, appVersion, operatingSystem and networkType, together with deviceModel above, are
         * plain camelCase names describing the client environment rather than the event itself.
         */
        public static String EVENTKEY_APPID="appId";
        public static String EVENTKEY_APPVERSION="appVersion";
        public static String EVENTKEY_OPERATINGSYSTEM="operatingSystem";
        public static String EVENTKEY_NETWORKTYPE="networkType";
        public static  String EVENTKEY_MODULE="module";

        /**
         * 工单 Key
         */
        public static String EVENTKEY_HOME="home_click";
        public static String EVENTKEY_APP="application_click";
        public static String EVENTKEY_TASKNAME="taskName";
        public static String EVENTKEY_TASKID="taskId";
        public static String EVENTKEY_TASKPROJECT="taskProject";
        public static String EVENTKEY_PROJECTCODE="projectCode";
        public static String EVENTKEY_SERVICEPOSITION="servicePosition";
        /**
         * The field name lacks the EVENTKEY_ prefix, but the constant sits in the same key group
         * and its value, serviceLineCode, is camelCase like its neighbours.
         */
        public static String SERVICE_LINE_CODE="serviceLineCode";

        /**
         * 登录、退出 Key
         */
        public static String EVENTKEY_OPERATION_MODULE="Operation_module";
        /**
         * Switching the senior edition off and on uses two separate keys, not one key with an on
         * or off value.
         */
        public static String EVENTKEY_ELDERLY_OFF="Senior_edition_off";
        public static String EVENTKEY_ELDERLY_ON="Senior_edition_open";

        /**
         * 埋点log Key
         */
        public static String EVENTKEY_EVENTDESCRIPTION="eventDescription";

    }

    /**
     * 事件追踪  异常信息常量
     */
    public static class ExceptionLog{
        /**
         * The single key name logText sits in its own class, apart from the TrackingEventKey
         * group.
         */
        public static String LOGTEXT="logText";
    }

    /*
      飞鸽Saas 自定义事件id常量类
     */
    public static class FeigeEventId{
        /**
         * Most ids here follow feige_<area>_<action>, with actions such as click, submit, cancel,
         * reset and show. The search and choose ids each split one interaction into an opening
         * click followed by a submit, cancel or reset.
         */
        public static  String FEIGE_SEARCH_CLICK = "feige_search_click"; //[诊断报表]搜索

        public static  String FEIGE_SEARCH_SUBMIT = "feige_search_submit"; //[诊断报表]搜索-提交

        public static  String FEIGE_SEARCH_CANCEL = "feige_search_cancel"; //[诊断报表]搜索-取消

        public static  String FEIGE_CHOOSE_CLICK = "feige_choose_click"; //[诊断报表]筛选

        public static  String FEIGE_CHOOSE_RESET = "feige_choose_reset"; //[诊断报表]筛选-重置

        public static  String FEIGE_CHOOSE_SUBMIT = "feige_choose_submit"; //[诊断报表]筛选-提交

        public static  String FEIGE_ONLINE_CLICK = "feige_online_click"; //[诊断报表]服务点id

        public static  String FEIGE_OFFLINE_CLICK = "feige_offline_click"; //[诊断报表]条目

        public static  String FEIGE_DETAILPAGE_OFFLINE_SUBMIT = "feige_detailpage_offline_submit"; //[诊断报表]详情页-操作按钮

        public static  String FEIGE_TAB_TASK_CLICK = "feige_tab_task_click"; //[工单]切换tab

        public static  String FEIGE_TASKTAB_CARD_CLICK = "feige_tasktab_card_click"; //[工单]工单tab-工单卡片

        public static  String FEIGE_TASKTAB_SHOW = "feige_tasktab_show"; //[工单]工单tab-工单卡片曝光

        public static  String FEIGE_SEARCHPAGE_CARD_CLICK = "feige_searchpage_card_click"; //[工单]搜索页-工单卡片

        /**
         * login and logout carry no prefix, unlike the rest of this class and every zyt_ id, so
         * they are the only bare words among the event ids.
         */
        public static  String LOGIN = "login"; //登录

        public static  String LOGOUT = "logout"; //退出登录

        public static  String FEIGE_MINE_ICON_CLICK = "feige_mine_icon_click"; //[我的]头像、角色名称

        public static  String FEIGE_MINE_CLICK = "feige_mine_click"; //[我的]栏目点击

        public static  String FEIGE_MESSAGE_CLICK = "feige_message_click"; //[行动]

        public static String FEIGE_OPERATION_CLICK = "feige_operation_click";//[行动]选中某一个时间分区


    }
}
