/*
 * Retrofit interface for payment, property bill, business opportunity and customer invitation
 * endpoints on the FD host. Most methods answer with HttpResultNew, a different envelope from
 * HttpResponse, so AbsObserver and BaseObserver cannot observe them. getQrCode returns the raw
 * ResponseBody and getSharInfo an untyped Object. Paths begin with a slash and resolve from the
 * root of baseUrl's host. Share calls pass a ticket request header. queryBusinessManagerList sends
 * each element of types as its own types query parameter.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.keeper.customer.MemberCreationBody;
import com.norronex.activity.keeper.customer.MemberInvitation;
import com.norronex.activity.keeper.customer.model.InviteCustomerRecordResponse;
import com.norronex.activity.property.ServerInfoResponse;
import com.norronex.activity.property.model.PropertyBillItemResponse;
import com.norronex.activity.property.model.PropertyBillResponse;
import com.norronex.activity.property.model.PropertyQueryBody;
import com.norronex.retrofit.param.PropertyTotalBillParam;
import com.norronex.retrofit.result.business.BusinessDisposeParam;
import com.norronex.retrofit.result.business.BusinessInfo;
import com.norronex.retrofit.result.business.BusinessManagerListResult;
import com.norronex.retrofit.result.business.BusinessTaskInfo;
import com.norronex.retrofit.result.business.SubmitBusinessParam;
import com.norronex.retrofit.result.payment.PaymentInfoParam;
import com.norronex.retrofit.result.payment.PaymentInfoResult;
import com.norronex.retrofit.result.payment.PaymentQrCodeParam;
import com.norronex.retrofit.result.payment.PaymentResult;
import com.norronex.retrofit.result.payment.PaymentSearchParam;
import com.norronex.retrofit.result.payment.PaymentSearchResult;
import com.norronex.retrofit.result.payment.PaymentTicketParam;
import com.norronex.retrofit.result.payment.PaymentTicketResult;
import com.norronex.retrofit.result.payment.PaymentTypeParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PaymentWebSwitchResult;
import com.norronex.retrofit.result.payment.PropertyCancelOrderParam;
import com.norronex.retrofit.result.payment.PropertySubmitPosParam;
import com.norronex.retrofit.result.payment.PropertySubmitPosResult;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUnPayOrderResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FDHost;
import com.aldemex.libvanke.model.HttpResultNew;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * As an interface constant, baseUrl is public static final and computed once from HttpApiConfig's
 * host for FDHost.
 */
public interface FdApiService {
    /**
     * baseUrl
     */
    String baseUrl = HttpApiConfig.getHost(FDHost.class);

    /**
     * Looks up the outcome by main order number, sent as main_order_no.
     */
    @GET("/nf/v3/order/zyt/completed")
    Observable<HttpResultNew<PaymentResult>> queryPaymentResult(@Query("main_order_no") String orderCode);

    @POST("/zz/v1/zyt/resources/fuzzy_search")
    Observable<HttpResultNew<PaymentSearchResult>> searchHouse(@Body PaymentSearchParam paymentParam);

    @POST("/gin/v2/pay")
    Observable<HttpResultNew<PaymentInfoResult>> posPay(@Body PaymentInfoParam paymentParam);

    /**
     * Returns the ResponseBody unconverted, so the caller reads the bytes itself and must close
     * it. The ticket goes in a header and the parameters in the body.
     */
    @POST("/nf/v2/share/qr/code")
    Observable<ResponseBody> getQrCode(@Header("ticket") String ticket, @Body PaymentQrCodeParam qrCodeParm);

    @POST("/zz/v1/zyt/helper/paymethod")
    Observable<HttpResultNew<PaymentTypeResult>> getPayMethod(@Body PaymentTypeParam paymentParam);

    /**
     * Takes no parameters.
     */
    @GET("/zz/v1/external/switch")
    Observable<HttpResultNew<PaymentWebSwitchResult>> getWebSwitch();

    //物业缴费的接口
    @POST("/nf/v2/bill/zyt_period_bill")
    Observable<HttpResultNew<PropertyBillResponse>> getPeriodBill(@Body PropertyQueryBody body);

    /**
     * Uses its own PropertyTotalBillParam, while the period and detail bill calls share
     * PropertyQueryBody.
     */
    @POST("/nf/v2/bill/zyt_total_bill")
    Observable<HttpResultNew<PropertyTotalBillResult>> getPropertyTotalBill(@Body PropertyTotalBillParam body);

    @POST("/nf/v2/bill/zyt_detail_bill")
    Observable<HttpResultNew<PropertyBillItemResponse>> getDetailBill(@Body PropertyQueryBody body);

