/*
 * Runs the work steps of a field task's detail screen against a local DAO store and a forwarding
 * HTTP API: starting the task, staging (submitting) its SOP results, and saving or loading the
 * task's JSON detail. Each local record is a FeigeTaskDetail looked up by the signed-in staffId
 * plus the task id as a string, and its detail field holds a serialized TaskDetailBean. On a weak
 * network, starting a task records the start locally with a startTime stamp. sopStaging later sees
 * that stamp and reports the start through taskStartOnNet (saveType 2) before it stages. Staging
 * uploads local photos first, then stagingData posts the procedures with the device location, and
 * a success or code 10008 deletes the local record. Results reach the UI through three
 * SingleLiveData objects and a local "feige_task_update" broadcast.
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
import com.norronex.activity.mainPage.feigetask.bean.TaskSopStaging;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.utils.FeigeNetWork;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.activity.mainPage.feigetask.utils.ImageUploadUtils;
import com.norronex.activity.mainPage.feigetask.utils.SopTypeUtils;
import com.norronex.activity.mainPage.feigetask.widget.FeigeHttpUiTips;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ThreadPoolUtils;
import com.norronex.util.ToastUtil;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-screen state shared across the start, upload and submit callbacks: the staff id that
 * scopes every DAO query, and a one-shot flag that lets only the first finishing upload path act.
 */
public class TaskDetailViewModel extends BaseKnowledgeViewModel {
    /**
     * Counters that getCount and getuploadCount reset to zero at the start of each call.
     */
    int uploadCount = 0, unUploadCount = 0;
    /**
     * Filled from the stored staff profile in the constructor and left at 0 when none is stored.
     * Every record query filters on it, so one device can keep separate records per staff member
     * for the same task.
     */
    public int staffId;
    /**
     * Receives the TaskDetailBean decoded from the stored record by loadData.
     */
    private SingleLiveData<TaskDetailBean> mTaskDetailBean;
    /**
     * Posted with null once a task start has been recorded, either locally or after the server
     * accepted it with saveType 1.
     */
    private SingleLiveData<Void> mStartWorked;
    /**
     * Posted true when a submission finishes and the local record has been removed: after a
     * successful staging call, after code 10008 from staging, or after code 10006 or 50009 from
     * the start call.
     */
    private SingleLiveData<Boolean> mSubmit;
    /**
     * One-shot latch for a staging run. staging clears it. Then whichever comes first sets it:
     * judgeNext finding every photo uploaded, or onFail. After that, later upload callbacks return
     * early, so the staging request or the failure toast happens once per run.
     */
    boolean uploadImageSucc;

    /**
     * Reads the staff profile once at construction. Every later query uses this staffId, so a
     * profile stored after the ViewModel is built is not picked up.
     */
    public TaskDetailViewModel(Application application) {
        super(application);
        MeResult meResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (meResult != null)
            staffId = meResult.getId();
    }


