/*
 * Uploads locally stored push-delivery logs to the server and deletes the uploaded rows once the
 * server accepts them. Rows are read up to the current maximum rowid. The upload goes ahead when
 * the intent says the user just logged in or when more than ten minutes have passed since the last
 * success. The param's JSON text is wrapped by Gson as the string value of a "data" field before
 * posting. The last upload time is kept as seconds under POSTLOGTIMEKEY.
 */
package com.norronex.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.PushDataLog;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.PushDataLogDao;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.PostPushLogParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class PostPushLogIntentService extends BaseIntentService {

    public final static  String TAG = "PostPushLogIntentService";
    /**
     * Holds the time of the last successful upload in seconds since the epoch, written as a long.
     */
    public final static String POSTLOGTIMEKEY = "POSTLOGTIMEKEY"; //发送数据标识符key

    public PostPushLogIntentService() {
        super("PostPushLogIntentService");
    }

    /**
     * 登录时或距离上次上传超过10分钟时上传一次数据
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        List<PushDataLog> pushDataList = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        long lastRow = 0;
        if (daoSession != null) {
            // The table has no key, so the rows sent are those up to the last rowid read here.
            lastRow = daoSession.getDatabase().compileStatement("SELECT IFNULL(MAX(rowid), 0) FROM " + PushDataLogDao.TABLENAME).simpleQueryForLong();
            pushDataList = daoSession.getPushDataLogDao().queryRaw("WHERE rowid <= ?", String.valueOf(lastRow));
        }
        // With no session or no rows, nothing is sent and the stored time is left unchanged.
        if (pushDataList == null || pushDataList.size() == 0) return;
        boolean isLogin = false;
        // A missing "isLogin" extra counts as false, leaving the time check as the only trigger.
        if(intent.hasExtra("isLogin")){
            isLogin = intent.getExtras().getBoolean("isLogin");
        }
        // The stored long is narrowed to int to match the int arithmetic on the current time
        // below.
        int lastPostTime = (int) SharedPreferenceDao.getInstance(this).getLong(POSTLOGTIMEKEY);
        int duration = ((int) (System.currentTimeMillis() / 1000) - lastPostTime)/60;//分钟。
        // Either condition is enough; for example a login intent uploads even one minute after the
        // last upload, while without it 661 seconds give 661/60 = 11 minutes and pass, and 659
        // seconds give 10 and wait.
        if (isLogin || duration > 10) {
            PostPushLogParam param = new PostPushLogParam();
            param.addHeader("Authorization","Bearer " + SharedPreferenceDao.getInstance(this).getSafe("token"));
            param.setPushDataLogList(pushDataList);
            final long sentRow = lastRow;
            try {
                // Gson turns the wrapper into {"data":"..."}, with the param's JSON embedded as an
                // escaped string and not as a nested object.
                Datas datas = new Datas(param.toString());
                Gson gson = new Gson();
                String jsonData = gson.toJson(datas);
                StringEntity entity = new StringEntity(jsonData, "UTF-8");
                aClient.post(this, HttpApiConfig.getServerHost() + "api/norronex/push/report",param.getHeaders(),entity,"application/json",new HttpHandler(Response.class, null) {

                    @Override
                    protected void handlerSuc(int statusCode, int requestId, Object obj) {
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        if (daoSession != null) {
                            // Only the rows read and sent above are removed; rows added after the
                            // read stay for the next upload.
                            daoSession.getDatabase().execSQL("DELETE FROM " + PushDataLogDao.TABLENAME + " WHERE rowid <= ?", new Object[]{sentRow});
                        }
                        // Stores the current time in seconds as a long, matching the getLong read
                        // above; this runs only on success, so a failed upload is retried on the
                        // next start.
                        SharedPreferenceDao.getInstance(PostPushLogIntentService.this).put(POSTLOGTIMEKEY,System.currentTimeMillis()/1000);
                    }
                    @Override
                    protected void handlerFail(int statusCode, int requestId, String msg) {
                        super.handlerFail(statusCode, requestId, msg);
                    }
                });
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson serialises its one private field, data; the getters, setter and toString are not used
     * in that step.
     */
    class Datas{
        private String data;


        public Datas(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "data{" +
                    "data='" + data + '\'' +
                    '}';
        }
    }
}
