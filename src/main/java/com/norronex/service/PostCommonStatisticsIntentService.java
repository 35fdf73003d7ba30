/*
 * Uploads the locally stored usage statistics to the server in one POST and deletes them once the
 * server accepts them. Rows are read from the database first. The upload only happens when the
 * user is logged in and more than ten minutes have passed since the last successful upload. That
 * time is stored in seconds under LAST_POST_STATISTICS_TIME. Failed or skipped uploads leave the
 * rows in place for the next start.
 */
package com.norronex.service;

import android.content.Intent;

import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CommonStatistics;
import com.norronex.entity.dbMaster.CommonStatisticsDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.CommonStatisticsParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 发送统计数据。已登录且距离上次发送超过10分钟时发送。
 * 运行在一个子线程。
 */
public class PostCommonStatisticsIntentService extends BaseIntentService {

    public final static  String TAG = "PostCommonStatisticsIntentService";
    public final static String LAST_POST_STATISTICS_TIME = "LAST_POST_STATISTICS_TIME";

    public PostCommonStatisticsIntentService() {
        super("PostCommonStatisticsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<CommonStatistics> csList = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Stays 0 when there is no session; in that case the list is empty and nothing is sent.
        long lastRow = 0;
        if (daoSession != null) {
            // With no session, csList stays empty and the method returns below. The table has no
            // key, so the rows sent are those up to the last rowid read here.
            lastRow = daoSession.getDatabase().compileStatement("SELECT IFNULL(MAX(rowid), 0) FROM " + CommonStatisticsDao.TABLENAME).simpleQueryForLong();
            csList = daoSession.getCommonStatisticsDao().queryRaw("WHERE rowid <= ?", String.valueOf(lastRow));
        }
        final SharedPreferenceDao dao = SharedPreferenceDao.getInstance(this);
        //没有数据时直接返回
        if (csList == null || csList.size() == 0) return;
        boolean isLogin = !dao.shouldGoLogin();
        int lastPostTime = dao.getInt(LAST_POST_STATISTICS_TIME);
        // Seconds since the last post, divided by 60 in integer arithmetic; for example a last
        // post at 1000 and now 1661 gives 661/60 = 11, while now 1659 gives 10, so at least 660
        // seconds must pass.
        int duration = ((int) (System.currentTimeMillis() / 1000) - lastPostTime)/60;//分钟。
        // Both conditions are required; a logged-out user or a recent post leaves the rows stored
        // for a later run.
        if (isLogin && duration > 10) {
            CommonStatisticsParam param = new CommonStatisticsParam();
            param.addHeader("Authorization","Bearer " + dao.getSafe("token"));
            param.setCommonStatisticsList(csList);
            // A final copy lets the callback delete exactly the rows that were read above.
            final long sentRow = lastRow;
            try {
                StringEntity entity = new StringEntity(param.toString(), "UTF-8");
                // aClient is synchronous, so the POST and its callback run on this worker thread
                // before onHandleIntent returns.
                aClient.post(this, HttpApiConfig.getServerHost() + "api/norronex/visit/log",param.getHeaders(),entity,"application/json",new HttpHandler(Response.class, null) {
                    @Override
                    protected void handlerSuc(int statusCode, int requestId, Object obj) {
                        // The session is looked up again here, and a null session skips the delete
                        // while still recording the time.
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        if (daoSession != null) {
                            // Only the rows that were sent are removed; rows written after the read
                            // stay for the next send.
                            daoSession.getDatabase().execSQL("DELETE FROM " + CommonStatisticsDao.TABLENAME + " WHERE rowid <= ?", new Object[]{sentRow});
                        }
                        // The time is updated only on success, so after a failed upload the next
                        // run may retry without waiting ten minutes.
                        dao.put(LAST_POST_STATISTICS_TIME,(int) (System.currentTimeMillis() / 1000));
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
}
