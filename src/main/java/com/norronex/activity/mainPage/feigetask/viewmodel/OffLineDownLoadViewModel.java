/*
 * Fetches the details of pending cyclic tasks one after another and saves them to the local
 * database for offline use. It also keeps three observable lists for the screen: unstarted,
 * finished, and one more. getDownLoadTask gets a location and then asks the server for waiting
 * tasks. It splits them against the rows already stored for this staff member: stored rows become
 * the finished list and the rest become the unstarted list. downLoadTask then works through the
 * unstarted list, moving each item through the status codes and calling itself again after each
 * response until nothing is queued. The cancel flag is checked at the start of each call.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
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

/**
 * Lists are posted with postValue, so observers receive them on the main thread even when
 * callbacks run elsewhere.
 */
public class OffLineDownLoadViewModel extends BaseKnowledgeViewModel {

    private SingleLiveData<List<FeigeTaskListResult.RecordsBean>> mUnstartListLiveData;
    private SingleLiveData<List<FeigeTaskListResult.RecordsBean>> mFinishDownLoadListLiveData;
    private SingleLiveData<List<FeigeTaskListResult.RecordsBean>> mDownLoadDataListLiveData;
    /**
     * Stays 0 when no cached profile exists; it is sent as a query value and used as the database
     * filter.
     */
    private int staffId;
    /**
     * Read only at the top of downLoadTask, so setting it stops the chain before the next item is
     * started; a request already in flight still completes and saves its result.
     */
    private boolean cancle;
    private Gson gson;

    public OffLineDownLoadViewModel(Application application) {
        super(application);
        // The profile is read once here, so a later change of signed-in staff needs a new view
        // model.
        MeResult me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        if (me != null) {
            staffId = me.getId();
        }
        gson = new Gson();
    }

    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws.
     */
    public void setCancle(Boolean cancle) {
        this.cancle = cancle;
    }

