// Stand-in for RxEasyHttp's GetRequest: a GET with query parameters; the answer's "data" goes to the callback when its "code" is 0.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private String baseUrl;
    private final StringBuilder query = new StringBuilder();

    public GetRequest(String url, String baseUrl) {
        this.url = url;
        this.baseUrl = baseUrl;
    }

    public GetRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public GetRequest params(String key, String value) {
        // Keys and values are appended raw and later passed to encodedQuery, so this stub does not
        // percent-encode them, whereas RxEasyHttp's Retrofit query map does.
        query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(value == null ? "" : value);
        return this;
    }

    public <T> void execute(SimpleCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = HttpUrl.parse(baseUrl == null ? url : baseUrl.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", ""));
        if (httpUrl == null) {
            main.post(() -> callBack.onError(new ApiException(1003, "bad url " + url)));
            return;
        }
        HttpUrl full = httpUrl.newBuilder().encodedQuery(query.length() == 0 ? null : query.toString()).build();
        CLIENT.newCall(new Request.Builder().url(full).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(new ApiException(1002, e.getMessage(), 0, e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    int http = response.code();
                    main.post(() -> callBack.onError(new ApiException(1003, response.message(), http, null)));
                    return;
                }
                try {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : 0;
                    if (code != 0) {
                        String msg = json.has("msg") ? json.get("msg").getAsString() : "";
                        main.post(() -> callBack.onError(new ApiException(code, msg)));
                        return;
                    }
                    JsonElement data = json.get("data");
                    T value = new Gson().fromJson(data, callBack.getType());
                    main.post(() -> callBack.onSuccess(value));
                } catch (RuntimeException e) {
                    main.post(() -> callBack.onError(new ApiException(1001, e.getMessage(), 0, e)));
                }
            }
        });
    }
}
