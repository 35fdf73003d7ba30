/*
 * Declares two Retrofit GET endpoints for receipts on the host HttpApiConfig gives for
 * NeighoutHost, each returning an RxJava Observable of HttpResponse.
 */
package com.norronex.retrofit.core;

import com.norronex.retrofit.result.ReceiptTypeResult;
import com.norronex.retrofit.result.ReceiptURLResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.NeighoutHost;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface NeighborApiService {
    String baseUrl = HttpApiConfig.getHost(NeighoutHost.class);

    @GET("mephisto/interfaces/taskpayment/coupon")
    Observable<HttpResponse<ReceiptTypeResult>> getReceiptType(@Query("projectCode") String projectCode, @Query("payAmount") long amount, @Query("mobile") String mobile, @Query("taskNo") String taskNo);

    /**
     * The argument named mobile is sent as the X-Token-Auth header, while both amounts go as long
     * query values.
     */
    @GET("mephisto/admin/taskpayment/applet/url")
    Observable<HttpResponse<ReceiptURLResult>> getReceiptURL(@Query("totalAmount") long totalAmount, @Query("amount") long amount, @Query("taskNo") String taskNo, @Header("X-Token-Auth") String mobile);


}
