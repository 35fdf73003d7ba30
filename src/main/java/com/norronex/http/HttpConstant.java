/*
 * Holds the HTTP client's fixed codes and its endpoint addresses: business and HTTP status codes,
 * JSON result codes, numeric action ids and method-name strings that tag requests, and mutable URL
 * strings built by joining a base address with a path. When the class is first initialized, the
 * URL fields are computed in the order they are written, starting from BASE_URL, which begins as
 * the production base. setBaseUrl switches environment by assigning BASE_URL and then recomputing
 * every derived address in the same order: the base first, then PUBLIC_URL, then APP_URL and
 * VHOME_URL, then the leaf URLs. Because the URL fields are plain public statics, a caller sees
 * the new environment only if it reads a field after setBaseUrl has returned.
 */
package com.norronex.http;

import com.norronex.AppInstance;

/**
 * Has only static members, so all of its state lives in class fields that every caller in the
 * process shares; creating an instance gives access to nothing extra.
 */
public class HttpConstant {
    /* 业务请求状态码 start */
    // 数据解码验证错误
    public static final int DATA_DATADECODE_ERROR = 1001;
    // 数据加密验证错误
    public static final int DATA_DATAENCODE_ERROR = 1002;
    // 客户重复回访
    public static final int REPEAT_VISIT_ERROR = 1003;
    // 网络异常
    public static final int NET_WORK_ERROR = 1004;
    /* 业务请求状态码 end */

    /* http相应状态码 start */
    // 请求被拒绝 - http code 403
    public static final int REQUEST_ERROR = 403;
    // 错误请求 - http code 400
    public static final int BAD_REQUEST = 400;
    // 服务器内部错误 - http code 500
    public static final int SC_INTERNAL_SERVER_ERROR = 500;
    // 未认证错误 - http code 401
    public static final int SC_UNAUTHORIZED = 401;
    // 网关错误 - http code 504
    public static final int GATEWAY_TIMEOUT = 504;
    // 未找到 - http code 404
    public static final int SC_NOT_FOUND = 404;
    // 方法不允许 - http code 405
    public static final int SC_METHOD_NOT_ALLOWED = 405;
    // 不支持此特性 - http code 501
    public static final int SC_NOT_IMPLEMENTED = 501;
    // 错误网关 - http code 502
    public static final int SC_BAD_GATEWAY = 502;
    // 服务不可用 - http code 503
    public static final int SC_SERVICE_UNAVAILABLE = 503;
    // 超过HTTP版本支持范围 - http code 505
    public static final int SC_HTTP_VERSION_NOT_SUPPORTED = 505;
    /* http相应状态码 end */

    /* http response json中状态码 start */
    // 成功 - code 000
    public static final String CODE_SUCCESS = "000";
    // 服务器端错误 - code 500
    public static final String CODE_EXCEPTION = "500";
    /* http response json中状态码 end */

    /* http 请求action id start */
    public static final int USER_LOGIN_REQEUST_ID = 10003;// 登录验证
    /**
     * Each action id is a static final int with a literal value, so Java copies the value into the
     * code that uses it; changing a number here takes effect only after those callers are
     * recompiled.
     */
    public static final int GET_SMS_CODE_ID = 10015;// 获取注册验证码
    public static final int REGISER_ID = 10017;// 注册
    public static final int WITH_DRAW_ID = 10014;// 余额提现
    public static final int HOUSE_BUILDING_ID = 10011;// 查询楼号
    public static final int HOUSE_ID = 10012;// 楼号下房源数量
    public static final int INCOME_LIST_ID = 10013;// 收益列表
    public static final int MODIFY_USER_INFO_ID = 10001;// 修改用户昵称及头像
    public static final int CHECK_VERSION_ID = 10002;// 检查版本更新

    public static final int REPLY_ID = 10035;// 处理类型上报内容
    public static final int CREATE_REPORT_ID = 10005;
    public static final int NEW_CREATE_REPORT_ID = 10006;// 物业服务中的问题反馈
    public static final int QUERY_REPORT_LIST_ID = 10009;
    public static final int FIND_PROPERTY_ID = 10016;// 查询物业服务信息
    public static final int EVENT_TYPE_ID = 10007;// 事件类型列表获取
    public static final int FIND_PROJECT_ENCLOSURE_ID = 10028;// 物业服务的地图数据

    public static final int CREATE_FM_REPORT_ID = 10008;// 物业服务中门禁
    public static final int QUERY_DEVICE_ID = 10004;// 固件
    public static final int QUERY_FM_REPORT_LIST_ID = 10010;// 门禁列表

    public static final int FIND_SERVICE_COMMENT_ID = 10022;
    public static final int SIGN_ID = 10025;
    public static final int ADD_ANSWER_RECORD_ID = 10026;
    public static final int USER_INFO_LIST_ID = 10027;
    public static final int SET_ORDER_TYPE_ID = 10029;
    public static final int NEW_DISPATCH_ORDER_ID = 10030;
    /**
     * ORDER_DEAL_ID has the value 10030, the same as NEW_DISPATCH_ORDER_ID, so a switch on the
     * action id can use only one of them as a case label, and a handler that matches 10030 cannot
     * tell which of the two requests it came from.
     */
    public static final int ORDER_DEAL_ID = 10030;
    public static final int REDISPATCH_ORDER_ID = 10031;
    public static final int ORDER_DETAIL_ID = 10032;
    public static final int SET_REPORT_TYPE_ID = 10033;
    public static final int DISPATCH_ORDER_ID = 10034;
    public static final int UPDATE_ORDER_ID = 10036;
    public static final int QUERY_LIST_ID = 10037;
    /**
     * APP_USER_INFO_BY_GRID_ID, UPDATE_FM_ORDER_ID and NOTE_RECORD_ADD_ID (declared further down)
     * all hold 10038, so comparing ids cannot separate these three requests.
     */
    public static final int APP_USER_INFO_BY_GRID_ID = 10038;
    public static final int UPDATE_FM_ORDER_ID = 10038;
    /**
     * NOTE_RECORD_SEARCH_ID and the three constants after it all hold 10039; the compiler accepts
     * equal values, so check for an existing value before adding or changing an id.
     */
    public static final int NOTE_RECORD_SEARCH_ID = 10039;
    public static final int QUERY_FM_DEVICE_DESC_ID = 10039;
    public static final int QUERY_FM_ORDER_FLOW_ID = 10039;
    public static final int REPORT_BUS_TYPE_LIST_ID = 10039;
    public static final int QUERY_FM_ORDER_lIST_ID = 10040;
    public static final int QUERY_REPORT_BY_GRID_ID = 10041;
    public static final int QUERY_ORDER_BY_GRID_ID = 10042;
    public static final int USER_LOCATION_ID = 10043;
    public static final int USER_CHECK_ID = 10020;

