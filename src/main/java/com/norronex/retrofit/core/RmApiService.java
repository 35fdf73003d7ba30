/*
 * Declares Retrofit endpoints that return RxJava Observables for decoration reports, sharing,
 * payment orders and bills, customer and house relationships, and delivery records. A request is
 * sent only when something subscribes to the returned Observable. Each path is resolved against
 * the base URL the Retrofit instance is built with. Most responses are wrapped in HttpResultNew.
 * The receipt QR code uses HttpResponse, the type that ThirdObserver and ThirdDeviceObserver
 * unwrap; the share QR code returns the raw ResponseBody, and location upload returns
 * StarResponse.
 */
package com.norronex.retrofit.core;

import com.google.gson.JsonObject;
import com.norronex.activity.common.decoration.model.DecorationDetailResponse;
import com.norronex.activity.common.decoration.model.DecorationRecordResponse;
import com.norronex.activity.common.decoration.model.DecorationReportCreateResponse;
import com.norronex.activity.common.decoration.model.DecorationReportResponse;
import com.norronex.activity.common.paymentNotice.BillCycleResponse;
import com.norronex.activity.keeper.customer.AccountDetail;
import com.norronex.activity.keeper.customer.AddCustomerBody;
import com.norronex.activity.keeper.customer.BindAssetsBody;
import com.norronex.activity.keeper.customer.CustomerModifyBody;
import com.norronex.activity.keeper.customer.ExistingOwner;
import com.norronex.activity.keeper.customer.HouseSmsBody;
import com.norronex.activity.keeper.customer.ModifyAssetsBody;
import com.norronex.activity.keeper.customer.ModifyStatusBody;
import com.norronex.activity.keeper.customer.RelationshipCode;
import com.norronex.activity.keeper.customer.SmartTagsGroup;
import com.norronex.activity.keeper.customer.UnbindAssetsBody;
import com.norronex.activity.keeper.customer.model.ActivityResponse;
import com.norronex.activity.keeper.customer.model.CommunityPostsResponse;
import com.norronex.activity.keeper.customer.model.CustomerCount;
import com.norronex.activity.keeper.customer.model.CustomerWithPagination;
import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordDetailResponse;
import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordListResponse;
import com.norronex.activity.keeper.customer.model.SelectedTag;
import com.norronex.activity.keeper.delivery.BriefInfo;
import com.norronex.activity.keeper.delivery.DeliveryDetail;
import com.norronex.activity.keeper.delivery.DeliveryStatus;
import com.norronex.activity.keeper.delivery.DeliveryValidateBody;
import com.norronex.entity.MsgHelperBean;
import com.norronex.entity.PaymentQrCodeResult;
import com.norronex.entity.StarResponse;
import com.norronex.entity.UploadParams;
import com.norronex.retrofit.param.DecorationLogParam;
import com.norronex.retrofit.result.PaymentQRCodeRequestBody;
import com.norronex.retrofit.result.ShareContentBody;
import com.norronex.retrofit.result.payment.AccountPrePayParam;
import com.norronex.retrofit.result.payment.AccountPrePayResult;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PaymentBillRecordDetail;
import com.norronex.retrofit.result.payment.PaymentBillRecordResult;
import com.norronex.retrofit.result.payment.PaymentCustType;
import com.norronex.retrofit.result.payment.PaymentDetailParam;
import com.norronex.retrofit.result.payment.PaymentDetailResult;
import com.norronex.retrofit.result.payment.PaymentOrderDetail;
import com.norronex.retrofit.result.payment.PaymentPepole;
import com.norronex.retrofit.result.payment.PaymentRefundStage;
import com.norronex.retrofit.result.payment.PaymentTicketResult;
import com.norronex.retrofit.result.payment.PrePayTicketParam;
import com.norronex.retrofit.result.payment.RefundParam;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.RmHost;
import com.aldemex.libvanke.model.HttpResultNew;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RmApiService {

    /**
     * Interface fields are implicitly public static final, so this host lookup runs once, when the
     * interface is initialized. When this string is the Retrofit base URL, paths without a leading
     * slash resolve under the innerapi/ segment: flyingdutchman/garnet/api/v1/customer becomes
     * host plus innerapi/flyingdutchman/garnet/api/v1/customer. Paths starting with /innerapi/
     * resolve from the host root instead, so the two forms reach the same URL only when the host
     * string carries no path of its own.
     */
    String baseUrl = HttpApiConfig.getHost(RmHost.class)+"innerapi/";

    /**
     * 批量查询房屋记录
     * @param projectCode 项目编码
     * @return
     */
    @GET("flyingdutchman/fd/api/decoration/v1/record/batch")
    Observable<HttpResultNew<ArrayList<DecorationRecordResponse>>> getRecordList(@Query("project_code") String projectCode);

    /**
     * 批量查询房屋报备
     * @param projectCode 项目编码
     * @return
     */
    @GET("flyingdutchman/fd/api/decoration/v1/report/batch")
    Observable<HttpResultNew<ArrayList<DecorationReportResponse>>> getReportList(@Query("project_code") String projectCode);

    /**
     * 创建报备
     * @param body 请求参数
     * @return
     */
    @POST("flyingdutchman/fd/api/decoration/v1/report")
    Observable<HttpResultNew<DecorationReportCreateResponse>> report(@Body Map<String, Object> body);

    /**
     * 编辑报备
     * @param reportId
     * @return
     */
    @PUT("flyingdutchman/fd/api/decoration/v1/report/{report_id}")
    Observable<HttpResultNew<DecorationReportCreateResponse>> edit(@Path("report_id") String reportId, @Body Map<String, Object> body);

    /**
     * 查询报备详情
     * @param reportId
     * @return
     */
    @GET("flyingdutchman/fd/api/decoration/v1/report/{reportId}")
    Observable<HttpResultNew<DecorationDetailResponse.DecorationDetail>> getDecorationDetail(@Path("reportId") int reportId);

    /**
     * 删除报备
     * @param reportId
     * @return
     */
    @HTTP(method = "DELETE",path = "flyingdutchman/fd/api/decoration/v1/report/{reportId}",hasBody = true)
    Observable<HttpResultNew> deleteDecoration(@Path("reportId") int reportId, @Body Map<String, String> body);

    /**
     * 添加报备打卡
     * @param reportId
     * @return
     */
    @POST("flyingdutchman/fd/api/decoration/v1/report/log/{reportId}")
    Observable<HttpResultNew> addDecorationLog(@Path("reportId") int reportId, @Body DecorationLogParam logParam);

    /**
     * 用户分享公共接口
     * @param param 请求参数
     * @return
     */
    @POST("zigzag/zigzag/chamberlain/v1/share")
    Observable<HttpResultNew<JsonObject>> getShareTicket(@Body ShareContentBody param );


    /**
     * 生成收款二维码
     */
    @POST("zigzag/zigzag/chamberlain/v1/share/ticket_qrcode")
    Observable<HttpResponse<PaymentQrCodeResult>> getReceptQrcode(@Body PaymentQRCodeRequestBody bean);

    /**
     * 获取分享记录
     * @param project_code
     * @param page
     * @param per_page
     * @param history
     * @return
     */
    @GET("flyingdutchman/fd/api/sharing_helper/v1")
    Observable<HttpResultNew<MsgHelperBean>> getMsgHelperList(@Query("project_code") String project_code,@Query("page") int page,
                                                              @Query("per_page") int per_page,@Query("history") int history);

    /**
     * 获取订单详情
     * @param trade_no
     * @return
     */
    @GET("/innerapi/niagara/nf/v3/order/zyt_order_detail")
    Observable<HttpResultNew<PaymentOrderDetail>> queryPaymentOrderDetail(@Query("main_order_no")String trade_no);

    /**
     * 增加流水收款记录
     * @param param
     * @return
     */
    @POST("/innerapi/zigzag/zz/v2/prepay/share/ticket")
    Observable<HttpResultNew<PaymentTicketResult>> getPreTicket(@Body PrePayTicketParam param);

    /**
     * 获取员工信息
     * @param staff_id
     * @return
     */
    @GET("/innerapi/zigzag/zz/v1/zyt/staff/{staff_id}")
    Observable<HttpResultNew<PaymentPepole>> getstaffInfo(@Path("staff_id") String staff_id);

    /**
     * 获取支付详情收款信息
     * @param bean
     * @return
     */
    @POST("/innerapi/niagara/nf/v2/yz_receipt/zyt_query_detail")
    Observable<HttpResultNew<PaymentDetailResult>> queryPayDetailInfo(@Body PaymentDetailParam  bean);

    /**
     * 获取用户账本类型
     * @param project_code
     * @return
     */
    @GET("/innerapi/zigzag/zz/v2/payment/cust_type/project/{project_code}")
    Observable<HttpResultNew<PaymentCustType>> queryCustType(@Path("project_code") String project_code);


    /**
     * 提交退款
     * @param param
     * @return
     */
    @POST("/innerapi/niagara/nf/v3/refund/zyt_order")
    Observable<HttpResultNew>  submitRefund(@Body RefundParam param);

    /**
     * 查询退款进度
     * @param main_order_no
     * @return
     */
    @GET("/innerapi/niagara/nf/v3/order/zyt_refund_stage_change")
    Observable<HttpResultNew<PaymentRefundStage>> queryRefundStage(@Query("main_order_no") String main_order_no);

    /**
     * 获取我的社区动态
     * @param page
     * @param per_page
     * @param type
     * @param customer_id
     * @return
     */
    @GET("flyingdutchman/garnet/api/v1/customer/activity")
    Observable<HttpResultNew<ActivityResponse.ResultBean>> getActivitys(@Query("page")int page, @Query("per_page")int per_page, @Query("type")int type, @Query("customer_id")String customer_id);

    /**
     * 获取我的小区动态
     * @param page
     * @param per_page
     * @param type
     * @param customer_id
     * @return
     */
    @GET("flyingdutchman/garnet/api/v1/customer/post")
    Observable<HttpResultNew<CommunityPostsResponse.ResultBean>> getPosts(@Query("page")int page, @Query("per_page")int per_page, @Query("type")int type, @Query("customer_id")String customer_id);

    /**
     * 获取分享二维码
     * @param param
     * @return
     */
    @POST("zigzag/zz/v2/bill/share/qrcode")
    Observable<ResponseBody> getShareQrCode(@Body Map<String,Object> param);

    /**
     * 获取租与退拟退日期
     * @param project
     * @return
     */
    @GET("/innerapi/flyingdutchman/fd/api/config/marketing/v1/prepay/{house_code}")
    Observable<HttpResultNew<BillCycleResponse>> getBillCycle(@Path("house_code") String project, @Query("qry_type") int qry_type);

    /**
     * 查询账单提醒
     * @param project
     * @param servCode
     * @param qry_type
     * @return
     */
    @GET("/innerapi/niagara/nf/v3/query/zyt_balance_bill")
    Observable<HttpResultNew<GwAccountBooks>> getAccountBooks(@Query("project_code") String project, @Query("serv_code") String servCode, @Query("qry_type") String qry_type,
                                                              @Query("cust_type")int cust_type);

    /**
     * 查询账单记录
     * @param project_code
     * @param cust_type
     * @param serv_code
     * @param start_time
     * @param end_time
     * @return
     */
    @GET("/innerapi/niagara/nf/v3/query/zyt_bill_record")
    Observable<HttpResultNew<PaymentBillRecordResult>> getBillRecord(@Query("project_code") String project_code, @Query("qry_type")  int cust_type, @Query("serv_code") String serv_code,
                                                                     @Query("start_time") String start_time, @Query("end_time") String end_time);

    /**
     * 查询某条账单详情
     * @param project_code
     * @param pay_serial_number
     * @return
     */
    @GET("/innerapi/niagara/nf/v3/query/zyt_record_detail")
    Observable<HttpResultNew<PaymentBillRecordDetail>> getBillRecordDetail(@Query("project_code") String project_code, @Query("pay_serial_number") String pay_serial_number);

    /**
     * 生成预付款订单
     * @param param
     * @return
     */
    @POST("/innerapi/niagara/nf/v3/bill/balance/zyt_prepay")
    Observable<HttpResultNew<AccountPrePayResult>> createPrePayOrder(@Body AccountPrePayParam param);

    /**
     * 查询所有智能标签
     * @return : List<SmartTagsGroup>
     */
    @GET("flyingdutchman/garnet/api/v1/tag/list")
    Observable<HttpResultNew<List<SmartTagsGroup>>> obtainSmartTags();

    /**
     * 查询用户分组标签
     * @return : List<SelectedTag>
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/group/list")
    Observable<HttpResultNew<List<SelectedTag>>> getUserTags();

    /**
     * Updates customer fields with a PUT whose body is the serialized CustomerModifyBody; the
     * untyped HttpResultNew carries only the outcome, with no typed payload.
     */
    @PUT("flyingdutchman/garnet/api/v1/customer")
    Observable<HttpResultNew> modifyCustomerInfo(@Body CustomerModifyBody body);

    /**
     * Returns the customer counts for one project; the absolute /innerapi/ path is resolved from
     * the host root rather than appended to the base URL's path.
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/customer/count")
    Observable<HttpResultNew<CustomerCount>> getCustomerCount(@Query("project_code") String projectCode);

    /**
     * project_code is always sent, and every map entry is appended as an extra query parameter, so
     * callers choose filters and paging through map keys. Retrofit rejects a null key or value in
     * the map with an exception when it creates the request.
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/customer/search")
    Observable<HttpResultNew<CustomerWithPagination>> getSearchCustomers(@Query("project_code") String projectCode, @QueryMap Map<String,String> map);

    /**
     * Fetches one customer's AccountDetail, identified by customer_id.
     */
    @GET("flyingdutchman/garnet/api/v1/customer/detail")
    Observable<HttpResultNew<AccountDetail>> obtainAccountDetail(@Query("customer_id") String customerId);

    /**
     * Calls the same house-customer list endpoint as obtainOwnerList but takes its whole query
     * from a map, so any parameters can be sent; Object values are written in their string form.
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/relation/house/customer/list")
    Observable<HttpResultNew<List<ExistingOwner>>> getCustomerInThisHouse(@QueryMap Map<String,Object> map);

    /**
     * 获取业主列表及个人信息
     */
    @GET("flyingdutchman/garnet/api/v1/relation/house/customer/list")
    Observable<HttpResultNew<List<ExistingOwner>>> obtainOwnerList(@Query("house_code") String houseCode, @Query("identity_type") Integer identityType);

    /**
     * 通过短信邀请租户/家属
     */
    @POST("flyingdutchman/garnet/api/v1/relation/house/sms")
    Observable<HttpResultNew> inviteOthersBySms(@Body HouseSmsBody houseSmsBody);

    /**
     * 通过短信邀请业主
     */
    @POST("flyingdutchman/garnet/api/v1/relation/house/record/sms")
    Observable<HttpResultNew> inviteOwnerBySms(@Body RelationshipCode relationshipCode);

    /**
     * Reads one owner submission record by its numeric record_id; because the parameter is a
     * primitive int, it is always sent.
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/relation/house/record")
    Observable<HttpResultNew<OwnerSubmitRecordDetailResponse>> getOwnerSubmitRecordDetail(@Query("record_id") int recordId);

    /**
     * 查询业主审核记录列表
     */
    @GET("/innerapi/flyingdutchman/garnet/api/v1/relation/house/record/list")
    Observable<HttpResultNew<List<OwnerSubmitRecordListResponse>>> getOwnerSubmitRecords(@Query("house_code") String houseCode,
                                                                                         @Query("page") int page, @Query("per_page") int perPage);

    /**
     * 处理业主审核记录
     */
    @PUT("flyingdutchman/garnet/api/v1/relation/owner/status")
    Observable<HttpResultNew> updateOwnerStatus(@Body List<ModifyStatusBody> modifyStatusBody);

    /**
     * 新增客户
     */
    @POST("/innerapi/flyingdutchman/garnet/api/v1/customer")
    Observable<HttpResultNew<RelationshipCode>> postAddCustomer(@Body AddCustomerBody customerBody);

    /**
     * 新增客户关系
     */
    @POST("flyingdutchman/garnet/api/v1/relation/house")
    Observable<HttpResultNew<RelationshipCode>> addPropertyRelationship(@Body BindAssetsBody bindAssetsBody);

    /**
     * Changes the identity on an existing house relationship and, like addPropertyRelationship,
     * returns a RelationshipCode.
     */
    @PUT("flyingdutchman/garnet/api/v1/relation/identity")
    Observable<HttpResultNew<RelationshipCode>> modifyPropertyRelationship(@Body ModifyAssetsBody modifyAssetsBody);

    @HTTP(method = "DELETE",path = "flyingdutchman/garnet/api/v1/relation",hasBody = true)
    Observable<HttpResultNew> unbindHouseRelationship(@Body UnbindAssetsBody unbindAssetsBody);

    /**
     * Boxed Integer parameters let callers pass null, and Retrofit then leaves that query
     * parameter out; for example, a null status sends no status parameter at all.
     */
    @GET("flyingdutchman/garnet/api/v1/delivery/zhuyingtai/data/list")
    Observable<HttpResultNew<BriefInfo>> getBriefInfoList(@Query("project_code")String projectCode, @Query("status") Integer status, @Query("page")Integer page, @Query("per_page")Integer per_page);

    /**
     * A null record_id omits the query parameter rather than failing.
     */
    @GET("flyingdutchman/garnet/api/v1/delivery/zhuyingtai/data")
    Observable<HttpResultNew<DeliveryDetail>> getDeliveryDetail(@Query("record_id") Integer record_id);

    /**
     * Submits the checked delivery data with a PUT on the same path that getDeliveryDetail reads
     * with a GET.
     */
    @PUT("flyingdutchman/garnet/api/v1/delivery/zhuyingtai/data")
    Observable<HttpResultNew> validateDeliveryDetail(@Body DeliveryValidateBody deliveryValidateBody);

    @POST("flyingdutchman/garnet/api/v1/delivery/zhuyingtai/key/{record_id}")
    Observable<HttpResultNew> releaseKey(@Path("record_id") Integer record_id, @Body Map<String, String> param);

    /**
     * Reads the delivery status for one record; a null record_id sends no parameter.
     */
    @GET("flyingdutchman/garnet/api/v1/delivery/zhuyingtai/status")
    Observable<HttpResultNew<DeliveryStatus>> getDeliveryStatus(@Query("record_id") Integer record_id);

    /**
     * 保险工单上报位置
     * @return
     */
    @POST
    Observable<StarResponse<Integer>> uploadLocation(@Url String url, @Body UploadParams body);

}
