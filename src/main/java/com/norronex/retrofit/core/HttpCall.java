/*
 * Builds the OkHttp client for the app's API calls and hands out API service instances from
 * HttpManager. A network interceptor adds a shared set of headers to each outgoing request. It
 * adds the bearer token only when the request has no Authorization header and no NoNeedAuthFlag
 * marker. When the server answers with an authentication challenge, the authenticator refreshes
 * the token under the class lock and re-sends the request. The static TOKEN is the state these
 * paths share: it is filled lazily from stored preferences, replaced by refreshToken and setToken,
 * and read whenever headers are built.
 */
package com.norronex.retrofit.core;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.ConstantErrors;
import com.norronex.retrofit.param.RefreshTokenParams;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ChannelUtil;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.aldemex.libvanke.net.netimpl.HttpManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;

public class HttpCall {
    /**
     * Holds the complete Authorization value including the "Bearer " prefix, not the raw token;
     * empty until setToken, a header build or a refresh fills it.
     */
    private static String TOKEN;
    /**
     * Starts as the server host and is replaced only through reInitApiService.
     */
    private static String baseUrl = HttpApiConfig.getServerHost();
    //需要统一处理的请求的头中是否有NoNeedAuthFlag这个参数
    private static final String NoNeedAuthFlag = "NoNeedAuthFlag";

    /**
     * Expects the full header value, as refreshToken passes "Bearer " plus the access token.
     */
    public static void setToken(String token) {
        TOKEN = token;
    }


    public static okhttp3.OkHttpClient getOKHttpClient() {
        // As a network interceptor it runs for every request that reaches the network, including
        // the retry the authenticator builds, so retries also get the common headers.
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder().addNetworkInterceptor(getInterceptor()).authenticator(getAuthenticator());
        if (AppInstance.getInstance().isTest()) {
            // The Chuck application interceptor is added only when the app reports a test build.
            builder.addInterceptor(new ChuckInterceptor(AppInstance.getInstance()));
        }
        return builder.build();
    }

    /**
     * 重新初始化 Api Service 的 baseUrl
     *
     * @param baseUrl 新的 base url
     */
    public static void reInitApiService(String baseUrl) {
        //reset base url
        HttpCall.baseUrl = baseUrl;
        //clear cache
        HttpManager.get().clearCache();
    }

    /**
     * 获取ApiService，用于网络请求
     */
    public static ApiService getApiService() {
        // Each getter here delegates to HttpManager with the interface class and keeps no instance
        // in HttpCall itself.
        return HttpManager.get().getApi(ApiService.class);
    }

    public static RmApiService getRmApiService() {
        return HttpManager.get().getApi(RmApiService.class);
    }


    public static FdApiService getFdApiService() {
        return HttpManager.get().getApi(FdApiService.class);
    }

    public static BU2ApiService getBU2ApiService() {
        return HttpManager.get().getApi(BU2ApiService.class);
    }

    public static RMCheckInApiService getRmCheckInApiService() {
        return HttpManager.get().getApi(RMCheckInApiService.class);
    }


    public static NeighborApiService getNeighborApiService() {
        return HttpManager.get().getApi(NeighborApiService.class);
    }

    public static GalaxyApiService getGalaxyApiService() {
        return HttpManager.get().getApi(GalaxyApiService.class);
    }

    public static CalendarApiService getCalendarApiService() {
        return HttpManager.get().getApi(CalendarApiService.class);
    }

    public static OauthApiService getOauthApiService() {
        return HttpManager.get().getApi(OauthApiService.class);
    }

    /**
     * 乐邦 Api 服务
     */
    public static NorronexService getNorronexService() {
        return HttpManager.get().getApi(NorronexService.class);
    }

    public static FeigeApiService getFeigeService() {
        return HttpManager.get().getApi(FeigeApiService.class);
    }