    /* http 请求action id end */

    public static final int REPORT_STATISTICS_REQUEST_ID = 20001;
    /**
     * The 20000-range ids are not listed in numeric order, so searching by value is the only way
     * to find a clash before adding a new id.
     */
    public static final int GET_SERVICE_REQUEST_ID = 20003;
    public static final int SEND_MSG_REQUEST_ID = 20002;
    public static final int COMMUNITY_SERVICE_ADD_REQUEST_ID = 20005;
    public static final int SERVICE_DELETE_REQUEST_ID = 20004;
    public static final int SERVICE_TYPE_REQUEST_ID = 20006;

    public static final int SERVICE_MODIFY_REQUEST_ID = 20007;

    public static final int GET_SERVICE_ITEM_REQUEST_ID = 20008;//获取原有的服务项目信息

    public static final int SERVICE_SUBJECT_DELETE_REQUEST_ID = 20009;//服务主题删除请求

    public static final int TENEMENT_EVENT_GET_BY_ID_REQUEST_ID = 20017;
    public static final int CHECK_USER_REQUEST_ID = 20019;//签到请求
    public static final int MODIFY_USER_REQUEST_ID = 20018;//修改用户信息请求
    public static final int GET_SELECTED_LABEL_REQUEST_ID = 20020;//获取用户已选标签

    public static final int QUERY_HOUSE_BY_GRID_REQUEST_ID = 20024;//获取所有的住宅信息
    public static final int GET_ALL_LABEL_REQUEST_ID = 20023;//获取所有标签
    public static final int REPORT_USER_REQUEST_ID = 20022;//管家上报住客信息

    public static final int CUS_VISIT_REQUEST_ID = 20012;// 客户回访信息
    public static final int QUERY_MSG_LIST_REQUEST_ID = 20013;// 消息列表
    public static final int READ_NORRONEX_MSG_REQUEST_ID = 20014;// 已读消息上报

    public static final int QUERY_ORDER_REQUEST_ID = 20015;// 待处理列表

    public static final int QUERY_FM_ORDER_REQUEST_ID = 20016;// 门禁订单列表

    public static final int NOTE_RECORD_GET_BY_ID_REQUEST_ID = 20025;// 获取召一下记录详情

    public static final int DISPATCH_ORDER_RESOURCES_REQUEST_ID = 20030;//获取转单可选人

    public static final int QUERY_USER_BY_KEYWORD_REQUEST_ID = 20026;//通过关键字查询住客信息

    public static final int MODIFY_USER_BANK_REQUEST_ID = 20027;//修改提现信息

    public static final int USER_BANK_LIST_REQUEST_ID = 20028;//用户提现信息列表
    public static final int USER_FEED_BACK_REQUEST_ID = 20029;//用户问题反馈
    public static final int VALIDATE_TOKEN_REQUEST_ID = 20031;//是否需要重新登录验证

    public static final int GET_APP_USER_INFO_BY_ID_REQUEST_ID = 20021;//获取APPUserInfo通过ID

    public static final int QUERY_MODULE_LIST_ID = 20032;

    /**
     * These 10000-range ids come after the 20000 block but use the same numbering as the first
     * block; for example, 10021 and 10019 fill gaps in that block.
     */
    public static final int GET_CUSTOMER_INFO_ID = 10021;  //获取客事单头部人员信息

    public static final int NOTE_RECORD_ADD_ID = 10038;//新增召一下记录

    public static final int QUERY_USER_BY_CODE_ID = 10019;//通过房源Code获取住客信息

    public static final int ADD_SERVCIE_ITEM_ID=10023;//添加服务项目

    public static final int SERVICE_ITEM_MODIFY_ID=10024;//修改服务项目

    /* http interface method name start */
    public static final String USER_LOGIN_METHOD = "norronexUserLogin";
    /**
     * Most method-name strings match the last path segment of a URL below without its .do suffix;
     * for example, USER_LOGIN_METHOD matches the end of URL_USERLOGIN, and WITH_DRAW_METHOD
     * matches URL_WITH_DRAW.
     */
    public static final String GET_SMS_CODE_METHOD = "smsSend";
    public static final String REGISTER_METHOD = "registerUser";
    public static final String WITH_DRAW_METHOD = "withdraw";
    public static final String HOUSE_BUILDING_METHOD = "building";
    public static final String HOUSE_METHOD = "house";
    public static final String INCOME_LIST_METHOD = "incomeList";
    public static final String MODIFY_USER_INFO = "modifyUserInfo";
    public static final String KNOWLEDGE_LIST_METHOD = "knowledgeList";// 知识百科列表
    public static final String CHECK_VERSION_METHOD = "checkVersion";// 检查版本更新