    /**
     * Records a task start locally without calling the server. It reloads the record itself and
     * does not read its taskDetailBean, session2 or unique2 parameters. It stamps startTime, marks
     * the detail and all its procedures HANDLING, relabels the list entry, saves, and notifies
     * observers and the task list.
     */
    public void taskStart(Activity activity, long taskId, int saveType, TaskDetailBean taskDetailBean, DaoSession session2, FeigeTaskDetail unique2) {
        DaoSession session = AppInstance.getInstance().getDaoSession();
        if (null == session) return;
        // unique() expects at most one record per staff and task id pair.
        FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskId)).build()
                .unique();
        if (unique != null) {
            // A non-empty startTime marks a start that the server has not yet been told about.
            // sopStaging checks it and reports the start before submitting.
            unique.startTime = DateUtils.getCurrentDate();
            Gson gson = new Gson();
            // Works on a decoded copy of the stored detail, not on the bean shown on screen, so
            // any edits held only in memory are not part of this save.
            TaskDetailBean taskDetailBean1 = gson.fromJson(unique.detail, TaskDetailBean.class);
            taskDetailBean1.status = "HANDLING";
            //需要更新子状态
            if (1 == SopTypeUtils.getSopType(taskDetailBean1)) {
                if (taskDetailBean1.electricalAssetList != null && taskDetailBean1.electricalAssetList != null)
                    for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean1.electricalAssetList) {
                        if (electricalAssetList != null && electricalAssetList.sopList != null)
                            for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                                if (sopList != null && sopList.electricalProcedures != null)
                                    for (TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures : sopList.electricalProcedures) {
                                        procedures.status = "HANDLING";
                                    }
                            }
                    }
            } else {
                if (taskDetailBean1.assetJobList != null && taskDetailBean1.assetJobList != null)
                    for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean1.assetJobList) {
                        if (assetJobList != null && assetJobList.sopList != null)
                            for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                                if (sopList != null && sopList.procedures != null)
                                    for (TaskDetailBean.AssetJobList.SopList.Procedures procedures : sopList.procedures) {
                                        procedures.status = "HANDLING";
                                    }
                            }
                    }
            }
            // Re-serializes the detail before the list-entry step. Any exception in the try block
            // below then leaves the detail change in place for the insertOrReplace that follows.
            unique.detail = gson.toJson(taskDetailBean1);


            //更新状态
            try {
                // Which JSON field holds the task-list entry depends on downLoadAPP. When it is
                // empty, the entry is the first record inside a whole FeigeTaskListResult.
                // Otherwise it is a single RecordsBean stored in
                // feigeTaskListResultRecordsBeanListItem.
                if (TextUtils.isEmpty(unique.downLoadAPP)) {
                    FeigeTaskListResult feigeTaskListResult2 = new Gson().fromJson(unique.feigeTaskListResultRecordsBean, new TypeToken<FeigeTaskListResult>() {
                    }.getType());
                    // Only the first record and its first task are relabeled with the in-progress
                    // name and colors. An empty list or a missing taskList throws, and the catch
                    // below swallows it.
                    if (feigeTaskListResult2 != null && feigeTaskListResult2.getRecords() != null && feigeTaskListResult2.getRecords().get(0) != null) {
                        FeigeTaskListResult.RecordsBean recordsBean = feigeTaskListResult2.getRecords().get(0);
                        recordsBean.taskList.get(0).priority.setName("处理中");
                        recordsBean.taskList.get(0).priority.setColor("#ffffff");
                        recordsBean.taskList.get(0).priority.setBgColor("#31CD7C");
                        unique.feigeTaskListResultRecordsBean = gson.toJson(feigeTaskListResult2);
                    }
                } else {
                    // Same relabeling, applied to the single stored RecordsBean, which is written
                    // back to the list-item field.
                    FeigeTaskListResult.RecordsBean recordsBean = new Gson().fromJson(unique.getFeigeTaskListResultRecordsBeanListItem(), FeigeTaskListResult.RecordsBean.class);
                    recordsBean.taskList.get(0).priority.setName("处理中");
                    recordsBean.taskList.get(0).priority.setColor("#ffffff");
                    recordsBean.taskList.get(0).priority.setBgColor("#31CD7C");
                    unique.feigeTaskListResultRecordsBeanListItem = gson.toJson(recordsBean);
                }

            } catch (Exception e) {

            }
        }
        // Saved even if the try block failed partway, so the stamped startTime and HANDLING detail
        // are kept either way.
        session.getFeigeTaskDetailDao().insertOrReplace(unique);
        getmStartWorked().postValue(null);
        // The toast goes through runOnUiThread because callers may run this method on a worker
        // thread.
        activity.runOnUiThread(() -> Toasty.normal(activity, "开始工作成功").show());
        Intent intent = new Intent();
        // The broadcast carries no extras here, unlike the one sent after a server-side start.
        intent.setAction("feige_task_update");
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);

    }


    /**
     * Entry point for submitting a task's SOP results. The DAO lookup runs on a pool thread. It
     * then either reports a pending offline start first, or goes straight to staging.
     */
    public void sopStaging(Activity activity, TaskDetailBean taskDetailBean) {
        ThreadPoolUtils.getIntance().executor(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppInstance.getInstance().getDaoSession();
                if (null == session) return;
                FeigeTaskDetail unique2 = session.getFeigeTaskDetailDao().queryBuilder()
                        .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                        .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskDetailBean.taskId)).build()
                        .unique();
                if (null != unique2) {
                    // A non-empty startTime means taskStart, or the weak-network branch of
                    // taskStartOnNet, stamped a start the server has not seen. saveType 2 makes
                    // taskStartOnNet continue into staging after the start succeeds.
                    if (!TextUtils.isEmpty(unique2.startTime)) {
                        //先去开始工作
                        taskStartOnNet(activity, taskDetailBean.taskId, 2, taskDetailBean, session, unique2);
                    } else {
                        staging(activity, taskDetailBean, session, unique2);
                    }
                } else {
                    // With no local record, staging still runs with a null unique2.
                    staging(activity, taskDetailBean, session, unique2);
                }
            }
        });
    }

    /**
     * Reports a task start. saveType 1 is a plain start that refreshes the stored record. saveType
     * 2 is the pre-submit step from sopStaging and continues into staging. On a weak network it
     * falls back to the same local-only start as taskStart, whatever saveType is.
     */
    public void taskStartOnNet(Activity activity, long taskId, int saveType, TaskDetailBean taskDetailBean, DaoSession session2, FeigeTaskDetail unique2) {
        if (!FeigeNetWork.isWeakNetwork()) {
            // The progress dialog stays open until the server answers. Both onSuccess and
            // onFailure dismiss it.
            HttpUiTips.showDialog(activity, "");

            // The request is built inside the location callback, so it is sent only after
            // LocationUtils returns coordinates from initLocations. The lat and lng go into the
            // body as numbers.
            LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
                @Override
                public void callBack(double lat, double lgt, BDLocation location) {
                    ForwardBean forwardBean = new ForwardBean();
                    forwardBean.url = "/ftc/api/v1/zyt/task/start";
                    forwardBean.method = "POST";
                    Map<String, Object> map = new HashMap<>();
                    map.put("staffId", "" + staffId);
                    map.put("taskId", taskId);
                    map.put("lat", lat);
                    map.put("lng", lgt);
                    // Reads startTime from the passed record, so unique2 must be non-null here.
                    // From sopStaging this is the locally stamped time of the offline start.
                    map.put("startTime", unique2.startTime);
                    forwardBean.body = map;
                    HttpCall.getGalaxyApiService()
                            .flyingPigeonForward(forwardBean)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    HttpUiTips.dismissDialog(activity);
                                    DaoSession session = AppInstance.getInstance().getDaoSession();
                                    if (null == session) return;
                                    Gson gson = new Gson();
                                    // The record is queried again on success, not taken from
                                    // unique2, because the stored row may have changed while the
                                    // request was in flight.
                                    FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                                            .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                                            .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskId)).build()
                                            .unique();
                                    // saveType 1 marks the stored task HANDLING the same way
                                    // taskStart does. It also writes the status into the first
                                    // task group of the list JSON.
                                    if (saveType == 1) {
                                        if (unique != null) {
                                            FeigeTaskListResult feigeTaskListResult = gson.fromJson(unique.recordsBean, new TypeToken<FeigeTaskListResult>() {
                                            }.getType());

                                            TaskStatusListBean feigeTaskListResult2 = gson.fromJson(unique.feigeTaskListResultRecordsBean, TaskStatusListBean.class);
                                            if (feigeTaskListResult2 != null && feigeTaskListResult2.taskGroupRspList != null && feigeTaskListResult2.taskGroupRspList.size() > 0) {
                                                feigeTaskListResult2.taskGroupRspList.get(0).taskStatus = "HANDLING";
                                                feigeTaskListResult2.taskGroupRspList.get(0).taskStatusDesc = "处理中";
                                            }
                                            unique.feigeTaskListResultRecordsBean = gson.toJson(feigeTaskListResult);

                                            TaskDetailBean taskDetailBean1 = gson.fromJson(unique.detail, TaskDetailBean.class);
                                            taskDetailBean1.status = "HANDLING";
                                            //需要更新子状态
                                            if (1 == SopTypeUtils.getSopType(taskDetailBean1)) {
                                                if (taskDetailBean1.electricalAssetList != null && taskDetailBean1.electricalAssetList != null)
                                                    for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean1.electricalAssetList) {
                                                        if (electricalAssetList != null && electricalAssetList.sopList != null)
                                                            for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                                                                if (sopList != null && sopList.electricalProcedures != null)
                                                                    for (TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures : sopList.electricalProcedures) {
                                                                        procedures.status = "HANDLING";
                                                                    }
                                                            }
                                                    }
                                            } else {
                                                if (taskDetailBean1.assetJobList != null && taskDetailBean1.assetJobList != null)
                                                    for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean1.assetJobList) {
                                                        if (assetJobList != null && assetJobList.sopList != null)
                                                            for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                                                                if (sopList != null && sopList.procedures != null)
                                                                    for (TaskDetailBean.AssetJobList.SopList.Procedures procedures : sopList.procedures) {
                                                                        procedures.status = "HANDLING";
                                                                    }
                                                            }
                                                    }
                                            }
                                            // The procedure tree walk matches taskStart. Sop type
                                            // 1 uses the electrical lists, other types use the
                                            // asset-job lists.
                                            unique.detail = gson.toJson(taskDetailBean1);

                                            // Clears startTime because the server now has the
                                            // start. A later sopStaging then skips the start step
                                            // and stages directly.
                                            unique.startTime = "";
                                        }
                                        session.getFeigeTaskDetailDao().insertOrReplace(unique);
                                        getmStartWorked().postValue(null);
                                        Toasty.normal(activity, "开始工作成功").show();
                                        // The extras tell receivers which task changed (workNo as
                                        // the task id string) and set isDownLoad to false.
                                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_update").putExtra("workNo", ("" + taskId)).putExtra("isDownLoad", false));

                                    } else if (saveType == 2) {
                                        if (null == session2) return;
                                        if (null != session2.getFeigeTaskDetailDao().queryBuilder()
                                                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                                                .where(FeigeTaskDetailDao.Properties.TaskId.eq(
                                                        "" + taskId)).build().unique()) {
                                            unique.startTime = "";
                                            session2.getFeigeTaskDetailDao().insertOrReplace(unique);
                                        }
                                        staging(activity, taskDetailBean, session2, unique2);
                                    }

                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    super.onFailure(code, message);
                                    HttpUiTips.dismissDialog(activity);
                                    // For codes 10006 and 50009 the server's message is shown. The
                                    // local record is deleted and observers are told that
                                    // submission finished, so the screen treats the task as
                                    // closed. Any other code keeps the record and its startTime,
                                    // so a later attempt can retry the start.
                                    if (code == 10006 || code == 50009) {
                                        Toasty.normal(activity, message).show();
                                        DaoSession session = AppInstance.getInstance().getDaoSession();
                                        if (null == session) return;
                                        FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                                                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                                                .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskId)).build()
                                                .unique();
                                        session.getFeigeTaskDetailDao().delete(unique);
                                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_update").putExtra("workNo", ("" + taskId)).putExtra("isDownLoad", false));
                                        getmSubmit().postValue(true);
                                    } else {
                                        // For saveType 2, staging does not run after this failure,
                                        // so nothing is submitted.
                                        Toasty.normal(activity, "开始工作失败").show();
                                    }

                                }
                            });
                }
            }).initLocations(activity);
        } else {
            // Weak network: does the same local-only start as taskStart. It stamps startTime, sets
            // HANDLING on the detail and procedures, and relabels the list entry. sopStaging can
            // then report the start when it next submits.
            DaoSession session = AppInstance.getInstance().getDaoSession();
            if (null == session) return;
            FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                    .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                    .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskId)).build()
                    .unique();
            if (unique != null) {
                // This stamp is what sopStaging later reads to decide that the start must still be
                // sent.
                unique.startTime = DateUtils.getCurrentDate();
                Gson gson = new Gson();
                TaskDetailBean taskDetailBean1 = gson.fromJson(unique.detail, TaskDetailBean.class);
                taskDetailBean1.status = "HANDLING";
                //需要更新子状态
                if (1 == SopTypeUtils.getSopType(taskDetailBean1)) {
                    if (taskDetailBean1.electricalAssetList != null && taskDetailBean1.electricalAssetList != null)
                        for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean1.electricalAssetList) {
                            if (electricalAssetList != null && electricalAssetList.sopList != null)
                                for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                                    if (sopList != null && sopList.electricalProcedures != null)
                                        for (TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures : sopList.electricalProcedures) {
                                            procedures.status = "HANDLING";
                                        }
                                }
                        }
                } else {
                    if (taskDetailBean1.assetJobList != null && taskDetailBean1.assetJobList != null)
                        for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean1.assetJobList) {
                            if (assetJobList != null && assetJobList.sopList != null)
                                for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                                    if (sopList != null && sopList.procedures != null)
                                        for (TaskDetailBean.AssetJobList.SopList.Procedures procedures : sopList.procedures) {
                                            procedures.status = "HANDLING";
                                        }
                                }
                        }
                }
                unique.detail = gson.toJson(taskDetailBean1);
                //更新状态
                try {
                    // Same choice of list field as in taskStart, decided by whether downLoadAPP is
                    // empty.
                    if (TextUtils.isEmpty(unique.downLoadAPP)) {
                        FeigeTaskListResult feigeTaskListResult = new Gson().fromJson(unique.feigeTaskListResultRecordsBean, new TypeToken<FeigeTaskListResult>() {
                        }.getType());
                        if (feigeTaskListResult != null && feigeTaskListResult.getRecords() != null && feigeTaskListResult.getRecords().get(0) != null) {
                            FeigeTaskListResult.RecordsBean recordsBean = feigeTaskListResult.getRecords().get(0);
                            recordsBean.taskList.get(0).priority.setName("处理中");
                            recordsBean.taskList.get(0).priority.setColor("#ffffff");
                            recordsBean.taskList.get(0).priority.setBgColor("#31CD7C");
                            unique.feigeTaskListResultRecordsBean = gson.toJson(feigeTaskListResult);
                        }
                    } else {
                        FeigeTaskListResult.RecordsBean recordsBean = new Gson().fromJson(unique.getFeigeTaskListResultRecordsBeanListItem(), FeigeTaskListResult.RecordsBean.class);
                        recordsBean.taskList.get(0).priority.setName("处理中");
                        recordsBean.taskList.get(0).priority.setColor("#ffffff");
                        recordsBean.taskList.get(0).priority.setBgColor("#31CD7C");
                        unique.feigeTaskListResultRecordsBeanListItem = gson.toJson(recordsBean);
                    }

                } catch (Exception e) {

                }
            }
            // Saved after the guarded block, so the detail change survives an exception in the
            // list relabeling.
            session.getFeigeTaskDetailDao().insertOrReplace(unique);
            getmStartWorked().postValue(null);
            activity.runOnUiThread(() -> Toasty.normal(activity, "开始工作成功").show());
            Intent intent = new Intent();
            intent.setAction("feige_task_update");
            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Starts a submission by uploading the task's local photos, then hands the updated bean to
     * stagingData. The progress dialog counts photos, starting from those that already have remote
     * URLs.
     */
    private void staging(Activity activity, TaskDetailBean taskDetailBean, DaoSession session2, FeigeTaskDetail unique2) {
        // Resets the one-shot latch so this run's first success or failure is acted on.
        uploadImageSucc = false;
        // total = photos still on the device (paths containing "/norronex/waterImages/") plus photos
        // already uploaded (containing "http"). Example: 3 local and 2 uploaded give total 5, and
        // progress starts at 2 of 5.
        int totalCount = this.getCount(taskDetailBean);
        totalCount += getuploadCount(taskDetailBean);
        final int total = totalCount;
        // A one-element array so the anonymous listener below can increment the count it shares
        // with this method.
        int[] uploadedCount = {getuploadCount(taskDetailBean)};
        FeigeHttpUiTips.showDialog(activity, uploadedCount[0], total);

        // Stores true in MMKV under "submit" plus the task id, for example "submit42" for task 42,
        // before any upload begins.
        MMKV.defaultMMKV().putBoolean("submit" + taskDetailBean.taskId, true);
        ThreadPoolUtils.getIntance().executor(new Runnable() {
            @Override
            public void run() {
                // Uploads run on a pool thread. ImageUploadUtils calls onSucc or onFail, and the
                // code here does not assume either is called only once.
                ImageUploadUtils.getInstance().upLoadImage(activity, taskDetailBean, session2, unique2, new ImageUploadUtils.OnImageUploadListner() {
                    @Override
                    public void onSucc(TaskDetailBean _taskDetailBean, DaoSession _session2, FeigeTaskDetail _unique2) {
                        // Post-increment shows the count before this callback and then advances
                        // it. With total 5 and 2 already uploaded, the first callback shows 2 of
                        // 5, and the next shows 3 of 5.
                        FeigeHttpUiTips.showDialog(activity, uploadedCount[0]++, total);
                        // Submits only when judgeNext finds no local photo paths left in the
                        // returned bean and the latch is still clear. Earlier callbacks just
                        // update the dialog.
                        if (judgeNext(_taskDetailBean)) return;
                        LogUtil.e("wft ", " start--》暂存接口 ");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The submit step is started on the UI thread, and stagingData
                                // first waits for a location fix.
                                stagingData(_taskDetailBean, activity, session2, unique2);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // Only the first failure in a run, or none once judgeNext has already sent
                        // the submission, dismisses the dialog and shows the upload-failed toast.
                        if (uploadImageSucc) {
                            return;
                        } else {
                            uploadImageSucc = true;
                        }
                        FeigeHttpUiTips.dismissDialog(activity);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toast("上传图片失败");
                            }
                        });
                    }
                });
            }
        });

    }

    private boolean judgeNext(TaskDetailBean taskDetailBean) {
        boolean succNet = true;
        if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
            if (taskDetailBean != null && taskDetailBean.electricalAssetList != null)
                for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean.electricalAssetList) {
                    if (electricalAssetList == null || electricalAssetList.sopList == null)
                        continue;
                    for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                        if (sopList == null || sopList.electricalProcedures == null) continue;
                        for (TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures : sopList.electricalProcedures) {
                            if (procedures == null) continue;
                            // For a single-choice procedure, only the children whose relatedOption
                            // equals the first checked option are checked. Photos under options
                            // that were not chosen do not block submission.
                            if ("单选".equals(procedures.operateName) && procedures.checkedOptionList != null && procedures.checkedOptionList.size() > 0) {
                                List<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children> children = procedures.children;
                                if (children != null && !TextUtils.isEmpty(procedures.checkedOptionList.get(0))) {
                                    for (TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children
                                            child : children) {
                                        if (procedures.checkedOptionList.get(0).equals(child.relatedOption)) {
                                            if (child == null)
                                                continue;
                                            List<String> snapList = child.snapList;
                                            if (snapList == null) continue;
                                            for (int i = 0; i < snapList.size(); i++) {
                                                if (!TextUtils.isEmpty(snapList.get(i)) && !snapList.get(i).startsWith("http")) {
                                                    succNet = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The procedure's own snapList is checked for every procedure,
                            // single-choice or not.
                            if (procedures.snapList == null) continue;
                            List<String> snapList = procedures.snapList;
                            if (snapList == null) continue;
                            for (int i = 0; i < snapList.size(); i++) {
                                if (!TextUtils.isEmpty(snapList.get(i)) && !snapList.get(i).startsWith("http")) {
                                    succNet = false;
                                }
                            }

                        }
                    }
                }
        } else {
            if (taskDetailBean != null && taskDetailBean.assetJobList != null)
                for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean.assetJobList) {
                    if (assetJobList == null || assetJobList.sopList == null) continue;
                    for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                        if (sopList == null || sopList.procedures == null) continue;
                        for (TaskDetailBean.AssetJobList.SopList.Procedures procedures : sopList.procedures) {
                            // The asset-job tree has no child procedures, so only each procedure's
                            // own snapList is checked.
                            if (procedures == null || procedures.snapList == null) continue;
                            List<String> snapList = procedures.snapList;
                            if (snapList == null) continue;
                            for (int i = 0; i < snapList.size(); i++) {
                                if (!TextUtils.isEmpty(snapList.get(i)) && !snapList.get(i).startsWith("http")) {
                                    succNet = false;
                                }
                            }

                        }
                    }
                }
        }
        // succNet is false when a local path remains, and the latch is true when a run already
        // went ahead.
        if (!succNet || uploadImageSucc) {
            return true;
        } else {
            uploadImageSucc = true;
            return false;
        }
    }

    /**
     * Waits for a location fix, then builds the TaskSopStaging body from the bean and posts it to
     * the staging endpoint. Each procedure gets the same lat and lng as strings. Success, or code
     * 10008, deletes the local record and ends the submission.
     */
    private void stagingData(TaskDetailBean taskDetailBean, Activity activity, DaoSession session2, FeigeTaskDetail unique2) {
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double lat, double lgt, BDLocation location) {
                ForwardBean forwardBean = new ForwardBean();
                forwardBean.url = "/ftc/api/v1/zyt/task/sop/staging";
                forwardBean.method = "POST";
                TaskSopStaging taskSopStaging = new TaskSopStaging();
                taskSopStaging.staffId = staffId;
                // Every body sent from here is flagged with isOffline = 1.
                taskSopStaging.isOffline = 1;
                taskSopStaging.taskId = "" + taskDetailBean.taskId;
                taskSopStaging.sopList = new ArrayList<>();
                if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
                    if (taskDetailBean.electricalAssetList != null)
                        for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean.electricalAssetList) {
                            if (electricalAssetList == null)
                                continue;
                            // Unlike judgeNext, this loop does not skip null sop lists or
                            // procedure lists, so it expects them to be present in the electrical
                            // tree.
                            for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                                TaskSopStaging.SopList sopList1 = new TaskSopStaging.SopList();
                                sopList1.sopId = "" + sopList.sopId;
                                sopList1.procedures = new ArrayList<>();
                                for (TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures : sopList.electricalProcedures) {
                                    TaskSopStaging.SopList.Procedures procedure = new TaskSopStaging.SopList.Procedures();
                                    procedure.lat = "" + lat;
                                    procedure.lng = "" + lgt;
                                    procedure.description = procedures.description;
                                    procedure.readNum = procedures.readNum;
                                    // The scanned code is sent only if FeigeUtils.getCode of it
                                    // equals qrCode. Otherwise it is sent if getCode2 of it equals
                                    // newQrCode. If neither matches, scanCode stays unset in the
                                    // body.
                                    String scanCodePro = FeigeUtils.getCode(procedures.scanCode);
                                    if (!TextUtils.isEmpty(scanCodePro)) {
                                        if (scanCodePro.equals(procedures.qrCode)) {
                                            procedure.scanCode = procedures.scanCode;
                                        } else {
                                            String scanCodePro2 = FeigeUtils.getCode2(procedures.scanCode);
                                            if (!TextUtils.isEmpty(scanCodePro2) && scanCodePro2.equals(procedures.newQrCode)) {
                                                procedure.scanCode = procedures.scanCode;
                                            }
                                        }

                                    }
                                    procedure.sequence = procedures.sequence;
                                    // Photos are attached only for procedures whose operateName is
                                    // the photo operation. snapList on other procedures is not
                                    // sent.
                                    if ("拍照".equals(procedures.operateName)) {
                                        procedure.snaps = procedures.snapList;
                                    }
                                    LogUtil.e("wft ", " " + procedures.operateName + " ----" + new Gson().toJson(procedures.checkedOptionList));
                                    procedure.pid = procedures.pid + "";
                                    procedure.checkedOptionList = procedures.checkedOptionList;
                                    sopList1.procedures.add(procedure);
                                    LogUtil.e("wft ", "  --" + new Gson().toJson(procedure));

                                    // Child procedures are added only for a single-choice
                                    // procedure that has a checked option and children.
                                    if (!"单选".equals(procedures.operateName) || procedures.checkedOptionList == null || procedures.checkedOptionList.size() <= 0 || procedures.children == null || procedures.children.size() <= 0)
                                        continue;
                                    String s = procedures.checkedOptionList.get(0);
                                    for (TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children
                                            children : procedures.children) {
                                        // A child is sent right after its parent only if its
                                        // relatedOption equals the first checked option. With
                                        // checkedOptionList ["A"] and children for "A" and "B",
                                        // only the "A" child is added.
                                        if (!s.equals(children.relatedOption))
                                            continue;
                                        TaskSopStaging.SopList.Procedures procedure2 = new TaskSopStaging.SopList.Procedures();
                                        procedure2.lat = "" + lat;
                                        procedure2.lng = "" + lgt;
                                        procedure2.description = children.description;
                                        procedure2.readNum = children.readNum;
                                        String scanCodeChild = FeigeUtils.getCode(children.scanCode);
                                        if (!TextUtils.isEmpty(scanCodeChild)) {
                                            if (scanCodeChild.equals(children.qrCode)) {
                                                procedure2.scanCode = children.scanCode;
                                            } else {
                                                String scanCodePro2 = FeigeUtils.getCode2(children.scanCode);
                                                if (!TextUtils.isEmpty(scanCodePro2) && scanCodePro2.equals(children.newQrCode)) {
                                                    procedure2.scanCode = children.scanCode;
                                                }
                                            }
                                        }
                                        procedure2.sequence = children.sequence;
                                        if ("拍照".equals(children.operateName)) {
                                            procedure2.snaps = children.snapList;
                                        }
                                        procedure2.pid = children.pid + "";
                                        procedure2.checkedOptionList = children.checkedOptionList;
                                        sopList1.procedures.add(procedure2);
                                    }

                                }
                                taskSopStaging.sopList.add(sopList1);
                            }
                        }
                } else {
                    if (taskDetailBean != null && taskDetailBean.assetJobList != null)
                        for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean.assetJobList) {
                            // Asset-job procedures send snapList whatever the operation is, and
                            // they also send checkedOperateEnumIdList as operateEnumIds. The
                            // scanned code is kept if getCode of it equals either qrCode or
                            // newQrCode. getCode2 is not used on this path.
                            if (assetJobList.sopList != null && assetJobList.sopList.size() > 0) {
                                for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                                    TaskSopStaging.SopList sopList1 = new TaskSopStaging.SopList();
                                    sopList1.sopId = "" + sopList.sopId;
                                    sopList1.procedures = new ArrayList<>();
                                    for (TaskDetailBean.AssetJobList.SopList.Procedures procedures : sopList.procedures) {
                                        TaskSopStaging.SopList.Procedures procedure = new TaskSopStaging.SopList.Procedures();
                                        procedure.lat = "" + lat;
                                        procedure.lng = "" + lgt;
                                        procedure.description = procedures.description;
                                        procedure.operateEnumIds = procedures.checkedOperateEnumIdList;
                                        procedure.readNum = procedures.readNum;
                                        String scanCodePro = FeigeUtils.getCode(procedures.scanCode);
                                        if (!TextUtils.isEmpty(scanCodePro) && (scanCodePro.equals(procedures.qrCode) || scanCodePro.equals(procedures.newQrCode))) {
                                            procedure.scanCode = procedures.scanCode;
                                        }
                                        procedure.sequence = procedures.sequence;
                                        procedure.snaps = procedures.snapList;
                                        sopList1.procedures.add(procedure);
                                    }
                                    taskSopStaging.sopList.add(sopList1);
                                }
                            }
                        }
                }
                // The finished payload is sent through the same forwarding call as the start
                // request, with url and method taken from the body.
                forwardBean.body = taskSopStaging;

                HttpCall.getGalaxyApiService()
                        .flyingPigeonForward(forwardBean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                FeigeHttpUiTips.dismissDialog(activity);
                                Toasty.normal(activity, "提交成功").show();

                                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_DETAILPAGE_OFFLINE_SUBMIT);
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, "提交成功");
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, taskSopStaging.taskId);
                                EventTracking.eventTrackingMoke(eventTrackingMap);
                                // Deletes the local record that staging was given. Its task then
                                // drops out of local storage once the server has accepted the
                                // submission.
                                session2.getFeigeTaskDetailDao().delete(unique2);
                                //发送广播请求更新
                                Intent intent = new Intent();
                                intent.setAction("feige_task_update");
                                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);

                                getmSubmit().postValue(true);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                FeigeHttpUiTips.dismissDialog(activity);
                                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_DETAILPAGE_OFFLINE_SUBMIT);
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, taskSopStaging.taskId);
                                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, "提交失败");
                                EventTracking.eventTrackingMoke(eventTrackingMap);
                                // Code 10008 is handled like a success: the server message is
                                // shown, the local record is deleted, and observers are notified.
                                // The tracking event still records a failed submit.
                                if (code == 10008) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toasty.normal(activity, message).show();
                                        }
                                    });
                                    session2.getFeigeTaskDetailDao().delete(unique2);
                                    //发送广播请求更新
                                    Intent intent = new Intent();
                                    intent.setAction("feige_task_update");
                                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                                    getmSubmit().postValue(true);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toasty.normal(activity, "提交失败").show();
                                        }
                                    });
                                }

                            }
                        });
            }
        }).initLocations(activity);
    }

    /**
     * Saves the edited bean as the record's detail JSON. It does nothing for a null bean, a taskId
     * of 0, or a task with no existing record for this staff member, so it never creates a record.
     */
    public void saveData(TaskDetailBean taskDetailBean) {
        DaoSession session = AppInstance.getInstance().getDaoSession();
        if (null == session) return;
        if (taskDetailBean == null || taskDetailBean.taskId == 0)
            return;
        FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                .where(FeigeTaskDetailDao.Properties.TaskId.eq("" + taskDetailBean.taskId)).build()
                .unique();
        if (unique != null) {
            unique.taskId = taskDetailBean.taskId + "";
            unique.detail = new Gson().toJson(taskDetailBean);
            session.getFeigeTaskDetailDao().insertOrReplace(unique);
        }
    }

    /**
     * Loads the stored detail for the given task id string and posts it to getTaskDetailBean().
     * Posting lets observers on the main thread receive it even when this runs elsewhere.
     */
    public void loadData(String taskId) {
        DaoSession session = AppInstance.getInstance().getDaoSession();
        if (null == session) return;
        if (TextUtils.isEmpty(taskId))
            return;
        FeigeTaskDetail unique = session.getFeigeTaskDetailDao().queryBuilder()
                .where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId))
                .where(FeigeTaskDetailDao.Properties.TaskId.eq(taskId)).build()
                .unique();
        TaskDetailBean taskDetailBean = new Gson().fromJson(unique.detail, TaskDetailBean.class);
        getTaskDetailBean().postValue(taskDetailBean);
    }

    /**
     * Counts photos still on the device: snap paths that contain "/norronex/waterImages/". Sop
     * type 1 uses the electrical counter and other types use the asset-job counter.
     */
    public int getCount(TaskDetailBean taskDetailBean) {
        //计数
        unUploadCount = 0;
        new Gson().toJson(taskDetailBean);
        if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
            return jidianSopUploadedImg(taskDetailBean, "/norronex/waterImages/");
        }
        return sopUploaded(taskDetailBean, "/norronex/waterImages/");
    }

    private int culunUploadCount(String toJson, String path) {
        if (toJson.indexOf(path) == -1) {
            return 0;
        } else if (toJson.indexOf(path) != -1) {
            unUploadCount++;
            culunUploadCount(toJson.substring(toJson.indexOf(path) + path.length()), path);
        }
        return unUploadCount;
    }

    /**
     * Counts photos already uploaded: snap paths that contain "http". It uses the same counters as
     * getCount, so the two results are comparable when staging adds them into a total.
     */
    public int getuploadCount(TaskDetailBean taskDetailBean) {
        //计数
        uploadCount = 0;
        new Gson().toJson(taskDetailBean);
        String url = "http";
        LogUtil.e("wft ", "url " + url);
        if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
            return jidianSopUploadedImg(taskDetailBean, url);
        }
        return sopUploaded(taskDetailBean, url);
    }

    private int sopUploaded(TaskDetailBean taskDetailBean, String url) {
        int i = 0;
        if (null == taskDetailBean || taskDetailBean.assetJobList == null || taskDetailBean.assetJobList.size() == 0)
            return i;
        for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean.assetJobList) {
            if (assetJobList == null || assetJobList.sopList == null || assetJobList.sopList.size() == 0)
                continue;
            for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                if (sopList == null || sopList.procedures == null || sopList.procedures.size() == 0)
                    continue;
                for (int j = 0; j < sopList.procedures.size(); j++) {
                    if (sopList.procedures.get(j) == null)
                        continue;
                    if (sopList.procedures.get(j).snapList == null) continue;
                    List<String> snapList = sopList.procedures.get(j).snapList;
                    if (snapList == null || snapList.size() == 0) continue;
                    for (int z = 0; z < snapList.size(); z++) {
                        if (snapList.get(z).contains(url)) i++;
                    }
                }
            }
        }
        return i;
    }


    /**
     * Counts matching paths in the electrical tree. It counts photo-operation procedures, plus,
     * for single-choice procedures, photo-operation children whose relatedOption equals the first
     * checked option. Paths on other procedure kinds are not counted.
     */
    private int jidianSopUploadedImg(TaskDetailBean taskDetailBean, String url) {
        int i = 0;
        if (null == taskDetailBean || taskDetailBean.electricalAssetList == null || taskDetailBean.electricalAssetList.size() == 0)
            return i;
        for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean.electricalAssetList) {
            if (electricalAssetList == null || electricalAssetList.sopList == null || electricalAssetList.sopList.size() == 0)
                continue;
            for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                if (sopList == null || sopList.electricalProcedures == null || sopList.electricalProcedures.size() == 0)
                    continue;
                for (int j = 0; j < sopList.electricalProcedures.size(); j++) {
                    // A photo procedure's own snapList is counted only when operateName is the
                    // photo operation.
                    if (sopList.electricalProcedures.get(j) != null && sopList.electricalProcedures.get(j).snapList != null && sopList.electricalProcedures.get(j).operateName.equals("拍照")) {
                        List<String> snapList = sopList.electricalProcedures.get(j).snapList;
                        if (snapList == null || snapList.size() <= 0) continue;
                        for (int z = 0; z < snapList.size(); z++) {
                            LogUtil.e("wft " + url, " 1 count snapList " + snapList.get(z));
                            if (snapList.get(z).contains(url)) {
                                i++;
                                LogUtil.e("wft " + url, " 1 count " + i);
                            }
                        }
                    } else if ((sopList.electricalProcedures.get(j) != null && sopList.electricalProcedures.get(j).snapList != null) || (sopList.electricalProcedures.get(j) == null || "单选".equals(sopList.electricalProcedures.get(j).operateName))) {
                        // Other procedures reach the counting below only when they are
                        // single-choice and have children and a non-empty first checked option.
                        if ("单选".equals(sopList.electricalProcedures.get(j).operateName)) {
                            List<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children> children = sopList.electricalProcedures.get(j).children;
                            if (children == null || children.size() <= 0 || sopList.electricalProcedures.get(j).checkedOptionList == null || TextUtils.isEmpty(sopList.electricalProcedures.get(j).checkedOptionList.get(0)))
                                continue;
                            for (int k = 0; k < children.size(); k++) {
                                if (sopList.electricalProcedures.get(j).checkedOptionList.get(0).equals(children.get(k).relatedOption)) {
                                    // Inside a selected option, only children that are themselves
                                    // photo operations add to the count.
                                    if (children.get(k).operateName.equals("拍照")) {
                                        List<String> snapList = children.get(k).snapList;
                                        if (snapList == null || snapList.size() <= 0)
                                            continue;
                                        for (int z = 0; z < snapList.size(); z++) {
                                            if (snapList.get(z).contains(url)) {
                                                i++;
                                                LogUtil.e("wft " + url, " 2 count " + i);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }
        }
        return i;
    }

    private int culUploadCount(String toJson, String path) {
        if (toJson.indexOf(path) == -1) {
            return 0;
        } else if (toJson.indexOf(path) != -1) {
            uploadCount++;
            culUploadCount(toJson.substring(toJson.indexOf(path) + path.length()), path);
        }
        return uploadCount;
    }

    /**
     * Each getter passes its current field to createLiveData and stores what comes back. Later
     * calls and the posts in this class then go through that same stored field.
     */
    public SingleLiveData<TaskDetailBean> getTaskDetailBean() {
        return mTaskDetailBean = createLiveData(mTaskDetailBean);
    }

    public SingleLiveData<Void> getmStartWorked() {
        return mStartWorked = createLiveData(mStartWorked);
    }

    public SingleLiveData<Boolean> getmSubmit() {
        return mSubmit = createLiveData(mSubmit);
    }

}