    /**
     * Takes one item per call: the first item whose status is not 4 becomes the active one (2),
     * and every other such item is queued (1). For statuses [4, 1, 1] this gives [4, 2, 1] with
     * index 1. Each response callback then either removes or fails that item and calls this method
     * again while any item is still 1. Every call re-marks the list, so the same list object must
     * be passed each time.
     */
    public void downLoadTask(List<FeigeTaskListResult.RecordsBean> recordsBeans) {
        if (cancle) {
            return;
        }
        FeigeTaskListResult.RecordsBean lastRecordsBean = null;
        boolean isNeedDown = true;
        // A one-element array so the anonymous observer can read the position chosen in the loop.
        final int[] index = {0};
        // Status 4 marks a failed item; every other item is queued (1) and the first of them is started (2)
        for (int i = 0; i < recordsBeans.size(); i++) {
            if ((recordsBeans.get(i).taskList.get(0).downLoadStatus != 4)) {
                recordsBeans.get(i).taskList.get(0).downLoadStatus = 1;
            }
            if (recordsBeans.get(i).taskList.get(0).downLoadStatus != 4 && isNeedDown) {
                index[0] = i;
                isNeedDown = false;
                recordsBeans.get(i).taskList.get(0).downLoadStatus = 2;
                lastRecordsBean = recordsBeans.get(i);
            }
        }
        LogUtil.e("wft ---", " 111--- " + new Gson().toJson(recordsBeans));
        // Publishes the re-marked statuses before the request, so the active row shows as in
        // progress.
        getmUnstartListLiveData().postValue(recordsBeans);
        ForwardBean bean = new ForwardBean();
        bean.url = "/ftc/api/v1/zyt/task/detail";
        bean.method = "GET";
        Map params = new HashMap<>();
        params.put("staffId", "" + staffId);
        // If no item was chosen, lastRecordsBean is null, the put throws, and the query is sent
        // without taskId.
        try {
            params.put("taskId", lastRecordsBean.taskList.get(0).getTaskId());
        } catch (Exception e) {
        }
        bean.query = params;
        // An effectively-final copy for capture by the observer below.
        FeigeTaskListResult.RecordsBean finalRecordsBean = lastRecordsBean;
        HttpCall.getGalaxyApiService()
                .flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Expects the finished list to already hold a list, as groupList posts one
                        // before downloads start.
                        List<FeigeTaskListResult.RecordsBean> recordsBeans1 = getmFinishDownLoadListLiveData().getValue();
                        finalRecordsBean.taskList.get(0).downLoadStatus = 3;
                        recordsBeans1.add(finalRecordsBean);
                        getmFinishDownLoadListLiveData().postValue(recordsBeans1);
                        // Removing the item shifts the later items down; the next call recomputes
                        // the index, so the stale value is not reused.
                        FeigeTaskListResult.RecordsBean tempRecordsBean = recordsBeans.remove(index[0]);
                        FeigeTaskDetail feigeTaskDetail = new FeigeTaskDetail();
                        feigeTaskDetail.setTaskId("" + finalRecordsBean.taskList.get(0).getTaskId());
                        // The raw response is stored as JSON. downLoadAPP "1" marks rows written
                        // here, and groupList uses it to choose which column to deserialize.
                        feigeTaskDetail.setDetail(gson.toJson(o));
                        feigeTaskDetail.setDownLoadAPP("1");
                        try {
                            LogUtil.e("wft ---", " gson.toJson(o)--- " + gson.toJson(o));
                            // A round trip through JSON converts the untyped response into
                            // TaskDetailBean.
                            TaskDetailBean taskDetailBean = gson.fromJson(gson.toJson(o), TaskDetailBean.class);
                            if (taskDetailBean != null) {
                                TaskStatusListBean taskStatusListBean = new TaskStatusListBean();
                                taskStatusListBean.taskPackageName = finalRecordsBean.taskList.get(0).taskName;
                                TaskStatusListBean.TaskGroupRspList taskGroupRspList = new TaskStatusListBean.TaskGroupRspList();
                                taskGroupRspList.taskName = taskDetailBean.taskName;
                                taskGroupRspList.taskStatus = taskDetailBean.status;
                                taskGroupRspList.taskId = finalRecordsBean.taskList.get(0).getTaskId();
                                if (taskStatusListBean.taskGroupRspList == null) {
                                    taskStatusListBean.taskGroupRspList = new ArrayList<>();
                                }
                                // Finds the plan start time. Inside each module the first data
                                // entry with that name wins and the loop moves to the next module,
                                // so a later module that has the field overwrites an earlier one.
                                List<TaskDetailBean.ModuleList> moduleLists = taskDetailBean.moduleList;
                                if (moduleLists != null) {
                                    outer:
                                    for (int ii = 0; ii < moduleLists.size(); ii++) {
                                        List<TaskDetailBean.ModuleList.DataList> dataLists = taskDetailBean.moduleList.get(ii).dataList;
                                        if (dataLists != null) {
                                            for (TaskDetailBean.ModuleList.DataList dataList : dataLists) {
                                                if ("workorder_plan_starttime".equals(dataList.name)) {
                                                    // Calls toString on value, so an entry with that
                                                    // name and a null value throws and is caught below,
                                                    // skipping the save.
                                                    taskGroupRspList.planStartTime = dataList.value.toString();
                                                    continue outer;
                                                }
                                            }
                                        }
                                    }
                                }
                                // The status record always holds exactly one group entry,
                                // describing this single task.
                                taskStatusListBean.taskGroupRspList.add(taskGroupRspList);
                                feigeTaskDetail.setTaskStatusListBean(gson.toJson(taskStatusListBean));
                            }
                            feigeTaskDetail.staffId = staffId;
                            // The exact record shown in the list is stored so groupList can
                            // rebuild the finished row without the server.
                            feigeTaskDetail.setFeigeTaskListResultRecordsBeanListItem(gson.toJson(tempRecordsBean));
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            if (daoSession != null) {
                                // insertOrReplace keys on the DAO's primary key, so downloading
                                // the same task again overwrites its row instead of adding one.
                                daoSession.getFeigeTaskDetailDao().insertOrReplace(feigeTaskDetail);
                            }
                            String id = finalRecordsBean.taskList.get(0).getTaskPackageId() + "";
                            if (TextUtils.isEmpty(id)) {
                                id = "-1";
                            }
                            // Runs only when the save above did not throw. Any exception earlier
                            // in this block skips both the database write and the process report.
                            recordProcess(finalRecordsBean.taskList.get(0).getTaskId() + "", id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A status 1 item still left means more work, so recursion continues;
                        // otherwise the list, now without the saved item, is posted as final.
                        boolean isDown = false;
                        if (recordsBeans != null && recordsBeans.size() > 0) {
                            for (int ii = 0; ii < recordsBeans.size(); ii++) {
                                if ((recordsBeans.get(ii).taskList.get(0).downLoadStatus == 1)) {
                                    downLoadTask(recordsBeans);
                                    isDown = true;
                                    break;
                                }
                            }
                        }
                        if (!isDown) {
                            getmUnstartListLiveData().postValue(recordsBeans);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the item stays in the list but is set to 4, so the next call
                        // skips it instead of retrying it forever.
                        boolean isDown = false;
                        if (recordsBeans != null && recordsBeans.size() > 0) {
                            for (int ii = 0; ii < recordsBeans.size(); ii++) {
                                // Items before the chosen index are all 4 and the ones after it
                                // are 1. The loop therefore reaches the index and marks it before
                                // it can break on a queued item.
                                if (ii == index[0]) {
                                    recordsBeans.get(ii).taskList.get(0).downLoadStatus = 4;
                                }
                                LogUtil.e("wft ---", " 333--- " + gson.toJson(recordsBeans.get(ii)));
                                if ((recordsBeans.get(ii).taskList.get(0).downLoadStatus == 1)) {
                                    downLoadTask(recordsBeans);
                                    isDown = true;
                                    break;
                                }
                            }
                        }
                        if (!isDown) {
                            getmUnstartListLiveData().postValue(recordsBeans);
                        }
                    }
                });
    }

