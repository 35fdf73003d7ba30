/*
 * Connects the app to the RongIM server with a stored IM token, fetching a fresh token from the
 * server when none is stored. onHandleIntent chooses between the stored token and
 * getIMTokenAndReconnect, and both paths end in connect. Connect results are written as the
 * "IM_CONNECT" flag in SharedPreferenceDao. An incorrect-token error sends control back through
 * getIMTokenAndReconnect, so fetch and connect can loop, bounded by tryTimes.
 */
package com.norronex.service;

import android.content.Intent;
import android.text.TextUtils;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.IMTokenResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConnectIMServerService extends BaseIntentService {

    public final static String TAG = "ConnectIMServerService";

    /**
     * Counts incorrect-token errors seen by this service instance. Since the check is tryTimes < 2
     * before the increment, errors at counts 0 and 1 each fetch a new token, and the third and
     * later errors fetch nothing.
     */
    private int tryTimes = 0;

    public ConnectIMServerService() {
        super("ConnectIMServerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void getIMTokenAndReconnect() {
        HttpCall.getGalaxyApiService().getIMToken()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<IMTokenResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<IMTokenResult> imTokenResult) {
                        // The new token is saved under "im-token" before connecting, so the next
                        // start of the service finds it and skips the fetch.
                        SharedPreferenceDao.getInstance(getApplicationContext()).putSafe("im-token", imTokenResult.getData().getCloud_token());
                        connect(imTokenResult.getData().getCloud_token());
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                        LogUtil.e("获取融云TOKEN 失败！", throwable.getMessage());
                    }

                });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An empty or missing stored token sends control to the server fetch; otherwise the stored
        // token is used directly.
        String imToken = SharedPreferenceDao.getInstance(getApplicationContext()).getSafe("im-token");
        if (TextUtils.isEmpty(imToken)) {
            getIMTokenAndReconnect();
        } else {
            connect(imToken);
        }
    }

    /**
     * 连接融云
     *
     * @param token 从 Server 获取的用户身份令牌（Token）
     */
    private void connect(String token) {
        // An empty token makes no connection attempt and leaves the stored "IM_CONNECT" value
        // unchanged.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String userId) {
                    // IM连接状态
                    SharedPreferenceDao.getInstance(getApplicationContext()).put("IM_CONNECT", true);
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                    // An incorrect-token error does not write "IM_CONNECT"; only other error codes
                    // set it to false.
                    if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                        //从 Server 重新获取 Token
                        LogUtil.d("IMConnect", "onTokenIncorrect，需要重新获取Token");
                        if (tryTimes < 2) {
                            getIMTokenAndReconnect();
                        }
                        tryTimes++;
                    } else {
                        SharedPreferenceDao.getInstance(getApplicationContext()).put("IM_CONNECT", false);

                    }

                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {

                }
            });
        } catch (Exception e) {

        }
    }
}
