/*
 * Holds the app's navigation path strings as compile-time String constants, grouped by feature in
 * nested interfaces, so a caller names a path as, for example, RoutePath.Common.Decoration.DETAIL.
 * Each value is a slash-separated string that begins with "/". Its first segment is common,
 * keeper, user, security or task, and that segment does not always match the group holding it. The
 * class has no state and no methods, and its constants can only be read.
 */
package com.norronex;

/**
 * 路由路径
 */

public class RoutePath {

    //公共模块
    public static final String SELECT_GRID = "/common/select_grid";
    /**
     * Like SELECT_GRID above, this constant and WELCOME_HOME_LIST are declared directly on the
     * class, outside any group, so they are referenced as RoutePath.BIND_PHONE_ERROR and so on.
     */
    public static final String BIND_PHONE_ERROR = "/common/bind/error";
    public static final String WELCOME_HOME_LIST= "/common/welcomehome/list";
    /**
     * Fields of an interface are implicitly public static final, so every entry here is a constant
     * even without modifiers. Because each one is a String literal, the compiler copies its value
     * into callers, so a changed path takes effect only in classes recompiled against the new
     * value.
     */
    public interface Common {
        String MAIN = "/common/main";
        String CDV_MAIN = "/common/cdv/main";
        String CAMERA = "/common/camera";
        String CAMERA_NEW = "/common/camera_new";
        String WEB_VIEW = "/common/webview";
        String QRCODE = "/common/qrcode";
        String PREPAY_SUCCESS = "/common/bill/pay_success";
        String QRSUCCESS = "/common/bill/qr_code";
        String BANNER = "/common/banner";
        /**
         * SETTING is grouped under Common, but its path starts with /user, so the group name does
         * not tell you the path prefix.
         */
        String SETTING = "/user/setting";
        String METER_LIST = "/common/meter_list";
        String SERVICE = "/common/service";  //客服电话
        /**
         * Interfaces nested inside an interface are implicitly public and static, so Decoration
         * and the other groups below can be reached from any package as Common.Decoration and so
         * on.
         */
        interface Decoration{
            String DETAIL= "/common/decoration/detail";
            String VERIFY= "/common/decoration/verify";
            String LIST= "/common/decoration/list";
            String CHECK= "/common/decoration/check/info";
            String STATUS_LIST = "/common/decoration/status_list";
            String DECORATION_TRIP_RECORD= "/common/decoration/trip/record";
            String DECORATION_TRIP_TAB= "/common/decoration/trip/tab";
            String DECORATION_INFO_TAB= "/common/decoration/info/tab";
        }
        interface SKILL{
            String MANAGER = "/common/sill/manager";
        }
        interface ResidentPath{
            String RESIDENT_TASK = "/common/resident/task/list";
        }
        interface BAOJIE {
            String LIST = "/common/baojie/list";
            String DETAIL = "/common/baojie/detail";
            String PRE_DETAIL = "/common/baojie/pre_detail";
            String CHECK_DETAIL = "/common/baojie/check_detail";
            String REPORT = "/common/baojie/report";
        }

        interface TASK {
            String LIST = "/common/task/list";
            /**
             * These share the /common/task prefix with LIST. They are different strings from
             * ComplainPath.COMPLAIN_LIST, which is "/common/complain/list".
             */
            String PRE_LIST = "/common/task/pre_list"; //后期计划任务
            String COMPLAIN_LIST = "/common/task/complain_list"; //投诉列表
            String DETAIL = "/common/task/detail";
            String COMPLAIN_DETAIL = "/common/task/complain_detail";
            String TASK_REPORT = "/common/task/task_report";
            String TASK_QRCODE = "/common/task/code";
            String GRAB = "/common/task/taskGrab";
            String GRID = "/common/task/grid_select/detail";
        }

        /**
         * Although nested under Common, these two paths begin with /task rather than /common.
         */
        interface FeigeTask {
            String DOWNLOAD_LIST = "/task/pigeon/downloadlist";
            String TIMEOUT_LIST = "/task/pigeon/timeoutlist";
        }
    }


    /**
     * Every path in DeliveryPath, CustomerPath and Chance begins with /keeper.
     */
    public interface DeliveryPath{
        String MAIN = "/keeper/delivery/manager";
        String PROFILE_INFO = "/keeper/delivery/profile_info";
        String BRIEF_INFO = "/keeper/delivery/brief_info";
        String KEY_ABNORMAL = "/keeper/delivery/key_abnormal";
        String DATA_REVIEW_FAILED = "/keeper/delivery/data_review_failed";
    }

    public interface CustomerPath{
        String CUSTOMER_DETAIL = "/keeper/customer/community/customer_detail";
        String CUSTOMER_MODIFY = "/keeper/customer/community/customer_modify";
        String CUSTOMER_ADD_OWNER = "/keeper/customer/add/owner";
        String CUSTOMER_ADD_STATUS = "/keeper/customer/add/status";
        String CUSTOMER_ADD_HISTORY = "/keeper/customer/add/history";
        String CUSTOMER_PROPERTY_MODIFY = "/keeper/customer/community/customer_property_modify";
        String CUSTOMER_ORDINARY_INVITATION = "/keeper/customer/community/customer_ordinary_invitation";
        String CUSTOMER_PROPERTY_UNBIND = "/keeper/customer/community/customer_property_unbind";
        String SMART_TAG = "/keeper/customer/tag/smart_tag";
        String TAG_FILTER = "/keeper/customer/tag/tag_filter";
        String POST = "/keeper/customer/community/post";
        String ACTIVITY = "/keeper/customer/community/activity";
    }

