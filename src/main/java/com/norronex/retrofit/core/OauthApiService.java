/*
 * Declares the login, verification-code and trusted-device endpoints on the host HttpApiConfig
 * gives for OauthHost, each as an RxJava Observable of HttpResponse. Every method carries the
 * NoNeedAuthFlag header, so HttpCall's interceptor adds the common headers without an
 * Authorization token.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.oauth.bean.OauthDevice;
import com.norronex.retrofit.param.GetTokenParams;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.OauthHost;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OauthApiService {

    String baseUrl = HttpApiConfig.getHost(OauthHost.class);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/login")
    Observable<HttpResponse<LoginResult>> oauthLogin(@Body GetTokenParams getTokenParams);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/app/credit/device/verification-code")
    Observable<HttpResponse<Object>> verificationCode(@Query("mobile") String mobile);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/login/verification-code")
    Observable<HttpResponse<Object>> verifyCaptchaCode(@Query("mobile") String mobile);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/app/credit/add")
    Observable<HttpResponse<Object>> creditAdd(@Query("code") String code,@Query("deviceNumber") String deviceNumber,
                                                         @Query("mobile") String mobile, @Query("deviceModel") String deviceModel);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/app/credit/device/list")
    Observable<HttpResponse<List<OauthDevice>>> deviceList(@Query("mobile") String mobile);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/app/credit/remove")
    Observable<HttpResponse<Object>> creditRemove(@Query("mobile") String mobile, @Query("deviceNumber") String deviceNumber);
}