    public static final String SERVICE_TYPE_METHOD = "skillTypeList";//服务
    /**
     * EVENT_TYPE_METHOD holds the same text as REPORT_BUS_TYPE_LIST_METHOD further down, so a
     * String equals check treats the two as one method name.
     */
    public static final String EVENT_TYPE_METHOD = "reportBusinessTypeList";//事件
    public static final String QUERY_LIST_METHOD = "queryListByRole";//工单
    public static final String REPLY_METHOD = "reply";//回复上报事件
    public static final String UPDATE_ORDER_METHOD = "updateOrder";//处理工单操作
    public static final String ORDER_DETAIL_METHOD = "getOrderDetail";//管家工单详情（客事单）
    public static final String PROJECT_METHOD = "project";//查询项目及相应配置信息
    public static final String SIGN_METHOD = "sign";//管家签到
    public static final String CREATE_REPORTE_METHOD = "createReport";// 上报客事单
    public static final String NEW_CREATE_REPORT_METHOD = "newCreateReport";// 物业服务中的问题反馈
    public static final String QUERY_REPORT_LIST_METHOD = "queryReportList";// 反馈列表

    public static final String FIND_PROJECT_ENCLOSURE_METHOD = "findProjectEnclosure";// 物业服务地图数据获取

    public static final String QUERY_DEVICE_METHOD = "queryDevice";// 门禁
    public static final String QUERY_FM_REPORT_LIST_METHOD = "queryFmReportList";// 门禁故障列表

    public static final String ORDER_DEAL_METHOD = "orderDeal";// 订单提交处理结果
    public static final String DISPATCH_ORDER_METHOD = "dispatchOrder";// 订单转单
    public static final String NEW_DISPATCH_ORDER_METHOD = "newDispatchOrder";// 订单转单
    public static final String REDISPATCH_ORDER_METHOD = "reDispatchOrder";// 订单回单
    public static final String SET_ORDER_TYPE_METHOD = "setOrderType";// 设置客事单类型
    public static final String SET_REPORT_TYPE_METHOD = "setReportType";// 设置上报事件类型
    public static final String GET_CUSTOMER_INFO_METHOD = "GetCustomer";// 客事单头部人员信息
    public static final String USER_INFO_LIST_METHOD = "userInfoList";// 用户信息列表
    public static final String SERVICE_MODIFY_METHOD = "modifyService";//服务修改
    public static final String SERVICE_ITEM_MODIFY_METHOD = "modifyServiceItem";//服务项目修改
    public static final String NOTE_RECORD_ADD_METHOD = "addNotepadRecordInfo";//新增召一下记录
    public static final String ADD_SERVICE_ITEM_METHOD = "addServiceItem";//新增服务项目
    public static final String ADD_ANSWER_RECORD_METHOD = "addAnswerRecord";
    public static final String APP_USER_INFO_BY_GRID_METHOD = "queryAllAppUserInfoByGrid";
    public static final String FIND_SERVICE_COMMENT_METHOD = "findServiceItemComment";
    public static final String NOTE_RECORD_SEARCH_METHOD = "getNotepadRecordInfos";
    public static final String QUERY_FM_ORDER_FLOW_METHOD = "queryFmOrderFlow";
    public static final String QUERY_FM_ORDER_lIST_METHOD = "queryFmOrderList";
    public static final String QUERY_MODULE_LIST_METHOD = "getModuleList";
    public static final String QUERY_ORDER_BY_GRID_METHOD = "getOrdersByGrid";
    public static final String QUERY_REPORT_BY_GRID_METHOD = "queryReportsByGrid";
    public static final String REPORT_BUS_TYPE_LIST_METHOD = "reportBusinessTypeList";
    public static final String UPDATE_FM_ORDER_METHOD = "updateFmOrder";
    /**
     * The name is all lowercase, just like the path segment in URL_USER_LOCATION, and String
     * comparison is case-sensitive, so the case must stay as it is.
     */
    public static final String USER_LOCATION_METHOD = "userlocation";
    /* http interface method name end */

    public static final String USER_CHECK_METHOD = "userCheckIn";// 签到列表
    public static final String QUERY_USER_BY_CODE_METHOD = "queryUserInfoByHouseCode";//根据房源code查询用户信息

    /**
     * This id sits apart from the other action ids but goes with KNOWLEDGE_LIST_METHOD and
     * URL_KNOWLEDGE_LIST.
     */
    public static final int KNOWLEDGE_LIST_ID = 10018;// 知识库列表

    /**
     * Although it is final, this is not a compile-time constant because it calls a method. It is
     * therefore evaluated once, during class initialization, and keeps that version text for the
     * life of the process. Reading a literal int or String constant from this class does not start
     * that initialization, but reading this field or any URL field does, and that runs
     * AppInstance.getInstance().
     */
    public static final String USER_AGENT = "VKStaffAssistant-Android-" + AppInstance.getInstance().getVersionName();

    /**
     * Each base address ends with a slash, which every concatenation below depends on, since paths
     * are appended with no separator. TEST and DEVELOPER hold identical text, and STAGE differs
     * from them only by its port.
     */
    public static final String BASE_URL_PRODUCTION = "http://staff-app.example/";
    public static final String BASE_URL_STAGE = "http://10.0.57.121:8088/";
    public static final String BASE_URL_TEST = "http://10.0.57.121/";
    public static final String BASE_URL_DEVELOPER = "http://10.0.57.121/";

    /**
     * Starts as the production base. Assigning it directly leaves every derived URL pointing at
     * the old base, so change it only through setBaseUrl, which recomputes them.
     */
    public static String BASE_URL = BASE_URL_PRODUCTION;


    /**
     * Static initializers run in the order they are written, so each field must be declared after
     * every field it joins; a field read before it is assigned is still null, and the result would
     * begin with the text null.
     */
    public static String ABOUT_URL = BASE_URL + "pub/norronex/about_zhuzher.html";

