/*
 * Holds the app's HTTP endpoint paths, its fixed base URLs for each environment and its absolute
 * document links. Most paths are relative to a base host, some contain angle-bracket placeholders,
 * and most are paired with an integer request id. At runtime each getXHost wrapper passes a host
 * class to getHost. getHost finds or creates a BaseHost in the static registry sHostMap, keyed by
 * class name, and asks it for the URL of the current EnvType. getEnvType answers production for
 * every non-test build; otherwise it reads the environment saved by setEnvType through SPDao, and
 * it does so again on every lookup.
 */
package com.norronex.serverapi;

import com.norronex.AppInstance;
import com.norronex.dao.SPDao;
import com.norronex.serverapi.host.BU2BedgeHost;
import com.norronex.serverapi.host.BU2Host;
import com.norronex.serverapi.host.BaseHost;
import com.norronex.serverapi.host.EnterpriseHost;
import com.norronex.serverapi.host.EnvType;
import com.norronex.serverapi.host.FDHost;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.serverapi.host.GalaxyHost;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.serverapi.host.IMKey;
import com.norronex.serverapi.host.LibraHost;
import com.norronex.serverapi.host.MockHost;
import com.norronex.serverapi.host.NeighoutHost;
import com.norronex.serverapi.host.NewApiRmHost;
import com.norronex.serverapi.host.NewRmHost;
import com.norronex.serverapi.host.PayHost;
import com.norronex.serverapi.host.RMH5Host;
import com.norronex.serverapi.host.RmHost;
import com.norronex.serverapi.host.SagittariusHost;
import com.norronex.serverapi.host.ServerHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class works as a namespace. The only state that changes after
 * class loading is the host registry, which the static block fills and getHost extends.
 */
public class HttpApiConfig {

    /**
     * Pairs with GET_CHECK_PHONE near the end of the class. Request ids here are not grouped by
     * feature or kept in numeric order, so the only way to see whether a number is free is to
     * search the whole file.
     */
    public static final int CHECK_PHONE_ID = 1000;

    /**
     * app内公用的一些code值 例如登录成功/输入密码错误
     */
    public static final int CODE_SUC = 0;

    /**
     * 获取验证码接口
     */
    public static final String POST_FETCH_SMS_CODE = "api/norronex/captcha/codes";
    public static final int POST_FETCH_SMS_CODE_ID = 1001;

    public static final String POST_CHECK_SMS_CODE = "api/norronex/captcha/verify";
    public static final int POST_CHECK_SMS_CODE_ID = 1003;


    /**
     * 注册接口
     */
    public static final String POST_REGISTER = "api/norronex/staffs";
    public static final int REGISTER_ID = 1002;


    /**
     * 登陆接口
     */
    public static final String POST_LOGIN = "api/norronex/oauth/access_token";
    public static final int LOGIN_ID = 999;


    /**
     * 获取任务详情接口
     */
    public static final String GET_TASK = "api/norronex/tasks/<task_no>/detail";

    /**
     * 获取所有任务接口
     */
    public static final String GET_TASKS = "api/norronex/tasks/wait";
    public static final int GET_TASKS_ID = 984;

    /**
     * 获取所有任务接口(new)
     */
    public static final String GET_TASKS_NEW = "api/norronex/tasks/select/wait";

    /**
     * 获取已完成任务接口
     */
    public static final String GET_TASKS_DONE = "api/norronex/tasks/done";
    public static final int GET_TASKS_DONE_ID = 985;

    /**
     * 获取已完成任务接口(new)
     */
    public static final String GET_TASKS_DONE_NEW = "api/norronex/tasks/select/done";

    /**
     * 获取相关任务接口(服务中心)/我的场景
     */
    public static final String GET_TASKS_ME = "api/norronex/tasks/me";

    /**
     * 获取任务组接口
     */
    public static final String GET_GRID_TASKS = "api/norronex/tasks/grid";
    public static final int GET_GRID_TASKS_ID = 981;

    /**
     * Unlike most paths it sits outside the api/norronex tree, and no id constant is declared for
     * it in this class.
     */
    public static final String GET_TASKS_CHARGE = "api/task_payment/maintenance_tasks";

    /**
     * 获取商圈任务清单接口
     */
    public static final String GET_BIZ_TASKS = "api/norronex/biz_task/tasks";

    /**
     * The business-area ids count down from 926 to 920 across this block. A new number below that
     * run still has to be checked against the rest of the file; for example, 919 is already
     * GET_CONTACTS_ID.
     */
    public static final int GET_BIZ_TASKS_ID = 926;

    /**
     * 获取商圈任务详情接口
     */
    public static final String GET_BIZ_TASK_DETAIL = "api/norronex/biz_task/tasks/<biz_task_no>";

    public static final int GET_BIZ_TASK_DETAIL_ID = 925;

    /**
     * 获取商圈任务操作记录接口
     */
    public static final String GET_BIZ_TASK_OPERATIONS = "api/norronex/biz_task/tasks/<biz_task_no>/operations";

    public static final int GET_BIZ_TASK_OPERATIONS_ID = 924;

    /**
     * 获取商圈任务图片接口
     */
    public static final String GET_BIZ_TASK_TIMELINE = "api/norronex/biz_task/tasks/<biz_task_no>/timeline";

    public static final int GET_BIZ_TASK_TIMELINE_ID = 923;

    //=====================商业项目任务指派================

    /**
     * 获取商圈任务清单接口
     */
    public static final String GET_BIZ_TASKS_LIST = "api/norronex/biz_task/assignment/tasks";
    /**
     * The assignment-list ids, 1037 here and 1038 for the staff list, come from the four-digit
     * range rather than the 920s run used by the other business-area requests.
     */
    public static final int GET_BIZ_TASKS_LIST_ID = 1037;

