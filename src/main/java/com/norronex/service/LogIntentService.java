/*
 * Reports one navigation event from the worker thread, described by the from and to type and id
 * extras, as a GET request. The parameters, plus the staff id from the stored profile when
 * present, are formatted by GetLogParam.toString into the request path appended to the server
 * host. The stored token goes in a Bearer Authorization header. The response is parsed by a plain
 * HttpHandler with no overridden callbacks.
 */
package com.norronex.service;

import android.content.Intent;
import android.text.TextUtils;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.GetLogParam;
import com.norronex.http.response.Response;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;

/**
 * 运行在一个子线程。
 */
public class LogIntentService extends BaseIntentService {

    public final static  String TAG = "LogIntentService";

    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String FROM_ID = "FROM_ID";
    public static final String TO_TYPE = "TO_TYPE";
    public static final String TO_ID = "TO_ID";

    public LogIntentService() {
        super("LogIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String fromType = intent.getStringExtra(FROM_TYPE);
        String fromId = intent.getStringExtra(FROM_ID);
        String toType = intent.getStringExtra(TO_TYPE);
        String toId = intent.getStringExtra(TO_ID);
        // The request is skipped only when all four extras are empty; if any one is set, the rest
        // are sent as null.
        if (TextUtils.isEmpty(fromType)
                && TextUtils.isEmpty(fromId)
                && TextUtils.isEmpty(toType)
                && TextUtils.isEmpty(toId)) {
            return;
        }
        GetLogParam param = new GetLogParam();
                param.setFromType(fromType)
                .setFromId(fromId)
                .setToType(toType)
                .setToId(toId);
        // With no stored staff profile, the request is sent without a staff id.
        MeResult staffMe = SharedPreferenceDao.getInstance(this).getStaffMe();
        if (staffMe != null) {
            param.setStaffId(staffMe.getId());
        }
        //请求不需要URL编码。
        LogUtil.d(TAG, param.toString());
        param.addHeader("Authorization","Bearer " + SharedPreferenceDao.getInstance(this).getSafe("token"));
        aClient.setURLEncodingEnabled(false);
        // Because aClient is synchronous, this GET completes on the worker thread before
        // onHandleIntent returns.
        aClient.get(this, HttpApiConfig.getServerHost() + param.toString(),param.getHeaders(),null, new HttpHandler(Response.class, null) {
        });
    }
}