    /**
     * PUBLIC_URL is the uip/ root that APP_URL, VHOME_URL and FM_URL build on. URL_COMMENT_LIST,
     * URL_MODIFY_ORDER_STATUS and URL_MODULE_LIST write uip/ out after BASE_URL instead, which
     * gives the same prefix.
     */
    public static String PUBLIC_URL = BASE_URL + "uip/";
    public static String URL_COMMENT_LIST = BASE_URL + "uip/norronex/service/findServiceItemComment.do";
    public static String FM_RELOAD_URL = BASE_URL + "aldemexFmIf/";
    public static String URL_MODIFY_ORDER_STATUS = BASE_URL + "uip/vhome/order/modifyOrderStatus.do";
    public static String URL_MODULE_LIST = BASE_URL + "uip/norronex/roles/getModuleList.do";

    /**
     * These image paths are literals rather than values derived from BASE_URL, so they stay the
     * same whatever base is chosen, and setBaseUrl writes the same text back into them.
     */
    public static String IMG_URL_PATH = "http://staff-app.example/pub/";
    public static String IMAGE_URL = "http://staff-app.example/pub/";

    public static String URL_VERSION = PUBLIC_URL + "version/checkVersion.do";
    public static String URL_VALIDATE_TOKEN = PUBLIC_URL + "vhome/token/validateToken.do";
    /**
     * APP_URL is private and is declared after PUBLIC_URL, which it reads. For example, with the
     * production base, URL_USERLOGIN becomes the base plus uip/norronex/user/norronexUserLogin.do.
     */
    private static String APP_URL = PUBLIC_URL + "norronex/";
    public static String URL_AUTHENTICATION = APP_URL + "user/adauthentication.do";
    public static String URL_USERLOGIN = APP_URL + "user/norronexUserLogin.do";
    /**
     * Unlike the user endpoints around it, the SMS code URL is built on PUBLIC_URL, so it lacks
     * the norronex/ segment.
     */
    public static String URL_GET_CODE = PUBLIC_URL + "messagesend/smsSend.do";
    public static String URL_REGIST = APP_URL + "user/registerUser.do";

    public static String URL_USER_LOCATION = APP_URL + "user/userlocation.do";
    public static String URL_USER_STATE = APP_URL + "user/userstate.do";
    public static String URL_SIGN = APP_URL + "user/sign.do";

    public static String URL_SEND_MSG = APP_URL + "msg/sendMsg.do";
    public static String URL_SUB_TAG = APP_URL + "msg/subTag.do";
    public static String URL_UNSUB_TAG = APP_URL + "msg/unsubTag.do";

    // 加入小区点击反馈
    public static String URL_FEEDBACK = APP_URL + "system/feedback.do";

    public static String URL_CHANGE_USER_INFO = APP_URL + "user/changeuserinfo.do";// 更新个人信息
    public static String URL_MODIFY_USER_INFO = APP_URL + "user/modifyUserInfo.do";// 修改个人信息
    public static String URL_SERVICE_SUBJECT_ADD = APP_URL + "service/addServiceItem.do";
    public static String URL_SERVICE_SUBJECT_MODIFY = APP_URL + "service/modifyServiceItem.do";
    public static String URL_COMMUNITY_SERVICE_ADD = APP_URL + "service/addService.do";
    public static String URL_SERVICE_TYPE = APP_URL + "service/skillTypeList.do";
    /**
     * URL_EVENT_TYPE produces the same text as URL_REPORT_TYPE further down: APP_URL plus order/
     * equals PUBLIC_URL plus norronex/order/, so both end in reportBusinessTypeList.do under the
     * same prefix.
     */
    public static String URL_EVENT_TYPE = APP_URL + "order/reportBusinessTypeList.do";
    public static String URL_SERVICE = APP_URL + "service/findService.do";
    //服务删除
    public static String URL_SERVICE_SUBJECT_DELETE = APP_URL + "service/deleteServiceItem.do";
    //服务项目删除
    public static String URL_SERVICE_DELETE = APP_URL + "service/deleteService.do";
    //服务修改
    public static String URL_SERVICE_MODIFY = APP_URL + "service/modifyService.do";
    //服务项目列表
    public static String URL_SERVICE_LIST = APP_URL + "service/findServiceItem.do";

    public static String URL_QUERY_LIST = APP_URL + "order/queryListByRole.do";// 客事单列表
    public static String URL_QUERY_ORDER_BY_GRID = APP_URL + "keeper/getOrdersByGrid.do";// 获取客事单列表
    public static String URL_QUERY_REPORT_BY_GRID = APP_URL + "keeper/queryReportsByGrid.do";// 获取上报事件列表

    /**
     * The vhome/ prefix is written out after PUBLIC_URL because VHOME_URL is declared later and
     * would still be null at this point; the resulting text is the same.
     */
    public static String URL_SERVICE_ORDERS_LIST = PUBLIC_URL + "vhome/order/serviceOrders.do";

    public static String URL_QUERY_MSG_LIST = APP_URL + "msg/norronexMsgList.do";// 消息列表
    /**
     * URL_QUERY_ORDER and URL_WORKTASK below resolve to the same address, order/queryOrder.do
     * under APP_URL.
     */
    public static String URL_QUERY_ORDER = APP_URL + "order/queryOrder.do";
    public static String URL_QUERY_DEAL_LIST = APP_URL + "order/queryDealList.do";
    public static String URL_ALERT = APP_URL + "order/alert.do";
    public static String URL_WORKTASK = APP_URL + "order/queryOrder.do";// 订单详情
    public static String URL_UPDATE_ORDER = APP_URL + "order/updateOrder.do";// 订单执行操作

    public static String URL_ORDER_DEAL = APP_URL + "keeper/orderDeal.do";// 订单提交处理结果
    public static String URL_NEW_DISPATCH_ORDER = APP_URL + "keeper/newDispatchOrder.do";// 订单转单
    public static String URL_REDISPATH_ORDER = APP_URL + "keeper/reDispatchOrder.do";// 订单回单
    public static String URL_SET_REPORT_TYPE = APP_URL + "keeper/setReportType.do";// 设置上报事件类型
    public static String URL_SET_ORDER_TYPE = APP_URL + "keeper/setOrderType.do";// 设置客事单类型
    //转单人列表
    public static String URL_DISPATCH_ORDER = APP_URL + "keeper/dispatchOrder.do";// 管家转单