    /**
     * 获取商圈任务详情接口
     */
    public static final String GET_BIZ_TASK_ASSIGN_DETAIL = "api/norronex/biz_task/assignment/tasks/<biz_task_no>";

    /**
     * 获取商圈任务操作记录接口
     */
    public static final String GET_BIZ_TASK_ASSIGN_OPERATIONS = "api/norronex/biz_task/assignment/tasks/<biz_task_no>/operations";


    /**
     * 获取可指派员工列表
     */
    public static final String GET_BIZ_TASKS_ASSIGN_STAFFS = "api/norronex/biz_task/assignment/tasks/<biz_task_no>/staffs";
    public static final int GET_BIZ_TASKS_ASSIGN_STAFFS_ID = 1038;

    /**
     * Appends /done to the same <biz_task_no> path that PATCH_BIZ_TASK patches directly. The
     * angle-bracket segment is not filled anywhere in this class, so callers receive the template
     * as it stands.
     */
    public static final String PATCH_FINISH_BIZ_TASK = "api/norronex/biz_task/tasks/<biz_task_no>/done";

    public static final int PATCH_FINISH_BIZ_TASK_ID = 921;

    public static final String POST_ASSIGN_BIZ_TASK = "api/norronex/biz_task/assignment/tasks/<biz_task_no>/assign";

    public static final int POST_ASSIGN_BIZ_TASK_ID = 920;


    public static final String PATCH_BIZ_TASK = "api/norronex/biz_task/tasks/<biz_task_no>";
    public static final String PATCH_BIZ_ASSIGN_TASK = "api/norronex/biz_task/assignment/tasks/<biz_task_no>";

    /**
     * This is the only id declared for both PATCH_BIZ_TASK and PATCH_BIZ_ASSIGN_TASK, whose paths
     * differ only by the assignment segment. Nothing in this class tells the two requests apart by
     * id.
     */
    public static final int PATCH_BIZ_TASK_ID = 922;


   //========================商圈结束================================//

    public static final String POST_MESSAGES_DELETE = "api/norronex/staffs/me/msgs/delete";

    public static final int POST_MESSAGES_DELETE_ID = 927;

    /**
     * 获取详情题目接口
     */
    public static final String GET_QUESTION = "api/norronex/night_school/<id>";

    public static final int GET_QUESTION_ID = 929;

    /**
     * Same path as GET_QUESTION. Only the PUT or GET in the name and the ids 928 and 929 separate
     * the update from the read.
     */
    public static final String PUT_QUESTION = "api/norronex/night_school/<id>";

    public static final int PUT_QUESTION_ID = 928;

    /**
     * Shares the night_school prefix with GET_QUESTION, with <type> in the slot where that path
     * has <id>. After substitution a list path and a detail path differ only in the value
     * inserted.
     */
    public static final String GET_ARE_U_SLEEP_LIST = "api/norronex/night_school/<type>";

    public static final int GET_ARE_U_SLEEP_LIST_ID = 1028;

    /**
     * 全国城市数据接口
     */
    public static final String GET_CITYS = "api/norronex/cities";

    public static final int GET_CITYS_ID = 1006;


    /**
     * 计次数据上传接口
     */
    public static final String POST_COMMON_STATISTICS = "api/norronex/visit/log";

    /**
     * 小区列表搜索接口
     */
    public static final String GET_COMMUNITY = "api/norronex/projects";

    public static final int GET_COMMUNITY_ID = 1004;


    /**
     * 业务类型列表
     */
    public static final String GET_BUSINESS_TYPES = "api/norronex/business/types";

    public static final int GET_BUSINESS_ID = 1008;

    /**
     * 员工项目岗位列表
     */
    public static final String GET_JOBS = "api/norronex/projects/roles-login";

    public static final int GET_JOBS_ID = 1005;

    /**
     * 员工岗位列表
     */
    public static final String GET_STAFF_JOBS = "api/norronex/staffs/me/jobs";

    public static final int GET_STAFF_JOBS_ID = 997;

    /**
     * Same path as GET_STAFF_JOBS and DELETE_JOBS. The three requests are told apart only by the
     * verb in their names and by the ids 997, 1007 and 1016.
     */
    public static final String POST_JOBS = "api/norronex/staffs/me/jobs";

    public static final int POST_JOBS_ID = 1007;

    /**
     * 公告列表
     */
    public static final String GET_COMMERCE_MESS = "api/norronex/business_infos";

    public static final int GET_COMMERCE_MESS_ID = 1018;

    /**
     * 公告详情
     */
    public static final String GET_COMMERCE_MESS_DETAIL = "api/norronex/business_infos/<code>";

    public static final int GET_COMMERCE_MESS_DETAIL_Id = 1019;

    /**
     * 公告详情
     */
    public static final String POST_COMMERCE_MESS_DETAIL = "api/norronex/business_infos/<code>";

    /**
     * Shares its path with GET_COMMERCE_MESS_DETAIL. Each is filled with the same <code> value and
     * is separated only by the ids 1019 and 1020.
     */
    public static final int POST_COMMERCE_MESS_DETAIL_Id = 1020;


    /**
     * 欠费列表所属网格列表接口
     */
    public static final String GET_PAYMENT_GRID_CODE = "api/norronex/arrears/v2/grids";

    public static final int GET_PAYMENT_GRID_CODE_ID = 1021;


    /**
     * 欠费列表接口
     */
    public static final String GET_PAYMENT_LIST = "api/norronex/arrears";

    public static final int GET_PAYMENT_LIST_ID = 1022;

    /**
     * 欠费详情接口
     */
    public static final String GET_PAYMENT_DETAIL = "api/norronex/arrears/<int_id>";

    /**
     * Every arrears path from here down takes the same <int_id> placeholder, so one house id
     * serves the detail, color, tag, action and log requests.
     */
    public static final int GET_PAYMENT_DETAIL_ID = 1023;