    /**
     * Declared as Observable of Object, so the installed converter decides the shape and no
     * envelope is unwrapped.
     */
    @GET("/nf/v2/share/bills")
    Observable<Object> getSharInfo(@Header("ticket") String ticket);

    /**
     * This and getUnpayOrder take the same bill_type and serv_code query pair on different paths.
     * Retrofit leaves a null String out of the query.
     */
    @GET("/nf/v3/order/zyt_unpaid_list")
    Observable<HttpResultNew<PropertyUserPayResult>> getUserPayBill(@Query("bill_type") String type, @Query("serv_code") String servCode);

    /*物业账单详情：获取服务信息*/
    @POST("/nf/v2/bill/zyt_serv_info")
    Observable<HttpResultNew<ServerInfoResponse>> getServInfo(@Body Map<String, Object> params);

    /**
     * The only call here whose result type is PaymentTicketResult.
     */
    @POST("/nf/v2/share/ticket")
    Observable<HttpResultNew<PaymentTicketResult>> getTicket(@Body PaymentTicketParam paymentParam);

    @GET("/nf/v3/order/zyt_assert_unpaid_list")
    Observable<HttpResultNew<PropertyUnPayOrderResult>> getUnpayOrder(@Query("bill_type") String type, @Query("serv_code") String servCode);

    /*物业支持刷POS*/
    @POST("/nf/v3/yz_receipt/zyt_submit")
    Observable<HttpResultNew<PropertySubmitPosResult>> submitPropertyPosOrder(@Body PropertySubmitPosParam posParam);

    /*提交物业线上交易，订单取消*/
    @POST("/nf/v3/order/zyt_cancel")
    Observable<HttpResultNew> cancelPropertyOrder(@Body PropertyCancelOrderParam param);


    //业务管理

    @GET("/devers/api/opportunities")
    Observable<HttpResultNew<BusinessManagerListResult>> queryBusinessManagerList(@Query("page") int page,
                                                                                  @Query("per_page") int per_page,
                                                                                  @Query("status") int status,
                                                                                  @Query("types") List<Integer> types);

    /**
     * The int id is placed into the path after URL encoding.
     */
    @GET("/devers/api/opportunities/{id}")
    Observable<HttpResultNew<BusinessInfo>> getBusinessInfo(@Path("id") int id);

    /**
     * POST with no body; the ticket id in the path is the only input.
     */
    @POST("/devers/api/clues/ticket/{ticket_id}/confirm")
    Observable<HttpResultNew> submitBusiness(@Path("ticket_id") String ticketId);

    /**
     * PATCH carrying BusinessDisposeParam, keyed by opportunity id. The two clue methods below are
     * keyed by ticket id.
     */
    @PATCH("/devers/api/opportunities/{opportunity_id}/deactivate")
    Observable<HttpResultNew> disposeBusinessByOpportunityId(@Path("opportunity_id") String opportunityId,
                                                                     @Body BusinessDisposeParam param);

    /**
     * 商机提报: creates an opportunity in the collection that queryBusinessManagerList lists.
     */
    @POST("/devers/api/opportunities")
    Observable<HttpResultNew> reportBusiness(@Body SubmitBusinessParam param);

    /**
     * Reads a clue ticket by the same ticket_id path used by submitBusiness and the deactivate
     * calls.
     */
    @GET("/devers/api/clues/ticket/{ticket_id}")
    Observable<HttpResultNew<BusinessTaskInfo>> getBusinessInfoByBizId(@Path("ticket_id") String ticketId);

    /**
     * disposeBusinessByBizId and disposeBusinessByTicketId declare the same verb, path and
     * parameters, so they send identical requests.
     */
    @PATCH("/devers/api/clues/ticket/{ticket_id}/deactivate")
    Observable<HttpResultNew> disposeBusinessByBizId(@Path("ticket_id") String ticketId,
                                                                     @Body BusinessDisposeParam param);
    @PATCH("/devers/api/clues/ticket/{ticket_id}/deactivate")
    Observable<HttpResultNew> disposeBusinessByTicketId(@Path("ticket_id") String ticketId,
                                                            @Body BusinessDisposeParam param);

    /**
     * 客管
     */
    @POST("/fd/api/keeper_invite_codes/create")
    Observable<HttpResultNew<MemberInvitation>> createMemberInvitation(@Body MemberCreationBody body);

    /**
     * page and per_page are ints and always sent; the result is wrapped in HttpResultNew.
     */
    @GET("/fd/api/keeper_invite_codes/list")
    Observable<HttpResultNew<InviteCustomerRecordResponse>> getInviteCustomRecords(@Query("page") int page,
                                                                                   @Query("per_page") int perPage);
}