    public static String URL_READ_NORRONEX_MSG = APP_URL + "msg/updateMsg.do";

    public static String URL_REPORT_STATISTICS = APP_URL + "order/reportStatistics.do";// 上报统计
    public static String URL_GET_CUSTOMER_INFO = APP_URL + "customer/getCustomerInfo.do";// 客事单头部人员信息
    public static String URL_GET_USER_INFO_LIST = APP_URL + "user/userInfoList.do";// 绑定用户列表
    public static String URL_GET_USER_BANK_LIST = APP_URL + "user/getUserBank.do";// 用户提现信息列表
    public static String URL_MODIFY_USER_BANK = APP_URL + "user/modifyUserBank.do";// 修改用户提现信息
    public static String URL_WITH_DRAW = APP_URL + "user/withdraw.do";// 提现
    public static String URL_KNOWLEDGE_LIST = APP_URL + "knowledge/knowledgeList.do";// 知识库列表
    public static String URL_MYINCOME_LIST = APP_URL + "user/incomeList.do";// 收益列表

    /**
     * VHOME_URL is declared here so that it is set before URL_REPLY and the report URLs that read
     * it; moving those fields above this line would make their text begin with null.
     */
    private static String VHOME_URL = PUBLIC_URL + "vhome/";

    public static String URL_CUS_VISIT = APP_URL + "interview/addInterviewInfo.do";// 客户回访

    //回复上报事件
    public static String URL_REPLY = VHOME_URL + "keeper/report/reply.do";

    public static String URL_CREATE_REPORT = VHOME_URL + "report/createReport.do";// 新增上报事件
    public static String URL_NEW_CREATE_REPORT = VHOME_URL + "report/newCreateReport.do";// 新增上报事件
    public static String URL_QUERY_REPORT_LIST = VHOME_URL + "report/queryReportList.do";// 上报事件列表
    public static String URL_ORDER_DETAIL = APP_URL + "keeper/getOrderDetail.do";// 管家工单详情（客事单）
    public static String URL_FIND_PROPERTY = PUBLIC_URL + "property/findProperty.do";// 查询物业服务信息

    /**
     * FM_URL is read only by the three initializers that follow it. setBaseUrl rebuilds those
     * three through a local variable instead, so this private field keeps the value derived from
     * the first base after a switch.
     */
    private static String FM_URL = PUBLIC_URL + "fm/";
    public static String URL_CREATE_FM_REPORT = FM_URL + "report/createFmReport.do";// 创建门禁申报
    public static String URL_QUERY_DEVICE = FM_URL + "device/queryDevice.do";// 获取最后一次门禁固件
    public static String URL_QUERY_FM_REPORT_LIST = FM_URL + "report/queryFmReportList.do";// 门禁订单列表
    public static String URL_FIND_PROPERTY_MAP_DATA = PUBLIC_URL + "property/findProjectEnclosure.do";// 查询物业服务中的标注信息
    /**
     * This URL and the other fm/order URLs write out PUBLIC_URL plus fm/ rather than using FM_URL,
     * which gives the same prefix.
     */
    public static String URL_FM_ORDER_LIST = PUBLIC_URL + "fm/order/queryFmOrderList.do";// 门禁工单列表
    public static String URL_FM_DEVICE_DESC = APP_URL + "service/queryDeviceDes.do";// 门禁说明
    public static String URL_FM_ORDER = PUBLIC_URL + "fm/order/queryFmOrder.do";// 门禁工单详情
    public static String URL_QUERY_DEVICE_OPTIONS = PUBLIC_URL + "fm/device/queryDeviceOptions.do";// 门禁设备选项
    public static String URL_QUERY_NORRONEX_USERS_OPTIONS = APP_URL + "keeper/queryDispatchOrderResources.do";// 领客选项
    public static String URL_REPORT_TYPE = PUBLIC_URL + "norronex/order/reportBusinessTypeList.do";// 事件类型列表
    public static String URL_FM_ORDER_FEEDBACK = PUBLIC_URL + "fm/order/fmOrderFeedback.do";// 物业服务中的反馈
    /**
     * This has the same text as URL_FEEDBACK above, system/feedback.do under APP_URL.
     */
    public static String URL_USER_FEEDBACK = APP_URL + "system/feedback.do";// 反馈
    public static String URL_FM_ORDER_FLOW = PUBLIC_URL + "fm/order/queryFmOrderFlow.do";// 门禁工单流程
    public static String URL_UPDATE_FM_ORDER = PUBLIC_URL + "fm/order/updateFmOrder.do";// 更新门禁工单
    public static String URL_ADD_NOTERECORD = APP_URL + "housekeeper/notepad/addNotepadRecordInfo.do";// 新增召一下记录
    public static String URL_MODIFY_USER = PUBLIC_URL + "vhome/user/modifyUser.do";// 修改用户信息
    public static String URL_SEARCH_NOTERECORD = APP_URL + "housekeeper/notepad/getNotepadRecordInfos.do";// 获取召一下记录
    /**
     * URL_GET_NOTERECORD_BY_ID and URL_SEARCHBYCUSTOMERID_NOTERECORD resolve to the same address.
     */
    public static String URL_GET_NOTERECORD_BY_ID = APP_URL + "housekeeper/notepad/getNotepadRecordInfosByCustomerId.do";// 获取某一召一下记录详情
    public static String URL_GET_TENEMENTEVENT_BY_ID = PUBLIC_URL + "vhome/keeper/report/search.do";// 获取租户物业记录
    public static String URL_GET_ALL_LABEL = PUBLIC_URL + "resource/getLabelResource.do";// 获取所有标签
    public static String URL_SAVE_TENEMENT_LABEL = PUBLIC_URL + "vhome/user/saveUserBusinessLabel.do";// 新增标签
    public static String URL_GET_SELECTED_LABEL = PUBLIC_URL + "vhome/user/getBusinessLabelsByUser.do";//获取用户已选标签
    public static String URL_GET_APPUSERINFO = APP_URL + "customer/queryAllAppUserInfoByGrid.do";//查询所有用户信息
    public static String URL_GET_TENEMENTINFO = PUBLIC_URL + "vhome/user/queryUserInfo.do";// 获取用户信息

