/*
 * Declares three Retrofit endpoints on the NewApiRmHost host, each returning an RxJava Observable
 * of HttpResponse. One looks up a mood attendance config by flag and sapId. The other two upload
 * and fetch a list of BlackApplication entries. postApplication sends the staff identity as the
 * X-Staff-Identity-Id header and the list as the request body.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.common.checkin.BlackApplication;
import com.norronex.activity.common.checkin.MoodCheckInConfig;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.NewApiRmHost;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RMCheckInApiService {
    String baseUrl = HttpApiConfig.getHost(NewApiRmHost.class);


    //巡店打分—定时考勤提醒
    @GET("api/app/staffs/moodAttendanceCheck")
    Observable<HttpResponse<MoodCheckInConfig>> getMoodAttendance(@Query("moodAttendanceUser") boolean moodAttendanceUser, @Query("sapId") String sapId);

    //巡店打分—黑名单上传
    @POST("api/app/staffs/saveApplication")
    Observable<HttpResponse<EasyResult>> postApplication(@Header("X-Staff-Identity-Id") String staffIdentityId, @Body List<BlackApplication> blackApplication);

    //巡店打分—黑名单缓存
    @GET("api/app/staffs/getApplication")
    Observable<HttpResponse<List<BlackApplication>>> getBlackApp();
}