    /**
     * 欠费修改房屋状态
     */
    public static final String PUT_PAYMENT_COLOR_TAG = "api/norronex/arrears/<int_id>/color";

    public static final int PAYMENT_COLOR_TAG_ID = 1024;

    /**
     * 欠费修改房屋备注
     */
    public static final String PUT_PAYMENT_EDIT_OVER_TAG = "api/norronex/arrears/<int_id>/tag";

    public static final int PAYMENT_EDIT_OVER_TAG_ID = 1025;

    /**
     * 欠费修改房屋为sub状态
     */
    public static final String PUT_PAYMENT_ACTION_CONTENT_TAG = "api/norronex/arrears/<int_id>/action";

    public static final int PUT_PAYMENT_ACTION_CONTENT_ID = 1029;


    /**
     * 欠费修改内容备注/修改房屋为accept
     */
    public static final String PUT_PAYMENT_EDIT_CONTENT_TAG = "api/norronex/arrears/<int_id>/log";

    public static final int PAYMENT_EDIT_CONTENT_TAG_ID = 1026;

    /**
     * 获取具体room的log数据
     */
    public static final String GET_PAYMENT_GET_HIS_LOG = "api/norronex/arrears/<int_id>/log";

    /**
     * Same path as PUT_PAYMENT_EDIT_CONTENT_TAG. Reading the log and writing an entry differ only
     * by verb and by the ids 1027 and 1026.
     */
    public static final int PAYMENT_GET_HIS_LOG_ID = 1027;

    /**
     * 组织信息接口
     */
    @Deprecated
    public static final String GET_ORGANIZATIONS = "api/norronex/organizations";

    /**
     * The non-deprecated _NEW replacements below have no id constants of their own. That leaves
     * 1013, 1014 and 1015 as the only ids declared for the organization lookups.
     */
    public static final int GET_ORGANIZATIONS_ID = 1013;

    /**
     * 组织信息接口(new)
     */
    public static final String GET_ORGANIZATIONS_NEW = "api/norronex/staffs/apply/identities";


    /**
     * The replacement GET_ORGANIZATIONS_NEXT_NEW has no placeholder, so <organization_type> is no
     * longer part of the path in that form.
     */
    @Deprecated
    public static final String GET_ORGANIZATIONS_NEXT = "api/norronex/organizations/<organization_type>";

    public static final int GET_ORGANIZATIONS_NEXT_ID = 1014;

    /**
     * 组织信息接口(new)
     */
    public static final String GET_ORGANIZATIONS_NEXT_NEW = "api/norronex/staffs/apply/organizations";


    /**
     * 岗位信息接口
     */
    @Deprecated
    public static final String GET_ORGANIZATIONS_JOBS = "api/norronex/organizations/<organization_type>/roles";

    public static final int GET_ORGANIZATIONS_JOBS_ID = 1015;

    /**
     * 岗位信息接口
     */
    public static final String GET_ORGANIZATIONS_JOBS_NEW = "api/norronex/staffs/apply/roles";

    /**
     * 岗位信息接口(员工详情-全部岗位)
     */
    public static final String GET_JOBS_ALL = "api/norronex/staffs/me/jobs/all";

    public static final int GET_JOBS_ALL_ID = 1017;

    /**
     * 删除岗位信息接口
     */
    public static final String DELETE_JOBS = "api/norronex/staffs/me/jobs";

    public static final int DELETE_JOBS_ID = 1016;

    /**
     * Server地址
     */
    public static final String PRODUCTION_SERVER_HTTPS = "https://gateway.example/vsapp/";
    /**
     * Every base URL constant here ends with a slash, and the endpoint paths start without one.
     * Joining them as host plus path, for example UAT_SERVER_HOST plus GET_CITYS, therefore leaves
     * exactly one slash between vsapp and api.
     */
    public static final String UAT_SERVER_HOST = "https://gateway-uat.example/vsapp/";
    public static final String SIT_SERVER_HOST = "https://gateway-sit.example/vsapp/";
    public static final String RM_PRODUCTION_SERVER = "https://gateway.example/";
    public static final String RM_DEVELOPER_SERVER = "https://gateway-uat.example/";
    public static final String NEW_RM_PRODUCTION_SERVER = "https://rm-open.example/";
    public static final String NEW_RM_DEVELOPER_SERVER = "https://console-uat.example/";
    public static final String  NEW_RM_LAN_SERVER= "https://console-sit.example/";
    public static final String RM_H5_PRODUCTION_SERVER = "https://console.example/";
    /**
     * Holds the same string as NEW_RM_LAN_SERVER, and RM_H5_UAT_SERVER matches
     * NEW_RM_DEVELOPER_SERVER. They are separate constants, so editing one leaves the other
     * unchanged.
     */
    public static final String RM_H5_SIT_SERVER = "https://console-sit.example/";
    public static final String RM_H5_UAT_SERVER = "https://console-uat.example/";

    /**
     * Third RM tier beside RM_PRODUCTION_SERVER and RM_DEVELOPER_SERVER. It uses the same host as
     * SIT_SERVER_HOST but without the vsapp segment.
     */
    public static final String RM_LAN_SERVER = "https://gateway-sit.example/";
    public static final String LIBRA_PRODUCTION_SERVER = "https://svc.example/libra/";
    public static final String LIBRA_DEVELOPER_SERVER = "https://svc-test.example/libra/";
    public final static String FD_HOST = "https://voyage.example/";
    public static final String FD_TEST_HOST = "https://voyage-test.example/";

    public final static String Neighbor_HOST = "https://community.example/";
    public final static String Neighbor_TEST_HOST = "https://community-test.example/";


