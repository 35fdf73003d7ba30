/*
 * Marks one or more messages as read by sending a PATCH with a JSON body to the staff's messages
 * endpoint. The ids come from the "msgId" long-array extra and are serialised, with a request id,
 * by MarkSingleMessageParam.toString. The Authorization header carries the stored token with a
 * Bearer prefix. A successful response is only logged.
 */
package com.norronex.service;

import android.content.Intent;
import android.util.Log;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.MarkSingleMessageParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

/**
 * 运行在一个子线程。
 */
public class MarkMsgReadIntentService extends BaseIntentService {

    public final static  String TAG = "MarkMsgReadIntentService";

    public MarkMsgReadIntentService() {
        super("MarkMsgReadIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        long[] msgIds = intent.getLongArrayExtra("msgId");
        // A missing or empty id array returns before any request is built.
        if (msgIds == null || msgIds.length == 0) return;
        MarkSingleMessageParam param = new MarkSingleMessageParam();
        param.setRequestId(HttpApiConfig.PATCH_MESSAGES_ID);
        param.addHeader("Authorization","Bearer " + SharedPreferenceDao.getInstance(this).getSafe("token"));
        param.setId(msgIds);
        StringEntity entity = null;
        try {
            // The body is the param's string form encoded as UTF-8 and sent with the
            // application/json content type below.
            entity = new StringEntity(param.toString(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        aClient.patch(this, HttpApiConfig.getServerHost() + "api/norronex/staffs/me/msgs",param.getHeaders(),entity,"application/json",new HttpHandler(Response.class, null) {
            @Override
            protected void handlerSuc(int statusCode, int requestId, Object obj) {
                // Logs the status code, the request id and the parsed response object.
                Log.d("SUC",statusCode + "   "+requestId+"   "+obj.toString());
            }

            @Override
            protected void handlerFail(int statusCode, int requestId, String msg) {
                super.handlerFail(statusCode, requestId, msg);
            }
        });
    }
}
