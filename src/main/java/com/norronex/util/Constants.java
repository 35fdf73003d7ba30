/*
 * Shared string keys and integer codes used elsewhere to pass values between screens and
 * components. They are bare constants with no behaviour. Keys must match exactly, including case,
 * between the code that puts a value and the code that reads it.
 */
package com.norronex.util;

/**
 * 存放常量的统一类，便于管理
 */

public class Constants {
    /**
     * Key values mix snake_case, camelCase and upper case, so copy a value as written rather than
     * inferring it from the constant's name.
     */
    public static final String IS_SHARE = "is_share";
    public static final String TAB = "tab";
    public static final String IS_OLD = "is_old";
    public static final String DEPARTMENT_CODE_LIST = "department_code_list";
    public static final String DEPARTMENT_NAME_NAVIGATION_LIST = "department_name_navigation_list";
    public static final String DEPARTMENT_CODE = "department_code";
    public static final String DEPARTMENT_NAME = "department_name";
    public static final String SERVICE_LINE_CODE = "service_line_code";
    public static final String SERVICE_LINE_NAME = "service_line_name";
    public static final String PERSON_SELECTED_LIST = "person_selected_list";
    public static final String ROLES_SELECTED_LIST = "roles_selected_list";
    public static final String KNOWLEDGE_TITLE_LIST = "knowledge_title_list";
    public static final String KNOWLEDGE_SPACEID_LIST = "knowledge_spaceid_list";
    public static final String KNOWLEDGE_PARENT_LIST = "knowledge_parent_list";
    public static final String KNOWLEDGE_TITLE = "knowledgeTitle";
    public static final String KNOWLEDGE_SPACEID = "knowledgeSpaceId";
    /**
     * The value is "parentId", not a "knowledge_" prefixed string like its neighbours.
     */
    public static final String KNOWLEDGE_PARENTID = "parentId";
    public static final String READ_ONLY = "read_only";
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String IS_KEEPER = "is_keeper";
    public static final String IS_ADD_PERSON = "is_add_person";
    public static final String IS_ADD_ROLE = "is_add_role";
    public static final String REPORT_ID = "report_id";
    public static final String PROPERTY_OTHER = "PROPERTY_OTHER";
    public static final String ALBUM = "album";
    public static final String ISFROMPUSHLOG = "ISFROMPUSHLOG";
    /**
     * Shares the value 3 with H_MODE, so the two groups of codes cannot be told apart by value
     * alone.
     */
    public static final int PRIORITY_BLE = 3;

    public static final String COMMERCE_CODE = "COMMERCE_CODE";
    public static final String SELECTED_RECEIPT_TYPE = "SELECTED_RECEIPT_TYPE";
    /**
     * HOUSE_CODE_H ("HOUSE_CODE") and HOUSE_CODE ("houseCode") are different keys and are not
     * interchangeable.
     */
    public static final String HOUSE_CODE_H = "HOUSE_CODE";
    public static final String TASK_NO = "taskNo";
    public static final String DATA = "data";
    public static final String CALENDER_SUBCRIBE = "calender_subcribe";

    public static final String CALENDER_SELECT_TYPE = "calender_select_type";
    public static final String SELECT_MAX_TIME = "select_time";

    /**
     * The mode codes are B_H_MODE=4, H_MODE=3, P_MODE=2 and P_H_MODE=1.
     */
    public static final int B_H_MODE = 4;
    /**
     * Three forms of the same query parameter: bare, with "&" to append to a URL that already has
     * a query, and with "?" to start a query.
     */
    public static final String FEIGE_H5 = "source=zyt";
    public static final String FEIGE_H5_ADD = "&source=zyt";
    public static final String FEIGE_H5_ADD1 = "?source=zyt";
    public static final String FILE_PROVIDER = "com.aldemex.wyguide.fileprovider";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String BIZ_TASK_NO = "bizTaskNo";
    public static final String HAD_JOBS_ROLES = "roles";
    public static final String HAD_CONTACTS_PERSON = "contacts";
    public static final String PROJECT_NAME = "projectName";
    public static final String PROJECT_CODE = "projectCode";
    public static final String HOUSE_NAME = "houseName";
    public static final String HOUSE_CODE = "houseCode";
    public static final String HAD_DEP_ROLES = "had_dep_roles";
    /**
     * Page size of 20 items.
     */
    public static final int PER_PAGE_COUNT = 20;
    /**
     * Search type codes 0 to 4, where 0 means search across all fields.
     */
    public static final int SEARCH_CUSTOMER_ALL = 0;
    public static final int SEARCH_CUSTOMER_HOUSE_NAME = 1;
    public static final int SEARCH_CUSTOMER_MOBILE = 2;
    public static final int SEARCH_CUSTOMER_NAME = 3;
    public static final int SEARCH_CUSTOMER_NICKNAME = 4;

    /**
     * H/P模式
     */
    public static final int H_MODE = 3;
    /**
     * P mode code, between P_H_MODE (1) and H_MODE (3).
     */
    public static final int P_MODE = 2;
    /**
     * P/H模式
     */
    public static final int P_H_MODE = 1;
    public static final String TYPE = "type";

    public static final String ID = "id";
    public static final String MSGID = "msgId";
    public static final String EXTRA = "extra";
    public static final String CALLBACK = "callback";

}
