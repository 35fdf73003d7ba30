/*
 * Defines the string identifiers used for analytics: top-level fields for module-position and
 * update-dialog events, and three nested interfaces that group event ids, parameter keys and
 * page-view ids. Nothing is computed here, and every value is a constant that callers pass as an
 * event name or as a key in an event's parameter map. Fields declared in the nested interfaces are
 * implicitly public, static and final, so they are read as UmengEventNew.EventId.LOGIN_CLICK and
 * so on. The string value, not the Java name, is the identifier: renaming a constant changes
 * nothing, but editing its text produces a different identifier.
 */
package com.norronex.constant;

public class UmengEventNew {

    /**
     * 位置上报事件id和参数
     */
    public static final String KEY_MODULE_ID = "module_id";
    /**
     * KEY_MODULE_ID and KEY_MODULE_TIME are parameter keys, while MODULE_CLICK is an event id; in
     * this group the KEY_ prefix is what tells them apart.
     */
    public static final String KEY_MODULE_TIME = "module_time";
    public static final String MODULE_CLICK = "module_click";

    // 弹框按钮统计
    public static final String UPDATE_APP_CANCEL = "update_app_cancel";
    /**
     * Cancel and confirm share the update_app_ prefix with the click id below, so the three values
     * differ only in their last word.
     */
    public static final String UPDATE_APP_SURE = "update_app_sure";
    public static final String UPDATE_APP_CLICK = "update_app_click";

    // 水印相机打点
    public static final String WATER_CAMERA = "watermark_camera";
    /**
     * The third-party variant is a separate id, so counts for it stay apart from those of
     * watermark_camera.
     */
    public static final String WATER_CAMERA_THIRD = "watermark_camera_third";

    /**
     * 事件id
     */
    public interface EventId {
        /**
         * 登录点击
         */
        public static final String LOGIN_CLICK = "login_click";
        /**
         * 登录结果
         */
        public static final String LOGIN_RESULT = "login_result";
        /**
         * 人脸录入
         */
        public static final String FACE_ENTER = "face_enter";
        /**
         * 人脸录入失败
         */
        public static final String FACE_ENTER_FAIL = "face_enter_fail";
        /**
         * 人脸录入成功
         */
        public static final String FACE_ENTER_SUCCESS = "face_enter_success";
        /**
         * 人脸录入失败无人脸
         */
        public static final String FACEFAIL_NOFACE = "FaceFail_noFace";
        /**
         * 上传图片失败
         */
        public static final String FACEFAIL_NOPHOTO = "FaceFail_noPhoto";
        /**
         * From here the ids have no per-field docs, and most follow a lowercase snake_case
         * area_action pattern such as banner_show and banner_click. Callers must reproduce the
         * string exactly, because the string itself is the id.
         */
        public static final String BANNER_SHOW = "banner_show";
        public static final String BANNER_CLICK = "banner_click";
        public static final String NOTICE_SHOW = "notice_show";
        public static final String NOTICE_CLICK = "notice_click";
        public static final String MSG_CLICK = "msg_click";
        /**
         * The value begins with a capital T, unlike its neighbours; keep it as written, because
         * lowercasing it would give a different id.
         */
        public static final String TAB_CLICK = "Tab_click";
        public static final String CHAT_CLICK = "chat_click";
        public static final String WORK_CLICK = "work_click";
        public static final String WORK_ORDER_CLICK = "work_order_click";
        public static final String TASK_CLICK = "task_click";
        public static final String TASK_RECEIVE_CLICK = "task_receive_click";
        public static final String TASK_ONGOING_CLICK = "task_ongoing_click";
        public static final String TASK_FINISHED_CLICK = "task_finished_click";
        public static final String TASK_MYREPORT_CLICK = "task_myreport_click";
        public static final String TASK_SIFT_CLICK = "task_sift_click";
        public static final String TASK_MORE_CLICK = "task_more_click";
        public static final String MY_CLICK = "my_click";
        public static final String MY_MODULE_CLICK = "my_module_click";
        public static final String EDIT_MODULE_CLICK = "edit_module_click";
        public static final String ALL_MODULE_CLICK = "all_module_click";
        public static final String MY_INFO_CLICK = "my_info_click";
        public static final String ACCOUNT_CLICK = "account_click";
        public static final String ADDRESS_CLICK = "address_click";
        public static final String PHONE_NUMBER_CLICK = "phone_number_click";
        public static final String SETTING_CLICK = "setting_click";
        public static final String ACCOUNT_EMPOWER_CLICK = "account_empower_click";
        public static final String ACCOUNT_CANCEL_CLICK = "account_cancel_click";
        public static final String ADDRESS_SEARCH_CLICK = "address_search_click";
        public static final String PERSONAL_DETAILS_CLICK = "personal_details_click";
        public static final String SHARE_CLICK = "share_click";
        public static final String ABOUT_CLICK = "about_click";
        public static final String SPORT_CLICK = "sport_click";
        public static final String SPORT_MORE_CLICK = "sport_more_click";
        public static final String SCHEDULE_DETAILS_CLICK = "schedule_details_click";
        public static final String SCHEDULE_CLICK = "schedule_click";
        public static final String CALENDAR_CLICK = "calendar_click";
        public static final String ADD_SCHEDULE_CLICK = "add_schedule_click";
        public static final String COMMON_CALENDAR_CLICK = "common_calendar_click";
        public static final String ADD_COMMON_CALENDAR_CLICK = "add_common_calendar_click";
        public static final String REGISTER_RESULT = "register_result";
        public static final String CHANGE_PASSWORD_RESULT = "change_password_result";
        public static final String CHANGE_PHONE_RESULT = "change_phone_result";
        public static final String VERIFICATION_CODE_RESULT = "verification_code_result";
        public static final String REGISTER_IDENTITY_CLICK = "register_identity_click";
        public static final String REGISTER_PHONE_CLICK = "register_phone_click";
        /**
         * Holds the same string as ViewId.INVITE_QRCODE_PAGEVIEW, so both constants name one
         * identifier and must be edited together to stay equal.
         */
        public static final String INVITE_QRCODE_PAGEVIEW = "invite_QRcode_pageView";
        /**
         * Although it sits among the event ids, its value uses the pageView suffix of the view
         * ids.
         */
        public static final String MSG_PAGEVIEW = "msg_pageView";