    public final static String BU2_PRODUCTION_SERVER = "https://bu2.example/";
    /**
     * Only a production badge URL is declared. No SIT or UAT counterpart exists among these
     * constants.
     */
    public final static String BU2_PRODUCTION_SERVER_BEDGE = "https://badge.example/";
    public final static String BU2_SIT_SERVER = "https://ops-test.example/";//测试
    public final static String BU2_UAT_SERVER = "https://ops-uat.example/";//UAT环境

    public static final String SAGITTARIUS_PRODUCTION_SERVER = "https://svc.example/sagittarius/";
    public static final String SAGITTARIUS_DEVELOPER_SERVER = "https://svc-test.example/sagittarius/";
    /**
     * Sagittarius has three tiers, all ending in the same sagittarius/ segment on different hosts.
     */
    public static final String SAGITTARIUS_LAN_SERVER = "https://svc-lan.example/sagittarius/";

    public static final String ENTERPRISE_PRODUCTION_SERVER = "https://corp.example/";
    public static final String ENTERPRISE_DEVELOPER_SERVER = "https://corp-test.example/";

    //虚拟地址：用于mock回调
    public static final String MOCK_YAPI = "https://mock.example/mock/671/";

    /**
     * Its id, POST_RESIDENT_INVITE_CODE_ID (961), is declared much further down. The related
     * PATCH_RESIDENT_INVITE_CODE uses a separate visit/verify path.
     */
    public static final String POST_RESIDENT_INVITE_CODE = "api/norronex/invite/codes";

    /**
     * 获取登离纪录接口
     */
    public static final String GET_LOG = "api/norronex/visit_log";

    public static final int GET_LOG_ID = 931;
    /**
     * 获取任务进度接口
     */
    public static final String GET_FINISH_TASK = "api/norronex/tasks/<task_no>/done";

    /**
     * GET_FINISH_TASK has the same path as POST_FINISH_TASK. The read and the submit are separated
     * only by verb and by the ids 941 and 977.
     */
    public static final int GET_FINISH_TASK_ID = 941;
    /**
     * An absolute URL, unlike the relative paths around it, still carrying an <id> placeholder.
     * Prefixing it with a host from getHost would produce an unusable address.
     */
    public static final String GET_FIR_UPDATE = "http://api.fir.im/apps/latest/<id>";
    public static final String GET_CHECK_UPDATE = "api/norronex/app_package/latest";

    /**
     * The query string is already part of the path, so any further parameter has to be appended
     * with an ampersand rather than a question mark.
     */
    public static final String WEB_RELEASE_NOTES = "web/norronex/app_package/histories?os=1";


    public static final String GET_MESSAGE_DETAIL = "api/norronex/staffs/me/msgs/<msg_id>";

    public static final int GET_MESSAGE_DETAIL_ID = 946;
    public static final String GET_GRID_PROJECTS = "api/norronex/tasks/grid/projects";

    public static final int GET_GRID_PROJECTS_ID = 943;

    public static final int GET_GRID_GRIDS_ID = 944;
    public static final String GET_GRID_GRIDS = "api/norronex/tasks/grid/grids";
    /**
     * Belongs to GET_TASKS_ME near the top of the class, not to the grid paths declared beside it.
     */
    public static final int GET_TASKS_ME_ID = 945;

    public static final String GET_COUNTER_SERVICE = "api/norronex/counter";
    public static final int GET_COUNTER_SERVICE_ID = 1036;
    /**
     * Same path as GET_COUNTER_SERVICE. Only the verb in the name and the ids 1035 and 1036
     * distinguish the two requests.
     */
    public static final String POST_COUNTER_SERVICE = "api/norronex/counter";
    public static final int POST_COUNTER_SERVICE_ID = 1035;

    public static final String PATCH_MESSAGE_AS_DELETE = "api/norronex/messages/delete";
    public static final int PATCH_MESSAGE_AS_DELETE_ID = 1034;
    /**
     * Same path as GET_MESSAGE_NEW. PATCH_MESSAGE_AS_DELETE is this path with /delete appended.
     */
    public static final String PATCH_MESSAGE_AS_READED = "api/norronex/messages";
    public static final int PATCH_MESSAGE_AS_READED_ID = 1033;
    /**
     * 获得消息列表接口
     */
    public static final int GET_NEW_MESSAGES_ID = 1031;
    /**
     * 获得消息icon分类列表接口
     */
    public static final int GET_NEW_MESSAGES_ICONS_ID = 1032;

    public static final String GET_ME_PROJECTS = "api/norronex/staffs/me/projects";

    public static final int GET_ME_PROJECTS_ID = 942;
    /**
     * Paths under web/ rather than api/, such as this one and WEB_RELEASE_NOTES, have no id
     * constants in this class.
     */
    public static final String WEB_TASK_ROLES = "web/norronex/task/types";

    /**
     * The <business_type_code> segment sits in the middle of the path, so substitution has to
     * replace it in place rather than append a value.
     */
    public static final String GET_TASK_ROLES = "api/norronex/tasks/business/type/<business_type_code>/roles";
    public static final int GET_TASK_ROLES_ID = 940;
    /**
     * 获取促销接口
     */
    public static final String GET_PROMOTIONS = "api/norronex/promotions";

    public static final int GET_PROMOTIONS_ID = 939;

    /**
     * 记录促销接口
     */
    public static final String POST_PROMOTIONS = "api/norronex/promotions/<promotion_id>/record";

    public static final int POST_PROMOTIONS_ID = 938;

    /**
     * 获取知识列表id
     */
    public static final String GET_KNOWLEDGES = "api/norronex/knowledges";
    public static final int GET_KNOWLEDGES_ID = 937;
    public static final String GET_KNOWLEDGE_TAGS = "api/norronex/knowledges/tags";
    public static final int GET_KNOWLEDGES_TAGS_ID = 936;

    public static final int POST_REFRESH_TOKEN_ID = 935;

