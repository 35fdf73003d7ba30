/*
 * Declares Retrofit endpoints on the server host for arrears details, logs and tag colors, payment
 * ids, invoices, charge details, business tasks and task checks, each returned as an RxJava
 * Observable. The response wrappers differ per endpoint, so callers must use the type declared on
 * each method.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.common.task.bean.TaskCheckBean;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.http.response.ElectronicReceiptResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.http.response.PaymentHisLogResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.result.charge.ChargeDetailResult;
import com.norronex.retrofit.result.payment.PaymentId;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.libvanke.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Description: For norronex
 */

public interface NorronexService {

    String baseUrl = HttpApiConfig.getServerHost();

    /**
     * Without a leading slash the path is appended to the base URL's own path; the paths below
     * that start with "/" resolve from the host root instead.
     */
    @GET("api/norronex/arrears/{int_id}")
    Observable<PaymentDetailResponse> getPaymentDetailData(@Path("int_id") String int_id);

    @GET("api/norronex/arrears/{int_id}/log")
    Observable<PaymentHisLogResponse> getPropertLogs(@Path("int_id") String int_id);

    @FormUrlEncoded
    @PUT("api/norronex/arrears/{int_id}/color")
    Observable<Response> setTagColor(@Path("int_id") String int_id, @Field("color") String color);

    @GET("/api/norronex/arrears/house_code")
    Observable<HttpResult<PaymentId>> getPaymentId(@Query("house_code") String house_code);

    // 获取电子发票
    @GET("/api/norronex/arrears/invoice/get")
    Observable<ElectronicReceiptResponse> getElectronicReceipt(@Query("project_code") String project_code, @Query("serv_code") String serv_code, @Query("serv_type") int serv_type);

    // 获取充值管理详情
    @GET("api/task_payment/{task_payment_id}/detail")
    Observable<HttpResult<ChargeDetailResult>> getChargeDetail(@Path("task_payment_id") int task_payment_id);

    @GET("api/norronex/biz_task/tasks")
    Observable<BizTasksResponse> getBizTaskInfo(@Query("status") String status, @Query("after") String after);

    /**
     * The TaskCheckBean is written as the request body by the converter of the Retrofit instance
     * in use.
     */
    @POST("/api/norronex/tasks/{task_no}/check")
    Observable<HttpResponse<Object>> tasksCheck(@Path("task_no") String task_no, @Body TaskCheckBean taskCheckBean);
}
