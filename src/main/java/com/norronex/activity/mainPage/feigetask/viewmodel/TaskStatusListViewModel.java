/*
 * Loads the task list for one task package and splits it into offline, in-progress and finished
 * lists, each posted to its own LiveData. The request only starts once a location fix arrives,
 * because the position is sent with it. On success, dealData compares the server list with task
 * rows saved locally for the current staff. On failure, the offline list is rebuilt from those
 * saved rows alone, and the other two lists are posted empty.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.mainPage.feigetask.ILocationCallBack;
import com.norronex.activity.mainPage.feigetask.LocationUtils;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskStatusListViewModel extends KnowledgeSpaceViewModel {

    private SingleLiveData<String> mRecordsBean;
    private SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> mInprogressTaskStatusList;
    private SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> mFinishTaskStatusList;
    private SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> mOfflineTaskStatusList;
    private SingleLiveData<TaskStatusListBean> mTaskStatusListBean;
    /**
     * Stays 0 when no stored staff profile exists. It is sent as the staffId query value and used
     * to filter the local task rows.
     */
    private int staffId = 0;


    public TaskStatusListViewModel(Application application) {
        super(application);
        // Reads the stored profile once, so a staff change after construction is not picked up by
        // this instance.
        MeResult mCurrentMeResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (mCurrentMeResult != null) {
            staffId = mCurrentMeResult.getId();
        }
    }

    /**
     * Registers the callback on the shared LocationUtils instance before initLocations starts
     * locating, so the request is built inside the callback with the fix's coordinates.
     */
    public void taskPackageList(final String taskPackageId, Activity activity) {
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double latitude, double lgtitude, BDLocation bdLocation) {
                ForwardBean bean = new ForwardBean();
                // The call goes through a generic forward endpoint, and the target path, method
                // and query travel inside the ForwardBean.
                bean.url = "/ftc/api/v1/zyt/task/package/list";
                bean.method = "GET";
                //声明一个map，封装键值对
                Map<String, String> map = new HashMap<String, String>();
                // String concatenation turns the numeric values into query text, e.g. staffId 7
                // becomes "7" and latitude 30.5 becomes "30.5".
                map.put("staffId", "" + staffId);
                map.put("taskPackageId", taskPackageId);
                map.put("lat", "" + latitude);
                map.put("lng", "" + lgtitude);
                bean.query = map;
                HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                // The forward response arrives as an untyped Object, so it is
                                // serialised back to JSON and parsed again to map it onto
                                // TaskStatusListBean.
                                TaskStatusListBean bean1 = new Gson().fromJson(new Gson().toJson(o), TaskStatusListBean.class);
                                // The whole response is posted before dealData splits it, so
                                // observers of the raw bean see it first.
                                getmTaskStatusListBean().postValue(bean1);
                                dealData(bean1, taskPackageId);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Fallback without server data. Only the offline list can be
                                // non-empty here, and in-progress and finished are always posted
                                // as empty lists.
                                super.onFailure(code, message);
                                AppInstance instance = AppInstance.getInstance();
                                DaoSession daoSession = instance.getDaoSession();
                                List<TaskStatusListBean.TaskGroupRspList> inprogressTaskStatusList = new ArrayList<>();
                                List<TaskStatusListBean.TaskGroupRspList> finishTaskStatusList = new ArrayList<>();
                                List<TaskStatusListBean.TaskGroupRspList> offlineTaskStatusList = new ArrayList<>();
                                if (daoSession != null) {
                                    FeigeTaskDetailDao taskDetailDao = daoSession.getFeigeTaskDetailDao();
                                    List<FeigeTaskDetail> taskDetails = taskDetailDao.queryBuilder()
                                            .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                                            .list();
                                    for (int i = 0; i < taskDetails.size(); i++) {
                                        // Only rows whose stored package id is non-empty and
                                        // equals the requested one are used.
                                        if (!TextUtils.isEmpty(taskDetails.get(i).taskPackageId) && taskPackageId.equals(taskDetails.get(i).taskPackageId)) {
                                            TaskStatusListBean.TaskGroupRspList taskGroupRspList = new TaskStatusListBean.TaskGroupRspList();
                                            taskGroupRspList.taskId = Long.valueOf(taskDetails.get(i).taskId);
                                            // Name and status come from the stored detail JSON,
                                            // while the plan start time comes from the stored list
                                            // JSON.
                                            TaskDetailBean taskDetailBean = new Gson().fromJson(taskDetails.get(i).detail, TaskDetailBean.class);
                                            TaskStatusListBean taskDetailBean1 = new Gson().fromJson(taskDetails.get(i).taskStatusListBean, TaskStatusListBean.class);
                                            taskGroupRspList.taskName = taskDetailBean.taskName;
                                            taskGroupRspList.taskStatus = taskDetailBean.status;
                                            // Takes planStartTime from the first entry of the
                                            // stored list. A missing or empty stored list throws,
                                            // the exception is swallowed, and planStartTime stays
                                            // unset.
                                            try {
                                                taskGroupRspList.planStartTime = taskDetailBean1.taskGroupRspList.get(0).planStartTime;
                                            } catch (Exception e) {
                                            }
                                            offlineTaskStatusList.add(taskGroupRspList);
                                        }
                                    }

                                }
                                getmOfflineTaskStatusList().postValue(offlineTaskStatusList);
                                getmInprogressTaskStatusList().postValue(inprogressTaskStatusList);
                                getmFinishTaskStatusList().postValue(finishTaskStatusList);
                            }
                        });
            }
        }).initLocations(activity);
    }

    /**
     * Marks a server entry as offline when its taskId matches a locally stored row for the same
     * staff and package. For example, stored rows "12" and "15" with server tasks 12 and 13 give
     * an offline list holding only 12.
     */
    public void dealData(final TaskStatusListBean taskStatusListBean, final String taskPackageId) {
        AppInstance instance = AppInstance.getInstance();
        DaoSession daoSession = instance.getDaoSession();
        List<TaskStatusListBean.TaskGroupRspList> inprogressTaskStatusList = new ArrayList<>();
        List<TaskStatusListBean.TaskGroupRspList> finishTaskStatusList = new ArrayList<>();
        List<TaskStatusListBean.TaskGroupRspList> offlineTaskStatusList = new ArrayList<>();
        if (daoSession != null) {
            FeigeTaskDetailDao taskDetailDao = daoSession.getFeigeTaskDetailDao();
            List<FeigeTaskDetail> taskDetails = taskDetailDao.queryBuilder()
                    .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                    .list();
            if (taskDetails != null) {
                for (int i = 0; i < taskDetails.size(); i++) {
                    if (!TextUtils.isEmpty(taskDetails.get(i).taskPackageId) && taskPackageId.equals(taskDetails.get(i).taskPackageId)) {
                        if (taskStatusListBean != null) {
                            // For each matching stored row, the first server entry with the same
                            // id is added and the loop breaks, so one row adds at most one entry.
                            for (TaskStatusListBean.TaskGroupRspList taskGroupRspListt : taskStatusListBean.taskGroupRspList) {
                                LogUtil.e("wft ", " taskId " + taskGroupRspListt.taskId);
                                // The server id is turned into text before comparing, e.g. taskId
                                // 12 becomes "12", because the stored id is a String.
                                if (taskDetails.get(i).taskId.equals(taskGroupRspListt.taskId + "")) {
                                    LogUtil.e("wft ", " offlineTaskStatusList add ");
                                    offlineTaskStatusList.add(taskGroupRspListt);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        getmOfflineTaskStatusList().postValue(offlineTaskStatusList);

        // Tasks with status RECEIVED, HANDLING, WORKER_FINISH or SUSPENDED count as in progress.
        if (taskStatusListBean != null) {
            for (TaskStatusListBean.TaskGroupRspList taskGroupRspList : taskStatusListBean.taskGroupRspList) {
                if ("RECEIVED".equals(taskGroupRspList.taskStatus) ||
                        "HANDLING".equals(taskGroupRspList.taskStatus) ||
                        "WORKER_FINISH".equals(taskGroupRspList.taskStatus) ||
                        "SUSPENDED".equals(taskGroupRspList.taskStatus)) {
                    inprogressTaskStatusList.add(taskGroupRspList);
                }
            }
        }
        // Removes in-progress entries that are already in the offline list. The i-- after remove
        // re-checks the element that shifted into slot i: with [A,B,C] and B offline, i goes 1 to
        // 0, the loop raises it to 1, and C is checked.
        for (int i = 0; i < inprogressTaskStatusList.size(); i++) {
            for (TaskStatusListBean.TaskGroupRspList taskGroupRspList : offlineTaskStatusList) {
                if (!"0".equals(inprogressTaskStatusList.get(i).taskId) && inprogressTaskStatusList.get(i).taskId.equals(taskGroupRspList.taskId)) {
                    inprogressTaskStatusList.remove(i);
                    i--;
                    break;
                }
            }
        }
        getmInprogressTaskStatusList().postValue(inprogressTaskStatusList);

        // Only COMPLETE tasks count as finished, and offline entries are not removed here. Entries
        // with any other status appear in neither list.
        if (taskStatusListBean != null) {
            for (TaskStatusListBean.TaskGroupRspList taskGroupRspList : taskStatusListBean.taskGroupRspList) {
                if ("COMPLETE".equals(taskGroupRspList.taskStatus)) {
                    finishTaskStatusList.add(taskGroupRspList);
                }
            }
        }
        getmFinishTaskStatusList().postValue(finishTaskStatusList);

    }

    /**
     * Each getter passes the current field to createLiveData and stores what it returns, so later
     * calls hand that same object back in.
     */
    public SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> getmInprogressTaskStatusList() {
        return mInprogressTaskStatusList = createLiveData(mInprogressTaskStatusList);
    }

    public SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> getmFinishTaskStatusList() {
        return mFinishTaskStatusList = createLiveData(mFinishTaskStatusList);
    }

    public SingleLiveData<List<TaskStatusListBean.TaskGroupRspList>> getmOfflineTaskStatusList() {
        return mOfflineTaskStatusList = createLiveData(mOfflineTaskStatusList);
    }

    public SingleLiveData<TaskStatusListBean> getmTaskStatusListBean() {
        return mTaskStatusListBean = createLiveData(mTaskStatusListBean);
    }
    public SingleLiveData<String> getmRecordsBean() {
        return mRecordsBean = createLiveData(mRecordsBean);
    }

}