    /**
     * 提交工单得分的接口
     */
    public final static String PATCH_TASK_SCORE = "api/norronex/tasks/<task_no>/score";

    /**
     * Shares the api/norronex/tasks/<task_no>/ prefix with the task actions further down, so the
     * same task number fills all of them.
     */
    public final static int PATCH_TASK_SCORE_ID = 934;

    /**
     * 管家列表的接口
     */
    public static final String GET_GRID_KEEPER = "api/norronex/projects/<project_code>/grids";
    /**
     * Takes a <project_code> rather than a task number, and lists grids under that project.
     */
    public static final int GET_GRID_KEEPER_ID = 933;


    /**
     * 获取员工的数据
     */
    public static final String GET_FORTUNE = "api/norronex/employee_wealths/mine";
    public static final int GET_FORTUNE_ID = 930;

    /**
     * 获取Banner地址
     */
    public static final String GET_BANNER = "api/norronex/banners";
    public static final int GET_BANNER_ID = 932;

    /**
     * 获取个推日志接口
     */
    public static final String POST_PUSH_LOG = "api/norronex/push/report";

    public static final String PATCH_PUSH_TEST = "api/norronex/push/test";

    /**
     * Same path as PATCH_PUSH_TEST. PUT_PUSH_TEST_ID (1030), declared further down, is the only id
     * declared for either request.
     */
    public static final String PUT_PUSH_TEST = "api/norronex/push/test";

    public static final String GET_SEARCH = "api/norronex/customer/all/customers";

    public static final int GET_SEARCH_ID = 973;

    public static final String GET_ZHUYUN_NOTICE = "api/norronex/notices/<id>";

    public static final int GET_ZHUYUN_NOTICE_ID = 1039;

    public static final String POST_ZHUYUN_NOTICE_IMGS = "api/norronex/cdn/private/download";

    public static final int POST_ZHUYUN_NOTICE_IMGS_ID = 1040;

    /**
     * Carries two placeholders, <user_id> and then <house_code>, and both must be filled. The
     * identity, intake, parking, license and parkingAndLicense paths below repeat this prefix, so
     * one pair of values serves them all.
     */
    public static final String GET_RESIDENT = "api/norronex/customer/<user_id>/house/<house_code>";

    public static final int GET_RESIDENT_ID = 972;

    public static final String GET_COMMON_DICT = "api/norronex/info";

    public static final int GET_COMMON_DICT_ID = 971;

    public static final String PUT_RESIDENT_TYPE = "api/norronex/customer/<user_id>/house/<house_code>/identity";

    public static final int PUT_RESIDENT_TYPE_ID = 970;

    public static final int PUT_PUSH_TEST_ID = 1030;

    public static final String PUT_RESIDENT_LIVE_STATUS = "api/norronex/customer/<user_id>/house/<house_code>/intake";

    public static final int PUT_RESIDENT_LIVE_STATUS_ID = 969;

    /**
     * GET_RESIDENTS_OF_HOUSE_4KEEPER is this path with /keeper appended. GET_RESIDENTS_OF_HOUSE_ID
     * (987), declared lower down, is the only id in this family.
     */
    public static final String GET_RESIDENTS_OF_HOUSE = "api/norronex/customer/house/<house_code>/customers";

    public static final String PATCH_RESIDENT_INVITE_CODE = "api/norronex/visit/verify";

    public static final int PATCH_RESIDENT_INVITE_CODE_ID = 960;

    public static final String GET_RESIDENTS_OF_HOUSE_4KEEPER = "api/norronex/customer/house/<house_code>/customers/keeper";

    public static final String POST_QINIU_TOKENS = "api/norronex/cdn/tokens";

    public static final String POST_ALI_TOKENS = "api/norronex/cdn/tokens/ali";

    public static final String POST_CDN_LOGS = "api/norronex/cdn/logs";

    public static final String GET_READ_METER_TASKS = "api/read_meter_tasks";

    public static final String POST_REPORT_INFO = "api/norronex/v2/report";

    public static final int POST_REPORT_INFO_ID = 959;

    public static final String POST_TASK = "api/norronex/tasks";

    public static final int POST_TASK_ID = 980;

    /**
     * The task actions in this block all hang off api/norronex/tasks/<task_no>/ and differ only in
     * their last segment.
     */
    public static final String POST_APPEND_TASK = "api/norronex/tasks/<task_no>/additional";

    public static final int POST_APPEND_TASK_ID = 974;

    public static final String POST_ASSIGN_TASK = "api/norronex/tasks/<task_no>/staff";

    public static final int POST_ASSIGN_TASK_ID = 975;

    public static final String POST_FINISH_TASK = "api/norronex/tasks/<task_no>/done";

    public static final int POST_FINISH_TASK_ID = 977;

    public static final String POST_GRAB_TASK = "api/norronex/tasks/<task_no>/grab";

    public static final int POST_GRAB_TASK_ID = 978;

    public static final String POST_PUBLISH_TASK = "api/norronex/tasks/<task_no>/publish";

    public static final int POST_PUBLISH_TASK_ID = 979;

    public static final String POST_HANDLE_TASK = "api/norronex/tasks/<task_no>/in_progress";

    public static final int POST_HANDLE_TASK_ID = 980;

    public static final int POST_RESIDENT_INVITE_CODE_ID = 961;

    /**
     * Here <house_code> follows customer/ directly, unlike the <user_id>/house/<house_code> form
     * used by most resident paths.
     */
    public static final String POST_RESIDENT_SIGN = "api/norronex/customer/<house_code>/sign";

    public static final int POST_RESIDENT_SIGN_ID = 962;

    public static final String PUT_RESIDENT_TAGS = "api/norronex/customer/<user_id>/tags";

    public static final int PUT_RESIDENT_TAGS_ID = 963;

