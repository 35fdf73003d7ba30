package com.aldemex.libvanke.net.netimpl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the OkHttp client and the Retrofit instances of the API services. A service interface
 * that declares a static baseUrl is built on that base URL; the others on the host given to init.
 * Answers are parsed with Gson, and an HttpResult that reports failure becomes an ApiException.
 */
public class HttpManager {
    private static volatile HttpManager sInstance;

    private final OkHttpClient mClient;
    private final String mHost;
    private final Gson mGson = new Gson();
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();
    private final Map<Class<?>, Object> mApis = new HashMap<>();

    private HttpManager(String host, OkHttpClient client) {
        mHost = host;
        mClient = client;
    }

    public static void init(Context context, boolean isDev, String host, OkHttpClient client) {
        sInstance = new HttpManager(host, client);
    }

    public static HttpManager get() {
        if (sInstance == null) {
            throw new IllegalStateException("Initialize HttpManager first");
        }
        return sInstance;
    }

    /**
     * The Retrofit instance on the host given to init.
     */
    public Retrofit getRetrofit() {
        return getRetrofit(mHost);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getApi(Class<T> service) {
        T api = (T) mApis.get(service);
        if (api == null) {
            api = getRetrofit(getBaseUrl(service)).create(service);
            mApis.put(service, api);
        }
        return api;
    }

    /**
     * Drops the cached Retrofit instances and services, so the next getApi builds them again.
     */
    public synchronized void clearCache() {
        mRetrofits.clear();
        mApis.clear();
    }

    private synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(new ResultConverterFactory(mGson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private String getBaseUrl(Class<?> service) {
        try {
            Field field = service.getDeclaredField("baseUrl");
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception e) {
            // No static baseUrl: the service lives on the default host.
        }
        return mHost;
    }

    /**
     * Gson for request bodies; for answers CustomGsonResponseBodyConverter, which checks HttpResult.
     */
    private static class ResultConverterFactory extends Converter.Factory {
        private final Gson gson;
        private final GsonConverterFactory gsonFactory;

        ResultConverterFactory(Gson gson) {
            this.gson = gson;
            this.gsonFactory = GsonConverterFactory.create(gson);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new CustomGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
