/*
 * Buffers call-session records in a local ORMLite table and uploads them in one batch as JSON.
 * init must run first, because it sets the thresholds and fetches the DAO that every other method
 * uses. addCallSession stores records. postCallSession reads all stored rows and does one of three
 * things: it discards them when too many have piled up, keeps them until enough exist, or posts
 * them through HttpManager. When the reply body reports success, the posted rows are handed to
 * QualityManager's clearSession.
 */
package com.valletra.sdk.quality.transaction;

import com.valletra.sdk.api.net.BaseResponse;
import com.valletra.sdk.api.net.HttpManager;
import com.valletra.sdk.api.net.ResponseBean;
import com.valletra.sdk.pjsua2.Logger;
import com.valletra.sdk.quality.QualityManager;
import com.valletra.sdk.quality.bean.CallSession;
import com.valletra.sdk.quality.orm.OrmConfig;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

public class CallQuality {

    public static final String TAG = "OrmManager";
    private Dao<CallSession, String> mCallSessionDao;

    // 符合上传条件的数量
    private int minUploadNum;
    // 本地清理的数量 > minUploadNum
    private int clearNum;

    public void init(OrmConfig config, int minUploadNum) {
        try {
            this.minUploadNum = minUploadNum;
            // clearNum is always 50 above minUploadNum; for example, a minimum of 20 gives a purge
            // limit of 70.
            this.clearNum = minUploadNum + 50;
            // The thresholds are set before the DAO lookup, so they hold even when the lookup
            // throws and the DAO stays null.
            mCallSessionDao = config.getDao(CallSession.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setMinUploadNum(int minUploadNum) {
        this.minUploadNum = minUploadNum;
        // Keeps the same 50-row gap as init.
        this.clearNum = minUploadNum + 50;
    }

    public void addCallSession(CallSession callSession) {
        if (callSession == null) {
            return;
        }
        try {
            // createIfNotExists inserts only when no row with the same id exists, so adding an
            // already stored session changes nothing.
            mCallSessionDao.createIfNotExists(callSession);
            Logger.e(TAG, "本地插入成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param appID             APP
     * @param appSecret         密钥
     * @param mustPushMinNumber 是否到达数量在上传
     */
    public void postCallSession(String basURL, String appID, String appSecret, boolean mustPushMinNumber) {
        List<CallSession> callSessionList = null;
        try {
            // A failed query leaves the list null, which the next check treats like an empty
            // table.
            callSessionList = mCallSessionDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callSessionList == null || callSessionList.isEmpty()) {
            return;
        }

        // 数据量超过 clearNum 时清空本地数据
        if (callSessionList.size() > clearNum) {
            // With minUploadNum 20, clearNum is 70: 71 stored rows are deleted without upload,
            // while 70 rows go on to the upload checks.
            try {
                mCallSessionDao.delete(callSessionList);
                if (QualityManager.getInstance().isDebug()) {
                    Logger.e(TAG, "本地清空的错误数据：" + new Gson().toJson(callSessionList));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return;
        }

        // 判断是否符合上传条件
        if (mustPushMinNumber && callSessionList.size() < minUploadNum) {
            // With mustPushMinNumber true, 15 rows under a minimum of 20 stay stored for a later
            // call; with it false, any non-empty batch is sent.
            return;
        }

        if (QualityManager.getInstance().isDebug()) {
            Logger.e(TAG, "提交给后台的数据：" + new Gson().toJson(callSessionList));
        }

        try {
            // The anonymous callback needs an effectively final reference to the exact rows that
            // were sent.
            List<CallSession> finalCallSessionList = callSessionList;
            // Rows are deleted only later in parseResult, so records added after the query are not
            // part of this batch and stay stored.
            HttpManager.getInstance().postAcrossGateway(basURL, appID, appSecret, new Gson().toJson(callSessionList), new BaseResponse() {
                @Override
                public void onResult(ResponseBean responseBean) {
                    parseResult(responseBean, finalCallSessionList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(ResponseBean responseBean, List<CallSession> callSessionList) {
        // Success needs two checks: the transport flag on responseBean, then a "success" boolean
        // in the JSON body. optBoolean yields false when the key is missing, so the rows are kept
        // for the next post.
        if (responseBean.success) {
            try {
                JSONObject object = new JSONObject(responseBean.responseBody);
                if (object.optBoolean("success")) {
                    QualityManager.getInstance().clearSession(callSessionList);
                } else {
                    String msg = object.optString("msg");
                    Logger.e(TAG, "提交给后台的数据失败：" + msg);
                }
            } catch (Exception e) {
                Logger.e(TAG, "提交给后台的数据失败：" + e.getMessage());
            }
        } else {
            Logger.e(TAG, "提交给后台的数据失败：" + responseBean.message);
        }
    }

    public void clearSession(List<CallSession> callSessionList) {
        try {
            // ORMLite deletes the given rows by their ids; rows added since the query are
            // untouched.
            mCallSessionDao.delete(callSessionList);
            Logger.e(TAG, "本地清空成功");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