    /**
     * Same path as PUT_RESIDENT_TAGS. Reading and replacing a user's tags differ only by verb and
     * by the ids 965 and 963. GET_RESIDENT_TAGS_ALL drops the <user_id> segment.
     */
    public static final String GET_RESIDENT_TAGS = "api/norronex/customer/<user_id>/tags";

    public static final String GET_RESIDENT_TAGS_ALL = "api/norronex/customer/tags";

    public static final int GET_RESIDENT_TAGS_ALL_ID = 964;

    public static final int GET_RESIDENT_TAGS_ID = 965;

    public static final String POST_CAR_PORT = "api/norronex/customer/<user_id>/house/<house_code>/parking";

    public static final int POST_CAR_PORT_ID = 967;

    public static final String POST_CAR_LICENSE_NUMBER = "api/norronex/customer/<user_id>/house/<house_code>/license";

    public static final int POST_CAR_LICENSE_NUMBER_ID = 966;

    public static final String GET_CAR = "api/norronex/customer/<user_id>/house/<house_code>/parkingAndLicense";

    public static final int GET_CAR_ID = 968;

    // 二维码接口
    public static final int POST_QRCODE_ID = 915;

    public static final int GET_CONTACTS_ID = 919;

    public static final String GET_CONTACTS = "api/norronex/contacts";

    public static final int GET_CONTACTS_USERS_ID = 917;

    public static final String GET_CONTACTS_USERS = "api/norronex/customer/houses/<house_code>/users";

    public static final String GET_USER_PROFILES = "api/norronex/rongyun/<cloud_id>/profile";

    public static final String POST_GET_IM_TOKEN = "api/norronex/rongyun/token";

    public static final String GET_CONTACTS_USERS_CRM = "api/norronex/customer/houses/<house_code>/crm/users";

    public static final String GET_SEARCH_CONTACTS_USERS = "api/norronex/contacts/users/search";

    public static final int GET_SEARCH_CONTACTS_USERS_ID = 916;

    public static final int GET_STAFF_NICKNAMES_ID = 918;

    public static final String GET_STAFF_NICKNAMES = "api/norronex/staffs/nicknames";

    public static final int GET_CLEANING_TASKS_ID = 912;

    /**
     * The cleaning and complaint task paths sit under api/ without the norronex segment. Both
     * families use the same /operations and /timeline suffixes, and their ids count down from 912
     * to 906.
     */
    public static final String GET_CLEANING_TASKS = "api/cleaning_tasks";

    public static final int GET_CLEANING_TASK_DETAIL_ID = 911;

    public static final String GET_CLEANING_TASK_DETAIL = "api/cleaning_tasks/<task_no>";

    public static final int GET_CLEANING_TASK_OPERATIONS_ID = 910;

    public static final String GET_CLEANING_TASK_OPERATIONS = "api/cleaning_tasks/<task_no>/operations";

    public static final String GET_CLEANING_TASK_TIMELINE = "api/cleaning_tasks/<task_no>/timeline";

    public static final int GET_CLEANING_TASK_TIMELINE_ID = 909;

    public static final int GET_COMPLAIN_TASK_DETAIL_ID = 908;

    public static final String GET_COMPLAIN_TASK_DETAIL = "api/complaint_tasks/<task_no>";

    public static final int GET_COMPLAIN_TASK_OPERATIONS_ID = 907;

    public static final String GET_COMPLAIN_TASK_OPERATIONS = "api/complaint_tasks/<task_no>/operations";

    public static final String GET_COMPLAIN_TASK_TIMELINE = "api/complaint_tasks/<task_no>/timeline";

    public static final int GET_COMPLAIN_TASK_TIMELINE_ID = 906;

    public static final int GET_SEARCH_CONTACTS_STAFFS_ID = 913;

    public static final String GET_SEARCH_CONTACTS_STAFFS = "api/norronex/contacts/staffs/search/all";

    public static final int GET_GRAB_TASKS_ID = 982;

    public static final String GET_GRAB_TASKS = "api/norronex/tasks/grab";

    //新的任务
    public static final String GET_RESIDENT_TASKS_V2 = "api/v2/customers/tasks";

    /**
     * Id for GET_TASK at the top of the class, which takes the same <task_no> placeholder.
     */
    public static final int GET_TASK_ID = 983;

    public static final int PATCH_STAFF_ME_ID = 1011;

    public static final String PATCH_STAFF_ME = "api/norronex/staffs/me";

    public static final int PATCH_STAFF_ME_WORK_ID = 1012;

    public static final String GET_STAFFS_ON_DUTY = "api/norronex/tasks/<task_no>/staff_on_duty";

    /**
     * The same staff-on-duty query as GET_STAFFS_ON_DUTY without the <task_no> segment.
     * GET_STAFFS_ON_DUTY_ID is the only id declared for either form.
     */
    public static final String GET_STAFFS_ON_DUTY2 = "api/norronex/tasks/staff_on_duty";

    public static final int GET_STAFFS_ON_DUTY_ID = 976;

    public static final int GET_CHECK_APK_VERSION_ID = 1010;

    public static final int GET_CHECK_PATCH_VERSION_ID = 1009;

    public static final String CHANGE_PASSWORD = "api/norronex/me/password";

    public static final String RESET_PASSWORD = "api/norronex/me/password/reset";

    public static final String PUT_CHANGE_PHONE = "api/norronex/me/mobile";

    public static final int CHANGE_PASSWORD_ID = 994;

    public static final int PUT_CHANGE_PHONE_ID = 950;

    /**
     * This and the following document links are complete URLs rather than paths. Joining them with
     * a host from getHost would produce an unusable address.
     */
    public static final String PRIVATE_URL = "https://docs.example/privacy-protocol.html";

    public static final String AGREEMENT_URL = "https://docs.example/service-protocol.html";

    public static final String CANCEL_ACCOUNT_URL = "https://docs.example/logout-protocol.html";