    public static String URL_MODIFY_NOTERECORD = APP_URL + "housekeeper/notepad/modifyNotepadRecordInfo.do";// 修改召一下记录
    public static String URL_DELETE_NOTERECORD = APP_URL + "housekeeper/notepad/deleteNotepadRecordInfo.do";// 删除召一下记录
    public static String URL_CHANGE_NOTERECORD_TAG = APP_URL + "housekeeper/notepad/updateNotepadRecordTagStatus.do";// 更新召一下记录标签
    public static String URL_SEARCHBYCUSTOMERID_NOTERECORD = APP_URL + "housekeeper/notepad/getNotepadRecordInfosByCustomerId.do";
    public static String URL_GET_ALL_EQ = APP_URL + "examination/getAllExaminationQuests.do";//获取后台生成的所有题目
    public static String URL_ADD_EQ_ANSWER = APP_URL + "examination/addAnswerRecord.do";//上报考试结果
    public static String URL_QUERY_HOUSE_BY_GRID = APP_URL + "customer/queryHouseByGrid.do";//获取所有的住宅信息
    public static String URL_QUERY_USER_INFO_BY_CODE = APP_URL + "customer/queryUserInfoByHouseCode.do";//通过房间code获取用户信息
    public static String URL_CHECK_USERS = PUBLIC_URL + "vhome/user/keeperCheckUser.do";//签到请求
    public static String URL_REPORT_USERS = PUBLIC_URL + "vhome/user/keeperReportUser.do";//管家上报住客信息
    public static String URL_QUERY_USER_BY_KEYWORD = APP_URL + "customer/queryUserInfosByKeyWord.do";//通过关键字查询用户信息
    public static String URL_USER_CHECK_IN = APP_URL + "customer/userCheckIn.do";//查看签到列表


    // socket接口
    public static String SOCKET_IMG_IP = "staff-app.example";
    /**
     * setBaseUrl never reassigns the port, and it writes the same host literal back into
     * SOCKET_IMG_IP, so the image socket target does not depend on the chosen base.
     */
    public static int SOCKET_IMG_PORT = 8457;

    //使用指南路径
    public static String USER_KNOWS_URL = BASE_URL + "pub/qc.htm";

    /**
     * The starting literal equals BASE_URL_PRODUCTION plus aldemexEsb/, the same value that
     * setBaseUrl's production branch computes, so startup matches a call to
     * setBaseUrl(BASE_URL_PRODUCTION). FM_WORK_DEAL_URL and FM_DEVICE_VIEW_URL below end with a
     * query key and =, so callers append the order number or device code directly.
     */
    public static String FM_BASE_URL = "http://staff-app.example/aldemexEsb/";

    /**
     * fm work deal url 工单详情
     */
    public static String FM_WORK_DEAL_URL = FM_BASE_URL
            + "esb/canSubService/workorder/searchFmStepFile.do?workOrderNo=";


    /**
     * fm device desc url
     */
    public static String FM_DEVICE_VIEW_URL = FM_RELOAD_URL
            + "device/queryDeviceDesc.do?deviceCode=";
    