    //刷新token
    private static Authenticator getAuthenticator() {
        Authenticator authenticator = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {

                //如果不成功的次数达到2次，就不进行请求了
                if (responseCount(response) >= 2) {
                    // Worked count: the first 401 has no prior response, so the count is 1 and a
                    // refresh is tried; if the re-sent request is also rejected, that response
                    // links back to the first, the count is 2, and returning null makes OkHttp
                    // hand the 401 to the caller.
                    return null;
                }

                // The token the failed request actually carried; when the request had none, the
                // current TOKEN stands in so the comparison below still decides.
                String sent = response.request().header("Authorization");
                if (sent == null) {
                    sent = TOKEN;
                }
                // The class lock makes concurrent challenges refresh one at a time; refreshToken
                // blocks on a synchronous call, so later threads wait here and then find TOKEN
                // already changed.
                synchronized (HttpCall.class) {
                    // Another thread may already have refreshed while this one waited.
                    if (sent == null || sent.equals(TOKEN)) {
                        // If the refresh fails or only broadcasts logout, TOKEN is unchanged and
                        // the request is re-sent with the old value, which normally ends at the
                        // two-response limit above.
                        refreshToken();
                    }
                }
                //重新请求
                return response.request().newBuilder()
                        .header("Authorization", TOKEN)
                        .build();
            }
        };
        return authenticator;
    }

    private static Interceptor getInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                if (TextUtils.isEmpty(TOKEN)) {
                    // The result always starts with "Bearer ", so TOKEN is non-empty from here on
                    // even when nothing is stored.
                    TOKEN = "Bearer " + SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("token");
                }

                // The first branch adds Authorization with the other common headers. The second
                // serves requests that already carry Authorization, such as the authenticator's
                // retry, or that carry NoNeedAuthFlag. It adds the same headers without
                // Authorization, so an existing one is not replaced.
                if (!TextUtils.isEmpty(TOKEN) && !alreadyHasAuthorizationHeader(request) && !noNeedAuth(request)) {
                    Request.Builder builder = request.newBuilder();
                    Map<String, String> commonHead = getCommonHead(true);
                    Set<String> strings = commonHead.keySet();
                    for (String key : strings) {
                        String value = commonHead.get(key);
                        // Null values are skipped because OkHttp rejects a null header value;
                        // header() also replaces any same-named header already on the request.
                        if (null != value) {
                            builder.header(key, value);
                        }
                    }

                    Request requestWithRequest = builder.build();
                    Response response = chain.proceed(requestWithRequest);
                    return response.newBuilder().build();
                } else {
                    Request.Builder builder = request.newBuilder();
                    Map<String, String> commonHead = HttpCall.getCommonHead(false);
                    Set<String> strings = commonHead.keySet();
                    for (String key : strings) {
                        String value = commonHead.get(key);
                        if (null != value) {
                            builder.header(key, value);
                        }
                    }

                    Request requestWithRequest = builder.build();
                    Response response = chain.proceed(requestWithRequest);
                    return response.newBuilder().build();
                }
            }
        };
        return interceptor;
    }

    /**
     * Builds the header map in insertion order; the project code is looked up under a per-user
     * key, so for username "u1" it reads "u1KEY_PROJECT_CODE_STR" and falls back to "-" when
     * nothing is stored.
     */
    public static Map<String, String> getCommonHead(boolean needToken) {
        Map<String, String> map = new LinkedHashMap<>();

        String username = SharedPreferenceDao.getInstance().getSafe("username");
        String projectcode = SPDao.getInstance().getData(username + "KEY_PROJECT_CODE_STR", "-", String.class);

        // Loads TOKEN the same lazy way as the interceptor, so either entry point can be the first
        // to run.
        if (needToken) {
            if (TextUtils.isEmpty(TOKEN)) {
                TOKEN = "Bearer " + SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("token");
            }
            map.put("Authorization", TOKEN);
        }

        map.put("X-Version", AppInstance.getInstance().getVersionName());
        map.put("X-Platform", "Android");
        map.put("Connection", "Keep-Alive");
        map.put("X-API-Version", AppInstance.getInstance().getAPIVersion());
        map.put("User-Agent", "VKStaffAssistant-Android-" + AppInstance.getInstance().getVersionName());
        map.put("X-ORGC", projectcode);
        map.put("X-Channel", ChannelUtil.getCurrentChannel());
        // A boolean concatenated with "" gives "true" or "false".
        map.put("X-isOld", AppInstance.getInstance().isOldMode() + "");
        MeResult staffMe = SharedPreferenceDao.getInstance().getStaffMe();
        // X-Mobile is sent only when a staff profile has been cached.
        if (null != staffMe) {
            map.put("X-Mobile", staffMe.getMobile());
        }

        return map;
    }

    private static void refreshToken() {
        // Without a stored refresh token there is nothing to exchange, so only a logout broadcast
        // goes out and TOKEN is left as it was.
        if (TextUtils.isEmpty(SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("refresh_token"))) {
            //发送通知，重新登陆
            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("action_logout"));
        } else {
            RefreshTokenParams params = new RefreshTokenParams();
            params.setClient_id("YOUR_CLIENT_ID");
            params.setClient_secret("YOUR_CLIENT_SECRET");
            params.setGrant_type("refresh_token");
            params.setRefresh_token(SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("refresh_token"));
            Call<HttpResponse<LoginResult>> execute = getGalaxyApiService().refreshToken(params);
            try {
                // Runs synchronously on the calling thread, which blocks until the server replies
                // or an IOException is thrown.
                retrofit2.Response<HttpResponse<LoginResult>> response = execute.execute();

                // Only HTTP-successful replies are inspected; code 0 stores the new access token,
                // refresh token and expiry and then sets TOKEN, while the listed auth error codes
                // broadcast logout. Any other code or an IOException leaves TOKEN unchanged.
                if (response.isSuccessful()) {
                    int code = response.body().getCode();

                    if (code == 0) {
                        HttpResponse<LoginResult> body = response.body();
                        SharedPreferenceDao instance = SharedPreferenceDao.getInstance(AppInstance.getInstance());
                        instance.putSafe("token", body.getResult().getAccessToken());
                        instance.putSafe("refresh_token", body.getResult().getRefreshToken());
                        instance.put("KEY_EXPIRES_NEW", body.getResult().getExpires());
                        setToken("Bearer " + body.getResult().getAccessToken());
                    }

                    //如果使用的新的token刷新的时候返回的code是101那么就不继续刷新了
                    if (code == ConstantErrors.CODE_TOKEN_EXPIRED || code == ConstantErrors.CODE_ACCESS_DENIED
                            || code == ConstantErrors.CODE_TOKEN_INVALID || code == ConstantErrors.HTTP_UNAUTHORIZED) {
                        //发送通知，重新登陆
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("action_logout"));
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //返回不成功的次数
    private static int responseCount(Response response) {
        // Starts at 1 for the response itself and adds one for each earlier response in the chain,
        // so a first failure counts 1 and its retry counts 2.
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    //检查headers中是否有Authorization
    private static boolean alreadyHasAuthorizationHeader(Request originalRequest) {
        // Matches against the whole header text, so a header name or value containing
        // "Authorization" anywhere counts as present.
        String headers = originalRequest.headers().toString();
        return headers.contains("Authorization");
    }

    private static boolean noNeedAuth(Request originalRequest) {
        // Same text match; OauthApiService sets the marker as both the header name and its value.
        String headers = originalRequest.headers().toString();
        return headers.contains(NoNeedAuthFlag);
    }
}