    public static final String THRID_COLLECTION = "https://docs.example/thrid-collection.html";

    public static final String PERSONAL_COLLECTION = "https://docs.example/personal-collection.html";

    public static final String WALLET_AGREEMENT_URL = "http://static.example/norronex-bonus.html";

    // 人脸识别信息收集规则
    public static final String PRIVATE_FACE_URL = "https://docs.example/face-protocol.html";

    public static final String SEARCH_COMMUNITY = "api/norronex/projects/search";

    public static final int SEARCH_COMMUNITY_ID = 951;

    public static final String PUT_RESIDENT_REMARK = "api/norronex/customer/<user_id>/remark";

    public static final int PUT_RESIDENT_REMARK_ID = 952;

    public static final String POST_FEEDBACKS = "api/norronex/feedbacks";

    public static final int POST_FEEDBACKS_ID = 953;

    public static final String GET_BADGES = "api/norronex/staffs/me/badges";

    public final static int GET_BADGES_ID = 956;

    public static final String GET_RELATIVE_HOUSES = "api/norronex/staffs/me/houses";

    public final static int GET_RELATIVE_HOUSES_ID = 958;

    public static final String PATCH_MESSAGES = "api/norronex/staffs/me/msgs";

    public final static int PATCH_MESSAGES_ID = 957;

    /**
     * Same path as PATCH_MESSAGES. POST_MESSAGES_DELETE, declared near the top, adds /delete to
     * it.
     */
    public static final String GET_MESSAGES = "api/norronex/staffs/me/msgs";

    public final static int GET_MESSAGES_ID = 986;

    public static final String GET_SEARCH_RESIDENTS = "api/norronex/customer/customers";

    public final static int GET_SEARCH_RESIDENTS_ID = 988;

    public final static int GET_RESIDENTS_OF_HOUSE_ID = 987;

    public static final String GET_RESIDENT_HOUSES_UNVERIFIED = "api/norronex/customer/pending/houses";

    public final static int GET_RESIDENT_HOUSES_UNVERIFIED_ID = 989;

    public static final String GET_RESIDENT_HOUSES_GRID = "api/norronex/customer/all/houses";

    public final static int GET_RESIDENT_HOUSES_GRID_ID = 990;

    public static final String GET_LABELS = "api/norronex/search/staffs/labels";

    public final static int GET_LABELS_ID = 991;

    public static final String GET_STAFFS_OF_PROJECTS = "api/norronex/staffs/me/projects/staffs";

    public final static int GET_STAFFS_OF_PROJECTS_ID = 992;

    public static final String GET_MODULES = "api/norronex/staffs/me/modules";

    public static final String GET_MESSAGE_NEW = "api/norronex/messages";

    public static final String GET_MESSAGE_ICONS = "api/norronex/messages/classify/icons";

    public final static int GET_MODULES_ID = 993;

    /**
     * One path with two ids. STOP_WORK_ID and START_WORK_ID, declared below, are the only
     * constants here that tell stopping from starting.
     */
    public static final String START_STOP_WORK = "api/norronex/staffs/me/work";

    public final static int STOP_WORK_ID = 995;

    public final static int START_WORK_ID = 996;

    public static final String GET_STAFF_ME = "api/norronex/staffs/me/detail";

    public final static int GET_STAFF_ME_ID = 998;

    public static final String GET_CHECK_PHONE = "api/norronex/staffs/mobile/<mobile>";

    public final static int GET_RESIDENT_TASKS_ID = 954;

    public static final String GET_RESIDENT_TASKS = "api/norronex/tasks/user/<user_id>";

    public final static int GET_BUTTONS_ID = 948;

    public static final String POST_LOGOUT = "api/norronex/oauth/revoke";

    public static final int LOGOUT_ID = 949;

    public final static int FORGET_PASSWORD_ID = 955;

    /**
     * Resolves the base URL for a host class in the current environment, treating null as
     * ServerHost. The class name is the registry key, so one BaseHost instance per class is reused
     * across calls. Classes the static block did not register are created reflectively on first
     * use, which needs an accessible no-argument constructor. The method never returns null from
     * its own code: if creation fails, it falls back to a ServerHost URL.
     */
    public static String getHost(Class<? extends BaseHost> baseHost) {
        String key = ServerHost.class.getName();
        if (baseHost != null) {
            key = baseHost.getName();
        }
        // Registered classes, and any class created on an earlier call, are answered here without
        // reflection.
        BaseHost host = sHostMap.get(key);
        if (host != null) {
            return host.getHost(getEnvType());
        }
        // 防止没有被收录（兜底）
        try {
            // Reached only when the key is absent. With a null argument that cannot happen,
            // because ServerHost is registered, so baseHost is non-null here. For example, the
            // first getBU2BadgeHost call lands here because BU2BedgeHost is not registered; the
            // new instance is stored, and later calls return at the first lookup.
            sHostMap.put(baseHost.getName(), baseHost.newInstance());
        } catch (IllegalAccessException | InstantiationException e) {
            // Only these two reflection failures are caught; the trace is printed and execution
            // continues to the checks below. Any other exception thrown by the constructor
            // propagates out of getHost, and nothing is stored.
            e.printStackTrace();
        }
        // Re-reads with the original key, which equals baseHost.getName() at this point.
        host = sHostMap.get(key);
        if (host != null) {
            return host.getHost(getEnvType());
        }
        // Reached when instantiation failed. A new ServerHost is built on every such call and is
        // not stored, so the failing class is retried reflectively on the next call.
        return new ServerHost().getHost(getEnvType());
    }


