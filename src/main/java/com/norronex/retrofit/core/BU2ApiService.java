/*
 * Declares one POST whose URL the caller passes whole, answered as HttpResponse of EasyResult.
 */
package com.norronex.retrofit.core;

import com.norronex.retrofit.result.EasyResult;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 工牌相关的API
 */

public interface BU2ApiService {

    @POST
    Observable<HttpResponse<EasyResult>> postBadges(@Url String url);
}