    public interface ComplainPath{
        String COMPLAIN_LIST = "/common/complain/list";

    }

    public interface Chance{
        String BUSINESS_TASK_MANAGER = "/keeper/chance/manager";
        String BUSINESS_MANAGER_INFO = "/keeper/chance/manager/info";
        String BUSINESS_TASK_TAB = "/keeper/chance/task/tab";
        String BUSINESS_TASK_INFO = "/keeper/chance/task/info";
        String BUSINESS_REPORT_INFO = "/keeper/chance/report/info";
    }

    //常用模块
    public interface Component {

        /**
         * This value is "/common/knowledge", a different string from the two paths in the
         * top-level Knowledge group, which begin with /user/knowledge.
         */
        String KNOWLEDGE="/common/knowledge"; //师傅会常识分类

        interface CHECKIN {
            String MANAGER = "/common/checkin/manager";
        }
        interface RESIDENT {
            String LIST = "/common/resident/list";
        }
        interface CONTACT {
            String MANAGER = "/common/contact/manager";
            /**
             * LIST in CONTACT points to a /common/team path, not a /common/contact one.
             */
            String LIST="/common/team/manager";  //小组列表
        }

        interface BUSINESS {
            String DETAIL = "/keeper/business/detail";
            String LIST = "/keeper/business/list";
            String ASSIGN_DETAIL = "/keeper/business/assign_detail";
            String ASSIGN = "/keeper/business/assign_list";
        }

        interface MENTOR {
            String LIST = "/keeper/mentor/list";
            String DETAIL = "/keeper/mentor/detail";
            String REPLY = "/keeper/mentor/reply";
            String REPLY_START = "/keeper/mentor/start_reply";
            String AGREEMENT = "/keeper/mentor/agreement";
        }
        interface SEARCHMORE {
            String SEARCH = "/common/search_more/search";
        }
        interface CUSTOMER {
            String MANAGER = "/keeper/customer/manager";
        }

        interface COMMERCE {
            String LIST = "/keeper/commerce/list";
            String DETAIL = "/keeper/commerce/detail";
        }

        interface MSGCENTER {
            String LIST = "/common/message_center/list";
            String DETAIL = "/common/message_center/detail";
        }

        interface PROMOTION {
            String MANAGER = "/common/promotion/manager";
        }

        interface ANNOUNCE {
            String MANAGER = "/common/announce/manager";
        }

        interface WALLET {
            String MANAGER = "/user/wallet/manager";
        }

        interface CHARGE {
            String MANAGER = "/common/charge/manager";
        }

        interface ORDER {
            String LIST = "/common/order/list";
            String DETAIL = "/common/order/detail";
            String NOTICE = "/common/order/notice";

        }
        interface TRANSFER{
            String DETAIL="/keeper/keeper_transfer/detail";//转岗之后，转岗详情
            String OVER_DETAIL="/keeper/keeper_transfer/over_detail";    //转岗之前，转岗详情
            String IOS_CONFIRM = "/keeper/keeper_transfer/confirm";
            String LIST = "/keeper/keeper_transfer/list";
            String HOUSE_KEEP_TRANSFER = "/keeper/keeper_transfer/manager";
        }
        /**
         * These paths start with /security. HELP_LIST sits under /security/message_center, which
         * is separate from the /common/message_center paths in MSGCENTER.
         */
        interface SECURITY {
            String LIST="/security/qa/list"; //提问互助列表
            String DETAIL = "/security/qa/detail";  //提问互助
            String HELP_LIST = "/security/message_center/helper_list";  //助报列表
        }
    }

    /**
     * Calendar holds a nested Programe group of /user/calendar paths and two direct constants
     * under /user/kalendar. The two prefixes are different strings, so each must be matched
     * exactly.
     */
    public interface Calendar{

        interface Programe{
            String CALENDAR_LIST = "/user/calendar/list";        //日程列表
            String CALENDAR_CHECK = "/user/calendar/check";      //检查闹钟提示
            String CALENDAR_ADD = "/user/calendar/add";          //添加日程
            String CALENDAR_SELECTREMEND = "/user/calendar/selectremend";      //添加闹钟提醒
        }

        String KALENDAR_SUBSCRIBE= "/user/kalendar/subscribe";       //日历订阅
        String KALENDAR_LIST= "/user/kalendar/list";         //日历
    }

    /**
     * HRInvite and Sport each add one nested level, so their paths are reached as
     * HRInvite.Invite.MAIN and Sport.StepCount.MAIN.
     */
    public interface HRInvite{
        interface Invite{
            String MAIN = "/user/invite/main";
            String HISTORY = "/user/invite/history";
        }
    }

    public interface Sport {
        interface StepCount {
            String MAIN = "/user/sport/list";
        }
    }

    /**
     * Both paths share the /user/knowledge prefix.
     */
    public interface Knowledge{
        String KNOWLEDGE_HOME="/user/knowledge/list";
        String KNOWLEDGE_SEARCH="/user/knowledge/search";//搜索
    }


}