    /**
     * Switches every derived address to the given base. The argument must end with a slash,
     * because paths are appended with no separator, and it must not be null. With null, the
     * earlier fields would become text beginning with null, and then BASE_URL.equals would throw,
     * leaving the fields partly updated. The assignments follow the same dependency order as the
     * static initializers, and setting a field before its source field would join it with the old
     * base.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        // BASE_URL is assigned first because every line below reads it, either directly or through
        // PUBLIC_URL.
        ABOUT_URL = BASE_URL + "pub/norronex/about_zhuzher.html";

        // PUBLIC_URL must be reset before APP_URL, VHOME_URL and fmUrl are built from it further
        // down.
        PUBLIC_URL = BASE_URL + "uip/";
        URL_COMMENT_LIST = BASE_URL + "uip/norronex/service/findServiceItemComment.do";
        FM_RELOAD_URL = BASE_URL + "aldemexFmIf/";
        URL_MODIFY_ORDER_STATUS = BASE_URL + "uip/vhome/order/modifyOrderStatus.do";
        URL_MODULE_LIST = BASE_URL + "uip/norronex/roles/getModuleList.do";

        // 图片地址固定为生产环境
        IMG_URL_PATH = "http://staff-app.example/pub/";
        // Both image fields are reset to a fixed literal that does not depend on baseUrl, so image
        // loading keeps the same host in every environment.
        IMAGE_URL = "http://staff-app.example/pub/";

        URL_VERSION = PUBLIC_URL + "version/checkVersion.do";
        URL_VALIDATE_TOKEN = PUBLIC_URL + "vhome/token/validateToken.do";
        // APP_URL is reassigned here, after PUBLIC_URL and before the first APP_URL-based line;
        // moving it lower would leave URL_AUTHENTICATION and the lines after it on the previous
        // base. For example, after setBaseUrl(BASE_URL_STAGE), URL_USERLOGIN becomes the stage
        // base plus uip/norronex/user/norronexUserLogin.do.
        APP_URL = PUBLIC_URL + "norronex/";
        URL_AUTHENTICATION = APP_URL + "user/adauthentication.do";
        URL_USERLOGIN = APP_URL + "user/norronexUserLogin.do";
        URL_GET_CODE = PUBLIC_URL + "messagesend/smsSend.do";
        URL_REGIST = APP_URL + "user/registerUser.do";

        URL_USER_LOCATION = APP_URL + "user/userlocation.do";
        URL_USER_STATE = APP_URL + "user/userstate.do";
        URL_SIGN = APP_URL + "user/sign.do";

        URL_SEND_MSG = APP_URL + "msg/sendMsg.do";
        URL_SUB_TAG = APP_URL + "msg/subTag.do";
        URL_UNSUB_TAG = APP_URL + "msg/unsubTag.do";

        // 加入小区点击反馈
        URL_FEEDBACK = APP_URL + "system/feedback.do";

        URL_CHANGE_USER_INFO = APP_URL + "user/changeuserinfo.do";// 更新个人信息
        URL_MODIFY_USER_INFO = APP_URL + "user/modifyUserInfo.do";// 修改个人信息
        URL_SERVICE_SUBJECT_ADD = APP_URL + "service/addServiceItem.do";
        URL_SERVICE_SUBJECT_MODIFY = APP_URL + "service/modifyServiceItem.do";
        URL_COMMUNITY_SERVICE_ADD = APP_URL + "service/addService.do";
        URL_SERVICE_TYPE = APP_URL + "service/skillTypeList.do";
        URL_EVENT_TYPE = APP_URL + "order/reportBusinessTypeList.do";
        URL_SERVICE = APP_URL + "service/findService.do";
        //服务删除
        URL_SERVICE_SUBJECT_DELETE = APP_URL + "service/deleteServiceItem.do";
        //服务项目删除
        URL_SERVICE_DELETE = APP_URL + "service/deleteService.do";
        //服务修改
        URL_SERVICE_MODIFY = APP_URL + "service/modifyService.do";
        //服务项目列表
        URL_SERVICE_LIST = APP_URL + "service/findServiceItem.do";

        URL_QUERY_LIST = APP_URL + "order/queryListByRole.do";// 客事单列表
        URL_QUERY_ORDER_BY_GRID = APP_URL + "keeper/getOrdersByGrid.do";// 获取客事单列表
        URL_QUERY_REPORT_BY_GRID = APP_URL + "keeper/queryReportsByGrid.do";// 获取上报事件列表


        URL_SERVICE_ORDERS_LIST = PUBLIC_URL + "vhome/order/serviceOrders.do";

        URL_QUERY_MSG_LIST = APP_URL + "msg/norronexMsgList.do";// 消息列表
        URL_QUERY_ORDER = APP_URL + "order/queryOrder.do";
        URL_QUERY_DEAL_LIST = APP_URL + "order/queryDealList.do";
        URL_ALERT = APP_URL + "order/alert.do";
        URL_WORKTASK = APP_URL + "order/queryOrder.do";// 订单详情
        URL_UPDATE_ORDER = APP_URL + "order/updateOrder.do";// 订单执行操作

        URL_ORDER_DEAL = APP_URL + "keeper/orderDeal.do";// 订单提交处理结果
        URL_NEW_DISPATCH_ORDER = APP_URL + "keeper/newDispatchOrder.do";// 订单转单
        URL_REDISPATH_ORDER = APP_URL + "keeper/reDispatchOrder.do";// 订单回单
        URL_SET_REPORT_TYPE = APP_URL + "keeper/setReportType.do";// 设置上报事件类型
        URL_SET_ORDER_TYPE = APP_URL + "keeper/setOrderType.do";// 设置客事单类型
        //转单人列表
        URL_DISPATCH_ORDER = APP_URL + "keeper/dispatchOrder.do";// 管家转单

        URL_READ_NORRONEX_MSG = APP_URL + "msg/updateMsg.do";

        URL_REPORT_STATISTICS = APP_URL + "order/reportStatistics.do";// 上报统计
        URL_GET_CUSTOMER_INFO = APP_URL + "customer/getCustomerInfo.do";// 客事单头部人员信息
        URL_GET_USER_INFO_LIST = APP_URL + "user/userInfoList.do";// 用户信息列表
        URL_GET_USER_BANK_LIST = APP_URL + "user/getUserBank.do";// 用户提现信息列表
        URL_MODIFY_USER_BANK = APP_URL + "user/modifyUserBank.do";// 修改用户提现信息
        URL_WITH_DRAW = APP_URL + "user/withdraw.do";// 提现
        URL_KNOWLEDGE_LIST = APP_URL + "knowledge/knowledgeList.do";// 知识库列表
        URL_MYINCOME_LIST = APP_URL + "user/incomeList.do";// 收益列表

        // VHOME_URL must be rebuilt before URL_REPLY and the three report URLs below, because each
        // of them reads it.
        VHOME_URL = PUBLIC_URL + "vhome/";

        URL_CUS_VISIT = APP_URL + "interview/addInterviewInfo.do";// 客户回访

        //回复上报事件
        URL_REPLY = VHOME_URL + "keeper/report/reply.do";

        URL_CREATE_REPORT = VHOME_URL + "report/createReport.do";// 新增上报事件
        URL_NEW_CREATE_REPORT = VHOME_URL + "report/newCreateReport.do";// 新增上报事件
        URL_QUERY_REPORT_LIST = VHOME_URL + "report/queryReportList.do";// 上报事件列表
        URL_ORDER_DETAIL = APP_URL + "keeper/getOrderDetail.do";// 管家工单详情（客事单）

        URL_FIND_PROPERTY = PUBLIC_URL + "property/findProperty.do";// 查询物业服务信息

        // A local variable replaces the FM_URL field here, so the three FM report and device URLs
        // follow the new base while FM_URL itself is left unchanged.
        String fmUrl = PUBLIC_URL + "fm/";
        URL_CREATE_FM_REPORT = fmUrl + "report/createFmReport.do";// 创建门禁申报
        URL_QUERY_DEVICE = fmUrl + "device/queryDevice.do";// 获取最后一次门禁固件
        URL_QUERY_FM_REPORT_LIST = fmUrl + "report/queryFmReportList.do";// 门禁订单列表
        URL_FIND_PROPERTY_MAP_DATA = PUBLIC_URL + "property/findProjectEnclosure.do";// 查询物业服务中的标注信息
        URL_FM_ORDER_LIST = PUBLIC_URL + "fm/order/queryFmOrderList.do";// 门禁工单列表
        URL_FM_DEVICE_DESC = APP_URL + "service/queryDeviceDes.do";// 门禁说明
        URL_FM_ORDER = PUBLIC_URL + "fm/order/queryFmOrder.do";// 门禁工单详情
        URL_QUERY_DEVICE_OPTIONS = PUBLIC_URL + "fm/device/queryDeviceOptions.do";// 门禁设备选项
        URL_QUERY_NORRONEX_USERS_OPTIONS = APP_URL + "keeper/queryDispatchOrderResources.do";// 领客选项
        URL_REPORT_TYPE = PUBLIC_URL + "norronex/order/reportBusinessTypeList.do";// 事件类型列表
        URL_FM_ORDER_FEEDBACK = PUBLIC_URL + "fm/order/fmOrderFeedback.do";// 物业服务中的反馈
        URL_USER_FEEDBACK = APP_URL + "system/feedback.do";// 反馈

        URL_FM_ORDER_FLOW = PUBLIC_URL + "fm/order/queryFmOrderFlow.do";// 门禁工单流程
        URL_UPDATE_FM_ORDER = PUBLIC_URL + "fm/order/updateFmOrder.do";// 更新门禁工单

        URL_ADD_NOTERECORD = APP_URL + "housekeeper/notepad/addNotepadRecordInfo.do";// 新增召一下记录
        URL_MODIFY_USER = PUBLIC_URL + "vhome/user/modifyUser.do";// 修改用户信息
        URL_SEARCH_NOTERECORD = APP_URL + "housekeeper/notepad/getNotepadRecordInfos.do";// 获取召一下记录
        URL_GET_NOTERECORD_BY_ID = APP_URL + "housekeeper/notepad/getNotepadRecordInfosByCustomerId.do";// 获取某一召一下记录详情
        URL_GET_TENEMENTEVENT_BY_ID = PUBLIC_URL + "vhome/keeper/report/search.do";// 获取租户物业记录
        URL_GET_ALL_LABEL = PUBLIC_URL + "resource/getLabelResource.do";// 获取所有标签
        URL_SAVE_TENEMENT_LABEL = PUBLIC_URL + "vhome/user/saveUserBusinessLabel.do";// 新增标签
        URL_GET_SELECTED_LABEL = PUBLIC_URL + "vhome/user/getBusinessLabelsByUser.do";//获取用户已选标签
        URL_GET_APPUSERINFO = APP_URL + "customer/queryAllAppUserInfoByGrid.do";//查询所有用户信息
        URL_GET_TENEMENTINFO = PUBLIC_URL + "vhome/user/queryUserInfo.do";// 获取用户信息


        URL_MODIFY_NOTERECORD = APP_URL + "housekeeper/notepad/modifyNotepadRecordInfo.do";// 修改召一下记录
        URL_DELETE_NOTERECORD = APP_URL + "housekeeper/notepad/deleteNotepadRecordInfo.do";// 删除召一下记录
        URL_CHANGE_NOTERECORD_TAG = APP_URL + "housekeeper/notepad/updateNotepadRecordTagStatus.do";// 更新召一下记录标签
        URL_SEARCHBYCUSTOMERID_NOTERECORD = APP_URL + "housekeeper/notepad/getNotepadRecordInfosByCustomerId.do";
        URL_GET_ALL_EQ = APP_URL + "examination/getAllExaminationQuests.do";//获取后台生成的所有题目
        URL_ADD_EQ_ANSWER = APP_URL + "examination/addAnswerRecord.do";//上报考试结果
        URL_QUERY_HOUSE_BY_GRID = APP_URL + "customer/queryHouseByGrid.do";//获取所有的住宅信息
        URL_QUERY_USER_INFO_BY_CODE = APP_URL + "customer/queryUserInfoByHouseCode.do";//通过房间code获取用户信息
        URL_CHECK_USERS = PUBLIC_URL + "vhome/user/keeperCheckUser.do";//签到请求
        URL_REPORT_USERS = PUBLIC_URL + "vhome/user/keeperReportUser.do";//管家上报住客信息
        URL_QUERY_USER_BY_KEYWORD = APP_URL + "customer/queryUserInfosByKeyWord.do";//通过关键字查询用户信息
        URL_USER_CHECK_IN = APP_URL + "customer/userCheckIn.do";//查看签到列表

        // The host literal is the same as its starting value, so this assignment changes nothing
        // for any base.
        SOCKET_IMG_IP = "staff-app.example";

        // The user guide path is built from BASE_URL, so unlike the image paths it follows the
        // chosen environment.
        USER_KNOWS_URL = BASE_URL + "pub/qc.htm";

        // 生产环境的FM接口走单独的路径
        if (BASE_URL.equals(BASE_URL_PRODUCTION)) {
            // Uses an exact, case-sensitive String comparison. Only a base identical to
            // BASE_URL_PRODUCTION takes this branch, so the production host written without its
            // trailing slash falls into the else branch.
            FM_BASE_URL = BASE_URL + "aldemexEsb/";
        } else {
            // For any other base, such as BASE_URL_TEST, FM_BASE_URL is the base itself. The
            // work-order URL then becomes that base plus
            // esb/canSubService/workorder/searchFmStepFile.do?workOrderNo=, without the
            // aldemexEsb/ segment.
            FM_BASE_URL = BASE_URL;
        }

        // This must come after the if/else above, since it reads the FM_BASE_URL that was just
        // chosen.
        FM_WORK_DEAL_URL = FM_BASE_URL
                + "esb/canSubService/workorder/searchFmStepFile.do?workOrderNo=";

        // This depends on FM_RELOAD_URL, which was reassigned near the top of this method, so the
        // device view URL follows the new base even though it is rebuilt last.
        FM_DEVICE_VIEW_URL = FM_RELOAD_URL
                + "device/queryDeviceDesc.do?deviceCode=";

    }
}
