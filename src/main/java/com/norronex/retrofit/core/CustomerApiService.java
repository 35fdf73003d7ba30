/*
 * Retrofit interface for paged customer activity and community post lists served from the mock
 * host. Both answer with HttpResult rather than HttpResponse, so AbsObserver subclasses cannot
 * observe them.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.keeper.customer.model.ActivityResponse;
import com.norronex.activity.keeper.customer.model.CommunityPostsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.libvanke.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths below have no leading slash, so Retrofit appends them to baseUrl's path, which must end
 * with a slash.
 */
public interface CustomerApiService {

    /**
     * baseUrl
     */
    String baseUrl = HttpApiConfig.getMockHost();

    /**
     * page, per_page and type are ints, so all three are always sent.
     */
    @GET("api/v1/customer/activity")
    Observable<HttpResult<ActivityResponse.ResultBean>> getActivitys(@Query("page") int page,
                                                                     @Query("per_page") int perPage,
                                                                     @Query("type") int type);

    /**
     * Takes the same three query parameters as getActivitys on a different path.
     */
    @GET("api/v1/customer/post")
    Observable<HttpResult<CommunityPostsResponse.ResultBean>> getPosts(@Query("page") int page,
                                                                       @Query("per_page") int perPage,
                                                                       @Query("type") int type);
}
