/*
 * Holds shared string and int constants for the payment screens: payment channel codes, intent
 * keys, mini program page paths, source types, and the query codes sent for bill, charge and
 * customer type filters. Most codes are strings of digits rather than ints, so they must be
 * compared with equals, not as numbers.
 */
package com.norronex.activity.common.paymentNotice;

public class PropertyCommon {


    public final static String ALIPAY_TYPE = "2";
    /**
     * Hex literal equal to 17; it differs from PaymentRefundSubmitActivity.REQUEST_CODE (273), so
     * one result handler can tell the two apart.
     */
    public final static int START_AC_RESULT = 0x11;

    public final static String POST_CREATE_ORDER = "POST_CREATE_ORDER";
    public final static String GO_TO_QR_PAY = "GO_TO_QR_PAY";

    public final static String WX_TYPE = "1";
    /**
     * Unlike the two paths below, this one starts with a slash and ends with ticket=, so a value
     * appended to it becomes the ticket parameter.
     */
    public final static String mini_payment_url = "/pages/PayOrderBill/index?ticket=";
    public final static String mini_prepay_url = "pages/AdvanceShare/index";
    public final static String mini_auto_pay_url = "pages/Trusteeship/index";
    public final static int source_type_mini_programs = 1;
    public final static int source_type_zyt = 2;

    /**
     * These codes reuse the values "1" and "2" seen in other groups; only the constant used tells
     * them apart.
     */
    public final static String qry_type_house = "1";
    public final static String qry_type_car = "2";

    public final static String qry_charge_all = "1"; //全部账单
    public final static String qry_charge_current = "2"; //当前账单
    public final static String qry_charge_record = "3"; //历史账单

    /**
     * 物业管理组织账单
     */
    public final static String bill_type_pro_pre = "-1";
    /**
     * 园区费用项账单
     */
    public final static String bill_type_property = "0";
    /**
     * 预收交易
     */
    public final static String bill_type_pre = "1";

    /**
     * 全部
     */
    public final static String qry_charge_type_all = "0";

    /**
     * 物业费
     */
    public final static String qry_charge_type_property = "1";


    /**
     * 水电业务
     */
    public final static String qry_charge_type_water_elc = "3";

    /**
     * 红黄牌及其他
     */
    public final static String qry_charge_type_othe = "2";

    /**
     * 全部账单
     */
    public final static String qry_bill_type_all = "1";

    /**
     * 可缴费账单
     */
    public final static String qry_bill_type_enable = "2";


    /**
     * Customer type labels; each one shares its name suffix (current, company, dev, gov, others)
     * with a qry_payment code below.
     */
    public final static String qry_current = "个人客户";
    public final static String qry_company = "企业客户";
    public final static String qry_dev = "万科地产开发商";
    public final static String qry_gov = "政府";
    public final static String qry_others = "其他品牌地产开发商";


    /**
     * 房屋详情data
     */
    public final static String INTENT_HOUSE_INFO = "INTENT_HOUSE_INFO";

    /**
     * 缴费信息data
     */
    public final static String PAY_MENT = "PAY_MENT";

    /**
     * The "all" code here is "0", while qry_charge_all is "1", so the two sets of codes are not
     * interchangeable.
     */
    public final static String qry_payment_all = "0";
    public final static String qry_payment_current = "1";
    public final static String qry_payment_company = "2";
    public final static String qry_payment_dev = "3";
    public final static String qry_payment_gov = "4";
    public final static String qry_payment_others = "5";
    public final static String POS_TYPE = "hundsun_nfxpos_act";
    public final static String WX_SHARE_TYPE = "hundsun_wechat_share";
    public final static String WXWORK_SHARE_TYPE = "hundsun_wechat_work_share";


}
