/*
 * Declares one Retrofit GET on the PayHost host that checks collection status for a subject type
 * and code; the leading slash makes the path resolve from the host root.
 */
package com.norronex.retrofit.core;

import com.google.gson.JsonObject;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.PayHost;
import com.aldemex.libvanke.model.HttpResultNew;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PayApiService {

    String  baseUrl = HttpApiConfig.getHost(PayHost.class);

    @GET("/collecting/v1.1/is_subject_collect/{subject_type}/{subject_code}")
    Observable<HttpResultNew<JsonObject>> getIsCollect(@Path("subject_type") String subject_type, @Path("subject_code") String subject_code);
}