    /**
     * Returns production for every non-test build, whatever has been saved. Test builds map the
     * integer stored under KEY_ENV_TYPE back through EnvType.getEnvType. The same key string is
     * used by setEnvType, so the two must stay identical.
     */
    public static EnvType getEnvType() {
        EnvType envType = EnvType.ENV_PRO;
        if (AppInstance.getInstance().isTest()) {  // 测试环境
            // ENV_SIT's value is passed to getData as the fallback, so a test build with no saved
            // choice resolves to SIT, given that getData returns that argument when the key is
            // missing.
            envType = EnvType.getEnvType(SPDao.getInstance().getData("KEY_ENV_TYPE", EnvType.ENV_SIT.getValue(), Integer.class));
        }
        return envType;
    }

    /**
     * Persists only the numeric value of the enum. getEnvType converts it back, and only in test
     * builds. Since getHost calls getEnvType on every lookup, this class picks up the new value
     * without a restart.
     */
    public static void setEnvType(EnvType envType) {
        SPDao.getInstance().saveData("KEY_ENV_TYPE", envType.getValue());
    }

    //替换当前的BaseUrl
    public static void setEnvCustomHost(String customHost) {
        // Stored under "KEY_ENV_CUSTOM_HOST", which getCustomHost reads, so the two key strings
        // must stay identical. getHost hands it on through the host classes' getSelfHost.
        SPDao.getInstance().saveData("KEY_ENV_CUSTOM_HOST", customHost);
    }

    /**
     * Reads the value saved by setEnvCustomHost and passes a fixed address literal to getData as
     * the fallback. The string is returned unchanged, so it needs a trailing slash to join
     * correctly with the relative paths.
     */
    public static String getCustomHost() {
        return SPDao.getInstance().getData("KEY_ENV_CUSTOM_HOST", "http://203.0.113.8:5000/", String.class);
    }

    /**
     * Registry of host resolvers keyed by fully qualified class name. The static block fills it,
     * and getHost adds classes on first use.
     */
    private static final Map<String, BaseHost> sHostMap = new HashMap<>();

    static {
        // This block is declared after sHostMap, so the map already exists when it runs; Java runs
        // static initializers in textual order. Sixteen classes are registered here.
        sHostMap.put(ServerHost.class.getName(), new ServerHost());
        sHostMap.put(RmHost.class.getName(), new RmHost());
        sHostMap.put(LibraHost.class.getName(), new LibraHost());

        sHostMap.put(IMKey.class.getName(), new IMKey());
        sHostMap.put(FDHost.class.getName(), new FDHost());
        sHostMap.put(GalaxyHost.class.getName(), new GalaxyHost());
        sHostMap.put(GalaxyHostStr.class.getName(), new GalaxyHostStr());


        sHostMap.put(SagittariusHost.class.getName(), new SagittariusHost());
        sHostMap.put(EnterpriseHost.class.getName(), new EnterpriseHost());
        sHostMap.put(MockHost.class.getName(), new MockHost());

        sHostMap.put(RMH5Host.class.getName(), new RMH5Host());

        // BU2BedgeHost and NeighoutHost, though imported and used by getters below, are not
        // registered. Their first lookup therefore takes the reflective path in getHost.
        sHostMap.put(BU2Host.class.getName(), new BU2Host());
        sHostMap.put(PayHost.class.getName(), new PayHost());
        sHostMap.put(FeigeHost.class.getName(), new FeigeHost());
        sHostMap.put(NewRmHost.class.getName(), new NewRmHost());
        sHostMap.put(NewApiRmHost.class.getName(), new NewApiRmHost());

    }

    /**
     * Besides serving direct callers, ServerHost is the class getHost defaults to for a null
     * argument and falls back to on failure.
     */
    public static String getServerHost() {
        return getHost(ServerHost.class);
    }
    public static String getBU2Host() {
        return getHost(BU2Host.class);
    }
    /**
     * BU2BedgeHost is absent from the static registry, so the first call instantiates it
     * reflectively and later calls reuse the stored instance.
     */
    public static String getBU2BadgeHost() {
        return getHost(BU2BedgeHost.class);
    }
    public static String getMockHost() {
        return getHost(MockHost.class);
    }
    public static String getLibraHost() {
        return getHost(LibraHost.class);
    }
    public static String getRmHost() {
        return getHost(RmHost.class);
    }
    public static String getRMH5Host() {
        return getHost(RMH5Host.class);
    }
    /**
     * NeighoutHost is absent from the static registry as well. It is resolved the same way as the
     * badge host, through reflection on first use.
     */
    public static String getNeighborH5Host() {
        return getHost(NeighoutHost.class);
    }
    public static String getSagittariusHost() {
        return getHost(SagittariusHost.class);
    }
    public static String getEnterpriseHost() {
        return getHost(EnterpriseHost.class);
    }
    public static String getNewRmHost() {
        return getHost(NewRmHost.class);
    }
    public static String getNewRmApiHost() {
        return getHost(NewApiRmHost.class);
    }


    public static String getWalletPasswordUrl() {
        // The appended path has no leading slash, so the result is well formed only if the server
        // host ends in a slash, as every base URL constant in this class does.
        return getServerHost() + "api/norronex/wallet/payment_password";
    }


    /**
     * Used only by getRmWealthUrl. Unlike the host constants, it is a complete page address and
     * not a base for relative paths.
     */
    private static final String RM_WEALTH_URL_TEST = "http://203.0.113.25:8080/vkrms/task-fortune-detail";
    private static final String RM_WEALTH_URL = "http://console.example/task-fortune-detail";

    /**
     * Chooses by build type alone. Unlike getHost, it ignores the EnvType saved by setEnvType, so
     * a test build always gets RM_WEALTH_URL_TEST whatever environment is selected, and a non-test
     * build always gets RM_WEALTH_URL.
     */
    public static String getRmWealthUrl() {
        String url;
        if (AppInstance.getInstance().isTest()) {
            url = RM_WEALTH_URL_TEST;
        } else {
            url = RM_WEALTH_URL;
        }
        return url;
    }
}