    /**
     * Reports the download to the server and then broadcasts a local "feige_task_download" intent.
     * The broadcast is sent on success and on failure alike, so listeners learn of the saved task
     * either way.
     */
    private void recordProcess(String taskId, String taskPackegeId) {
        ForwardBean bean = new ForwardBean();
        bean.url = "/ftc/api/v1/zyt/task/record/process";
        bean.method = "POST";
        Map params = new HashMap<>();
        params.put("staffId", "" + staffId);
        params.put("taskId", taskId);
        bean.body = params;
        HttpCall.getGalaxyApiService()
                .flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // workNo falls back to the task id only when the package id string is
                        // empty; isDownLoad is always true.
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_download").putExtra("workNo", TextUtils.isEmpty(taskPackegeId) ? taskId : taskPackegeId).putExtra("isDownLoad", true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_download").putExtra("workNo", TextUtils.isEmpty(taskPackegeId) ? taskId : taskPackegeId).putExtra("isDownLoad", true));
                    }
                });
    }

    /**
     * The task list request waits for the location result, and the coordinates become the lat and
     * lng query values.
     */
    public void getDownLoadTask(Activity activity) {
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double latitude, double longitude, BDLocation bdLocation) {
                LogUtil.e("wft ", " lat " + latitude + " lgt " + longitude);
                groupList(activity, latitude, longitude);
            }
        }).initLocations(activity);
    }

    /**
     * Requests up to 1000 waiting cyclic tasks in a single page, with a blocking dialog shown
     * until the response arrives.
     */
    private void groupList(Activity activity, double latitude, double longitude) {
        ForwardBean bean = new ForwardBean();
        bean.url = "/ftc/api/v1/zyt/task/group/list";
        bean.method = "GET";
        Map params = new HashMap<>();
        params.put("taskStatus", "waiting_start");
        params.put("taskType", "CYCLE");
        params.put("staffId", "" + staffId);
        params.put("current", "1");
        params.put("size", "1000");
        params.put("searchName", "");
        params.put("lat", latitude + "");
        params.put("lng", longitude + "");
        params.put("showDuty", true);
        bean.query = params;
        HttpUiTips.showDialog(activity, "");
        HttpCall.getGalaxyApiService()
                .flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(activity, false) {
                    @Override
                    public void onSuccess(Object o) {
                        HttpUiTips.dismissDialog(activity);
                        String response = gson.toJson(o);
                        // Another JSON round trip, this time to turn the untyped response into a
                        // FeigeTaskListResult.
                        FeigeTaskListResult feigeTaskListResult = gson.fromJson(response, new TypeToken<FeigeTaskListResult>() {
                        }.getType());
                        List<FeigeTaskListResult.RecordsBean> records = feigeTaskListResult.getRecords();
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        if (daoSession != null) {
                            // Only rows saved for the current staffId are read, so another user's
                            // downloads on the same device are not shown.
                            List<FeigeTaskDetail> feigeTaskDetails = daoSession.getFeigeTaskDetailDao().queryBuilder().where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId)).list();
                            LogUtil.e("wft ", "feigeTaskDetails list " + (feigeTaskDetails == null) + " size " + feigeTaskDetails.size());
                            List<FeigeTaskListResult.RecordsBean> recordsBeanList = new ArrayList<>();
                            for (int ii = 0; ii < feigeTaskDetails.size(); ii++) {
                                FeigeTaskListResult.RecordsBean recordsBean = null;
                                // An empty downLoadAPP means the row came from elsewhere and holds
                                // a whole result, so its first record is taken. Rows written by
                                // downLoadTask hold a single record instead.
                                if (TextUtils.isEmpty(feigeTaskDetails.get(ii).downLoadAPP)) {
                                    Gson gson = new Gson();
                                    FeigeTaskListResult resultNew = gson.fromJson(feigeTaskDetails.get(ii).getRecordsBean(), FeigeTaskListResult.class);
                                    LogUtil.e("wft ", "-->" + resultNew.getRecords().get(0).taskList.get(0).getTaskId());
                                    recordsBean = resultNew.getRecords().get(0);
                                } else {
                                    Gson gson = new Gson();
                                    recordsBean = gson.fromJson(feigeTaskDetails.get(ii).getFeigeTaskListResultRecordsBeanListItem(), FeigeTaskListResult.RecordsBean.class);
                                    LogUtil.e("wft ", "11-->getTaskId " + recordsBean.taskList.get(0).getTaskId());
                                }
                                // Every stored row is shown as finished (3), whatever status it
                                // had when it was saved.
                                recordsBean.taskList.get(0).downLoadStatus = 3;
                                // Task packages are left out of the finished list here, matching
                                // the filter applied to the server list next.
                                if (!recordsBean.isTaskPackage)
                                    recordsBeanList.add(recordsBean);
                            }
                            getmFinishDownLoadListLiveData().postValue(recordsBeanList);
                            if (records != null && records.size() > 0) {
                                // Decrementing ii after a removal re-checks the element that
                                // shifted into the same slot.
                                for (int ii = 0; ii < records.size(); ii++) {
                                    if (records.get(ii).isTaskPackage) {
                                        records.remove(ii);
                                        ii--;
                                    }
                                }
                            }
                            // Drops server tasks that are already stored. The ids are compared as
                            // strings because taskId was saved as "" + id.
                            if (records != null && feigeTaskDetails != null && records.size() > 0 && feigeTaskDetails.size() > 0) {
                                for (int ii = 0; ii < feigeTaskDetails.size(); ii++) {
                                    for (int j = 0; j < records.size(); j++) {
                                        if (("" + records.get(j).taskList.get(0).getTaskId()).equals(feigeTaskDetails.get(ii).taskId)) {
                                            records.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }
                        }
                        // Posted outside the session check, so without a database the server list
                        // is shown unfiltered, task packages included.
                        getmUnstartListLiveData().postValue(records);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // When the list request fails, only the finished list is rebuilt from
                        // storage, and the unstarted list is left as it was.
                        super.onFailure(code, msg);
                        HttpUiTips.dismissDialog(activity);
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        if (daoSession != null) {
                            List<FeigeTaskDetail> feigeTaskDetails = daoSession.getFeigeTaskDetailDao().queryBuilder().where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId)).list();
                            List<FeigeTaskListResult.RecordsBean> recordsBeanList = new ArrayList<>();
                            // Unlike the success path, this path does not remove task packages
                            // from the finished list.
                            for (int i = 0; i < feigeTaskDetails.size(); i++) {
                                FeigeTaskListResult.RecordsBean recordsBean = null;
                                if (TextUtils.isEmpty(feigeTaskDetails.get(i).downLoadAPP)) {
                                    FeigeTaskListResult resultNew = gson.fromJson(feigeTaskDetails.get(i).getRecordsBean(), FeigeTaskListResult.class);
                                    recordsBean = resultNew.getRecords().get(0);
                                    recordsBean.taskList.get(0).downLoadStatus = 3;
                                    recordsBeanList.add(recordsBean);
                                } else {
                                    recordsBean = gson.fromJson(feigeTaskDetails.get(i).getFeigeTaskListResultRecordsBeanListItem(), FeigeTaskListResult.RecordsBean.class);
                                    recordsBean.taskList.get(0).downLoadStatus = 3;
                                    recordsBeanList.add(recordsBean);
                                }
                            }
                            getmFinishDownLoadListLiveData().postValue(recordsBeanList);
                        }
                    }
                });
    }

    /**
     * Each getter stores createLiveData's result back into its field, so later calls pass the
     * cached instance along.
     */
    public SingleLiveData<List<FeigeTaskListResult.RecordsBean>> getmDownLoadDataListLiveData() {
        return mDownLoadDataListLiveData = createLiveData(mDownLoadDataListLiveData);
    }

    public SingleLiveData<List<FeigeTaskListResult.RecordsBean>> getmUnstartListLiveData() {
        return mUnstartListLiveData = createLiveData(mUnstartListLiveData);
    }

    public SingleLiveData<List<FeigeTaskListResult.RecordsBean>> getmFinishDownLoadListLiveData() {
        return mFinishDownLoadListLiveData = createLiveData(mFinishDownLoadListLiveData);
    }
}
