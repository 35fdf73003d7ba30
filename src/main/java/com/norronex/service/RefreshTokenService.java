/*
 * Exchanges the stored refresh token for a new access token through the Retrofit API service. With
 * no stored refresh token it returns without a request. On success it sets the Bearer token on
 * HttpCall, then saves the new access token, refresh token and expiry in SharedPreferenceDao. A
 * failed call changes nothing stored. It extends IntentService directly, so no HTTP client from
 * BaseIntentService is created.
 */
package com.norronex.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.RefreshTokenParams;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * 刷新Token，Retrofit
 */
@Deprecated
public class RefreshTokenService extends IntentService {
    public static final String TAG = "RefreshTokenService";

    public RefreshTokenService() {
        super("RefreshTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The preferences are opened with the application instance and not the service, and the
        // same dao is reused inside the callback.
        final SharedPreferenceDao dao = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        String refreshToken = dao.getSafe("refresh_token");
        if (TextUtils.isEmpty(refreshToken)) return;
        RefreshTokenParams params = new RefreshTokenParams();
        params.setClient_id("YOUR_CLIENT_ID");
        params.setClient_secret("YOUR_CLIENT_SECRET");
        // The refresh_token grant type asks the server for a new token pair in exchange for the
        // stored refresh token.
        params.setGrant_type("refresh_token");
        params.setRefresh_token(refreshToken);
        HttpCall.getGalaxyApiService()
                .refreshAccessToken(params)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<LoginResult>(null) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //注意。token需要加上Bearer前缀
                        HttpCall.setToken("Bearer " + loginResult.getAccessToken());
                        //加密保存token。
                        dao.putSafe("token", loginResult.getAccessToken());
                        // The refresh token is replaced too, so the next refresh uses the newly
                        // issued one.
                        dao.putSafe("refresh_token", loginResult.getRefreshToken());
                        // The expiry value is stored as returned, under the KEY_EXPIRES_NEW key.
                        dao.put("KEY_EXPIRES_NEW", loginResult.getExpires());
                        Log.e("token" ,"刷新Token success");
                    }
                });
    }

}
