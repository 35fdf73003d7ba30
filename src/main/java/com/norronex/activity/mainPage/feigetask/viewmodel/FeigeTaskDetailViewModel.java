/*
 * Downloads one task for offline use and saves it in the local database. loadTaskDetail fetches
 * the task detail through the forwarding endpoint. workorderSearch then waits for a location fix,
 * searches the task group list by task id, and combines both replies into a FeigeTaskDetail row
 * with a one-entry TaskStatusListBean summary. After the row is stored, recordProcess posts a
 * process record. Every failure before storage posts a failed DownLoadResult; once the row is
 * stored, the download is reported as successful and broadcast whether or not the record call
 * succeeds. The progress dialog is closed either by the detail request failing or by the search
 * request finishing.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.BaseKnowledgeViewModel;
import com.norronex.activity.mainPage.feigetask.ILocationCallBack;
import com.norronex.activity.mainPage.feigetask.LocationUtils;
import com.norronex.activity.mainPage.feigetask.bean.DownLoadResult;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.ui.TaskStatusListActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeigeTaskDetailViewModel extends BaseKnowledgeViewModel {

    /**
     * Carries the final outcome of a download as a success flag, task id and package id; the field
     * is filled through createLiveData on first getter call.
     */
    private SingleLiveData<DownLoadResult> mDownLoadResult;
    /**
     * Receives the raw task detail as JSON once the search step has succeeded.
     */
    private SingleLiveData<String> mDetail;
    /**
     * Stays 0 when no stored staff record exists; it is sent with every request and saved on the
     * stored row.
     */
    private int staffId;            // 登录员工id

    public FeigeTaskDetailViewModel(Application application) {
        super(application);
        MeResult staff = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (staff != null) {
            staffId = staff.getId();
        }
    }

    /**
     * An empty taskPackegeId means a standalone task. A non-empty one marks a subtask in a
     * package, which changes the stored package id, the navigation after download and the
     * broadcast workNo.
     */
    public void loadTaskDetail(final Activity activity, final String taskId, final String taskPackegeId) {
        HttpUiTips.showDialog(activity, "离线文件下载中...");
        ForwardBean forwardBean = new ForwardBean();
        // Every request here goes through flyingPigeonForward, with the real path, HTTP method and
        // query or body wrapped in a ForwardBean.
        forwardBean.url = "/ftc/api/v1/zyt/task/detail";
        forwardBean.method = "GET";
        Map query = new HashMap<>();
        // Query values are strings, so the int id is turned into text by appending an empty
        // string.
        query.put("staffId", staffId + "");
        query.put("taskId", taskId);
        forwardBean.query = query;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean).compose(
                RxObservableUtils.applySchedulers2()).subscribe(
                new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // 获取工单搜索
                        workorderSearch(activity, data, taskId, taskPackegeId);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        HttpUiTips.dismissDialog(activity);
                        // The dialog is dismissed here only on failure; on success it stays open
                        // until the search step ends.
                        getmDownLoadResult().postValue(new DownLoadResult(false, taskId, taskPackegeId));
                    }
                });
    }

    public void workorderSearch(final Activity activity, final Object taskDetailData, final String taskId, final String taskPackegeId) {
        // The search request is built inside the location callback, so it runs only after
        // LocationUtils reports coordinates; initLocations at the end of this statement starts the
        // lookup.
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(final double lat, final double lgt, BDLocation location) {
                LogUtil.e("wft ", " 搜索首页任务 ");
                ForwardBean forwardBean = new ForwardBean();
                forwardBean.url = "/ftc/api/v1/zyt/task/group/list";
                forwardBean.method = "GET";
                Map query = new HashMap<>();
                query.put("staffId", staffId + "");
                // The task id is used as the search text, together with the current latitude and
                // longitude.
                query.put("searchName", taskId);
                query.put("lat", lat + "");
                query.put("lng", lgt + "");
                forwardBean.query = query;
                HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean).compose(
                        RxObservableUtils.applySchedulers2()).subscribe(
                        new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object searhData) {
                                HttpUiTips.dismissDialog(activity);
                                // The search reply is kept as JSON text. It is stored as both
                                // recordsBean and feigeTaskListResultRecordsBean and is parsed
                                // again in recordProcess.
                                String searchResult = new Gson().toJson(searhData);
                                FeigeTaskDetail feigeTaskDetail = new FeigeTaskDetail();
                                feigeTaskDetail.setTaskId(taskId);
                                feigeTaskDetail.setTaskPackageId(taskPackegeId);
                                // A null or empty package id is stored as "-1", replacing the
                                // value set on the line above; DownLoadResult and the broadcast
                                // still receive the original argument.
                                feigeTaskDetail.setTaskPackageId(TextUtils.isEmpty(taskPackegeId) ? "-1" : taskPackegeId);
                                feigeTaskDetail.setDetail(new Gson().toJson(taskDetailData));

                                // Posted before the database write, so observers get the detail
                                // even when the missing-session branch later reports failure.
                                getmDetail().postValue(new Gson().toJson(taskDetailData));
                                // Turns the untyped reply into a TaskDetailBean by serializing it
                                // back to JSON and parsing that text.
                                TaskDetailBean taskDetailBean = new Gson().fromJson(new Gson().toJson(taskDetailData), TaskDetailBean.class);
                                feigeTaskDetail.setRecordsBean(searchResult);
                                FeigeTaskListResult feigeTaskListResult = new Gson().fromJson(searchResult, FeigeTaskListResult.class);
                                if (feigeTaskListResult != null) {
                                    TaskStatusListBean taskStatusListBean = new TaskStatusListBean();
                                    // The package name is the task name of the first task in the
                                    // first search record.
                                    taskStatusListBean.taskPackageName = feigeTaskListResult.getRecords().get(0).taskList.get(0).taskName; //子任务包
                                    TaskStatusListBean.TaskGroupRspList taskGroupRspList = new TaskStatusListBean.TaskGroupRspList();
                                    taskGroupRspList.taskName = taskDetailBean.taskName;
                                    taskGroupRspList.taskStatus = taskDetailBean.status;
                                    // The string task id is parsed as a long for the summary
                                    // entry.
                                    taskGroupRspList.taskId = Long.valueOf(taskId);

                                    if (taskStatusListBean.taskGroupRspList == null) {
                                        taskStatusListBean.taskGroupRspList = new ArrayList<>();
                                    }

                                    if (taskDetailBean.moduleList != null) {
                                        // Scans every module's data list for
                                        // workorder_plan_starttime. The break ends only the inner
                                        // loop, so a later module's match overwrites an earlier
                                        // one. For example, if modules 0 and 2 both have the
                                        // field, the value comes from module 2.
                                        for (int moduleCount = 0; moduleCount < taskDetailBean.moduleList.size(); moduleCount++) {
                                            if (taskDetailBean.moduleList.get(moduleCount).dataList != null) {
                                                for (TaskDetailBean.ModuleList.DataList dataList : taskDetailBean.moduleList.get(moduleCount).dataList) {
                                                    if ("workorder_plan_starttime".equals(dataList.name)) {
                                                        taskGroupRspList.planStartTime = dataList.value.toString();
                                                        break;
                                                    }

                                                }
                                            }
                                        }
                                    }

                                    // The list was just created, so the summary always holds
                                    // exactly this one task entry.
                                    taskStatusListBean.taskGroupRspList.add(taskGroupRspList);
                                    // Set only when the search JSON parses to a non-null result;
                                    // otherwise this column is left unset on the row.
                                    feigeTaskDetail.setTaskStatusListBean(new Gson().toJson(taskStatusListBean));
                                }
                                feigeTaskDetail.feigeTaskListResultRecordsBean = searchResult;
                                feigeTaskDetail.staffId = staffId;


                                // A null session ends the download as failed: nothing is saved and
                                // recordProcess is not called.
                                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                                LogUtil.e("wft ", "保存 feigeTaskDetail " + new Gson().toJson(feigeTaskDetail));
                                if (daoSession == null) {
                                    getmDownLoadResult().postValue(new DownLoadResult(false, taskId, taskPackegeId));
                                } else {
                                    // insertOrReplace overwrites any existing row with the same
                                    // key, so downloading a task again replaces its stored copy.
                                    daoSession.getFeigeTaskDetailDao().insertOrReplace(feigeTaskDetail);
                                    recordProcess(activity, feigeTaskDetail, taskId, taskPackegeId);
                                }

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                HttpUiTips.dismissDialog(activity);
                                // The dialog is also closed here, so it never outlives a search
                                // failure.
                                getmDownLoadResult().postValue(new DownLoadResult(false, taskId, taskPackegeId));
                            }
                        });
            }
        }).initLocations(activity);
    }

    /**
     * 记录流转
     */
    private void recordProcess(final Activity activity, final FeigeTaskDetail feigeTaskDetail, final String taskId, final String taskPackegeId) {
        ForwardBean forwardBean = new ForwardBean();
        // Posts a process record for the task; the body carries the staff id as text and the raw
        // task id.
        forwardBean.url = "/ftc/api/v1/zyt/task/record/process";
        forwardBean.method = "POST";
        Map body = new HashMap<>();
        body.put("staffId", staffId + "");
        body.put("taskId", taskId);
        forwardBean.body = body;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean).compose(
                RxObservableUtils.applySchedulers2()).subscribe(
                new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success is posted before any navigation, so observers learn the result
                        // even if the activity is then left.
                        getmDownLoadResult().postValue(new DownLoadResult(true, taskId, taskPackegeId));
                        // 子任务 跳转到已下载详情
                        if (!TextUtils.isEmpty(taskPackegeId)) {
                            Intent intent = new Intent(activity, TaskStatusListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("tab", 1);
                            LogUtil.e("wft ", "recordsBean " + feigeTaskDetail.recordsBean);
                            // Parses the search JSON that workorderSearch saved in recordsBean on
                            // this same object.
                            FeigeTaskListResult recordsBean = new Gson().fromJson(feigeTaskDetail.recordsBean, new TypeToken<FeigeTaskListResult>() {
                            }.getType());
                            bundle.putString("recordsBean", new Gson().toJson(recordsBean.getRecords().get(0)));
                            bundle.putString("taskPackageId", taskPackegeId);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }

                        // The broadcast workNo is the package id for subtasks and the task id
                        // otherwise, with isDownLoad true.
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(
                                new Intent("feige_task_download")
                                        .putExtra("workNo", TextUtils.isEmpty(taskPackegeId) ? taskId : taskPackegeId)
                                        .putExtra("isDownLoad", true));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The failure branch does the same as the success branch, because the task
                        // row is already stored and counts as downloaded.
                        getmDownLoadResult().postValue(new DownLoadResult(true, taskId, taskPackegeId));
                        // 子任务 跳转到已下载详情
                        if (!TextUtils.isEmpty(taskPackegeId)) {
                            Intent intent = new Intent(activity, TaskStatusListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("tab", 1);
                            FeigeTaskListResult recordsBean = new Gson().fromJson(feigeTaskDetail.recordsBean, new TypeToken<FeigeTaskListResult>() {
                            }.getType());
                            bundle.putString("recordsBean", new Gson().toJson(recordsBean.getRecords().get(0)));
                            bundle.putString("taskPackageId", taskPackegeId);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }

                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(
                                new Intent("feige_task_download")
                                        .putExtra("workNo", TextUtils.isEmpty(taskPackegeId) ? taskId : taskPackegeId)
                                        .putExtra("isDownLoad", true));
                    }
                });
    }

    /**
     * Passes the current field to createLiveData and keeps what it returns, so the field is filled
     * on first use.
     */
    public SingleLiveData<DownLoadResult> getmDownLoadResult() {
        mDownLoadResult = createLiveData(mDownLoadResult);
        return mDownLoadResult;
    }

    /**
     * Follows the same createLiveData pattern as getmDownLoadResult for the detail JSON.
     */
    public SingleLiveData<String> getmDetail() {
        mDetail = createLiveData(mDetail);
        return mDetail;
    }
}