        /**
         * 弹框显示
         */
        public static final String UPDATE_NOTICE_SHOW = "update_notice_show";

        /**
         * 同意隐私弹框已显示
         */
        public static final String UPDATE_NOTICE_AGREE_SHOW = "update_notice_agree_show";
    }

    /**
     * 参数id
     */
    public interface ParameterId {
        /**
         * These are keys inside an event's parameter map rather than event ids, so the same key
         * can accompany any event.
         */
        public static final String NAME = "name";
        public static final String TITLE = "title";
        public static final String FAIL_REASON = "fail_reason";
        public static final String TYPE = "type";
        /**
         * Two separate keys, so a first and a second module value can travel in one event without
         * overwriting each other.
         */
        public static final String FIRST_MODULE = "first_module";
        public static final String SECOND_MODULE = "second_module";
        public static final String IS_SUCCESS = "is_success";//布尔类型：0，失败；1，成功
        public static final String VERSION = "version";

    }

    /**
     * viewId
     */
    public interface ViewId {
        /**
         * 登录界面
         */
        public final static String LOGIN_PAGEVIEW = "login_pageView";
        /**
         * 注册（岗位申请）输入手机号码界面
         */
        public final static String REGISTER_POST_PAGEVIEW = "register_post_pageView";
        /**
         * 注册（业务线申请）输入手机号码界面
         */
        public final static String REGISTER_LINE_PAGEVIEW = "register_line_pageView";
        /**
         *邀请人入职（邀请人的岗位太低，不够格审批）申请界面
         */
        public final static String INVITE_POST_PAGEVIEW = "invite_post_pageView";
        /**
         * 邀请人入职（邀请人的直接上级）申请界面
         */
        public final static String INVITE_LINE_PAGEVIEW = "invite_line_pageView";
        /**
         * 设置页
         */
        public final static String SETTING_PAGEVIEW = "setting_pageView";
        /**
         * 邀请码、二维码页面浏览量
         */
        public final static String INVITE_QRCODE_PAGEVIEW = "invite_QRcode_pageView";

    }
}
