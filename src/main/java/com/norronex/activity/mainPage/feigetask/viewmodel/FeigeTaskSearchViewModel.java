/*
 * Searches tasks for the signed-in staff member and publishes the results through a single live
 * data stream. A search first waits for a location fix and then sends a forwarded GET request
 * carrying paging, location, status filters and the search term. Records that come back are
 * compared with the task rows saved in the local database, and any match gets an offline tag. When
 * the request fails with code -1, the same stream is filled instead from the local database: QR
 * searches match an exact asset code after the user closes a dialog, and text searches match a
 * task name or id right away. The staffId loaded in the constructor is shared state used both as a
 * request parameter and as the database filter.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.mainPage.feigetask.ILocationCallBack;
import com.norronex.activity.mainPage.feigetask.LocationUtils;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;

import es.dmoral.toasty.Toasty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on KnowledgeSpaceViewModel, whose createLiveData supplies the stream that every search
 * path posts to. Network results, local fallbacks and the null posted on other errors all go
 * through getSearchTaskLiveData.
 */
public class FeigeTaskSearchViewModel extends KnowledgeSpaceViewModel {

    /**
     * Holds the current search result stream and is reassigned on each call to
     * getSearchTaskLiveData. The view observes it to get either a list of records or null.
     */
    private SingleLiveData<List<FeigeTaskListResult.RecordsBean>> mSearchTaskLiveData;

    /**
     * The order here matters. staffId has to be loaded before any search runs, because the request
     * and every database query read it.
     */
    public FeigeTaskSearchViewModel(Application application) {
        super(application);
        // Fills staffId from the stored profile. If no profile is saved, staffId keeps its default
        // of 0, so requests send "0" and database queries match rows saved with staff id 0.
        getMObile(application);
        mSearchTaskLiveData = getSearchTaskLiveData();
    }


    /**
     * Set only by getMObile. Sent as the staffId query parameter and used in every
     * FeigeTaskDetailDao query as the StaffId filter.
     */
    private int staffId;

    /**
     * Registers a location callback on the shared LocationUtils instance and then starts locating.
     * The request is built and sent only inside that callback, so no search happens without a
     * location fix. current is the page number, word is the scanned code sent online, asset_code
     * is the code matched offline, and keySearch is the text term.
     */
    public void workorderSearch(TaskFilterBean taskFilterBean, boolean isQrcode, String asset_code, String word, String
            keySearch, int current, Activity activity) {
        // A new callback is set for each search, so the latest call's parameters (filters, page,
        // activity) are the ones used when the location arrives.
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double lat, double lgt, BDLocation location) {
                // The request goes through a forwarding endpoint. The bean carries the target
                // path, the HTTP method and the query map, and the real API call is made on the
                // server side.
                ForwardBean forwardBean = new ForwardBean();
                forwardBean.url = "/ftc/api/v1/zyt/task/group/list";
                forwardBean.method = "GET";
                // Every value is turned into a string by concatenation, except the two boolean
                // flags, which are put in as Boolean objects.
                Map<String, Object> params = new HashMap<>();
                // For example, current 2 is sent as "2". The page size is fixed at "10".
                params.put("current", current + "");
                params.put("size", "10");
                params.put("staffId", staffId + "");
                // Doubles are concatenated directly, so a latitude of 31.2 is sent as "31.2". The
                // callback's longitude argument is sent under the key "lng".
                params.put("lat", lat + "");
                params.put("lng", lgt + "");
                // A comma-joined list of the selected statuses, or an empty string when none is
                // selected. See getKeyType for how it is built.
                params.put("globalSearchStatus", getKeyType(taskFilterBean));
                params.put("projectCode", taskFilterBean.projectCode);
                // A QR search sends the URL-encoded scanned code as warImageCode, and a text
                // search sends keySearch as searchName. The other field is left out.
                if (isQrcode) {
                    params.put("warImageCode", URLEncoder.encode(word));
                } else {
                    params.put("searchName", keySearch);
                }
                //当前任务
                if (taskFilterBean.isMyTask) {
                    params.put("selfFlag", taskFilterBean.isMyTask);
                } else {
                    params.put("selfFlag", taskFilterBean.isMyTask);
                }
                //合作任务
                if (taskFilterBean.isCooperationFlag) {
                    params.put("cooperationFlag", taskFilterBean.isCooperationFlag);

                } else {
                    params.put("cooperationFlag", taskFilterBean.isCooperationFlag);

                }
                // The finished map is attached only after all optional keys are added, because
                // only one of warImageCode and searchName is present.
                forwardBean.query = params;
                // RxObservableUtils.applySchedulers2 chooses the threads. BaseObserver turns the
                // response into either onSuccess or onFailure with a numeric code.
                HttpCall.getGalaxyApiService()
                        .flyingPigeonForward(forwardBean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                HttpUiTips.dismissDialog(activity);
                                // The payload comes in as an untyped Object. Serialising it back
                                // to JSON and parsing with a TypeToken turns it into a typed
                                // FeigeTaskListResult.
                                Gson gson = new Gson();
                                FeigeTaskListResult taskListResult = gson.fromJson(gson.toJson(data), new
                                        TypeToken<FeigeTaskListResult>() {
                                        }.getType());
                                // Changes the records in place, adding offline tags and clearing
                                // buttons for downloaded tasks, before the list is posted. This
                                // call has to come before postValue so observers see the tagged
                                // records.
                                findLocalData(taskListResult);
                                getSearchTaskLiveData().postValue(taskListResult.getRecords());
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Code -1 is handled as no network, as the existing comment says.
                                // QR searches fall back to matching asset codes, and text searches
                                // fall back to matching names and ids.
                                if (isQrcode) {
                                    //无网络情况下筛选本地
                                    if (-1 == code) {
                                        // Shows a dialog first. The local asset-code search runs
                                        // only when its positive button is pressed.
                                        localData(activity, asset_code);
                                    } else {
                                        // For any other failure code, the base observer's handling
                                        // runs first, then null is posted so the view can end its
                                        // loading state.
                                        super.onFailure(code, message);
                                        getSearchTaskLiveData().postValue(null);
                                    }
                                } else {
                                    if (-1 == code) {

                                        // Unlike the QR path, the text path shows a toast and
                                        // searches local data right away, with no confirmation
                                        // step.
                                        Toasty.normal(activity, "当前网络异常，只能搜索到" +
                                                "己离线下载的任务").show();
                                        //显示已经下载的离线包
                                        loadLocalData(keySearch);
                                    } else {
                                        super.onFailure(code, message);
                                        getSearchTaskLiveData().postValue(null);
                                    }
                                }
                            }
                        });
            }
        }).initLocations(activity);

    }

    /**
     * 加载本地已下载的数据
     */
    private void loadLocalData(String key) {
        // Collects the matches from the offline task rows that belong to staffId. If there is no
        // DaoSession, this stays empty and an empty list is still posted.
        List<FeigeTaskListResult.RecordsBean> recordsBeanLists = new ArrayList<>();
        // The database session can be null. In that case every query is skipped.
        DaoSession mDaoSession = AppInstance.getInstance().getDaoSession();
        if (mDaoSession != null) {
            Gson gson = new Gson();
            List<FeigeTaskDetail> feigeTaskDetails =
                    mDaoSession.getFeigeTaskDetailDao()
                            .queryBuilder()
                            .where(FeigeTaskDetailDao
                                    .Properties
                                    .StaffId.eq(staffId))
                            .list();
            // Maps a task package id to the stored JSON for that package. Because put overwrites,
            // when rows share a package id only the last row read is kept, so each package is
            // added once.
            Map<String, String> map = new HashMap<>();
            for (FeigeTaskDetail taskDetail : feigeTaskDetails) {
                // 任务包数据
                if (!TextUtils.isEmpty(taskDetail.taskPackageId) && !"-1".equals(taskDetail.taskPackageId)) {
                    // Package rows are collected no matter what the search key is. They are parsed
                    // and added after the loop, so they appear in the results even when the key is
                    // empty.
                    map.put(taskDetail.getTaskPackageId() + "",
                            TextUtils.isEmpty(taskDetail.downLoadAPP) ?
                                    taskDetail.feigeTaskListResultRecordsBean :
                                    taskDetail.feigeTaskListResultRecordsBeanListItem
                    );
                } else {
                    // 正常数据
                    if (TextUtils.isEmpty(taskDetail.downLoadAPP)) {
                        // Rows with no downLoadAPP value store a whole list result. Rows with a
                        // downLoadAPP value store one record in the ListItem column, which the
                        // else branch handles.
                        FeigeTaskListResult taskListResult = gson.fromJson(taskDetail
                                .feigeTaskListResultRecordsBean, new TypeToken<FeigeTaskListResult>() {
                        }.getType());
                        List<FeigeTaskListResult.RecordsBean> recordsBeans = taskListResult.getRecords();
                        // Only the first task of each record is tested. Once one record matches,
                        // the whole parsed page from that row is added and the loop over records
                        // stops.
                        for (int i = 0; i < recordsBeans.size(); i++) {
                            if (recordsBeans.get(i).taskList != null && recordsBeans.get(i).taskList.size() > 0) {
                                FeigeTaskListResult.RecordsBean.TaskListBean taskListBean = recordsBeans.get(i)
                                        .taskList.get(0);
                                if (taskListBean != null && !TextUtils.isEmpty(key)) {
                                    // This is a substring match on the task name or the task id as
                                    // text. For example, key "12" matches taskId 3120 or the name
                                    // "Pump 12 check". An empty key matches no non-package row.
                                    if (taskListBean.taskName.contains(key) || (taskListBean.getTaskId() + "").contains(key)) {
                                        recordsBeanLists.addAll(recordsBeans);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A single stored record is parsed and, if its first task matches the key
                        // the same way, added on its own.
                        FeigeTaskListResult.RecordsBean recordsBean = gson.fromJson(taskDetail
                                .feigeTaskListResultRecordsBeanListItem, new TypeToken<FeigeTaskListResult
                                .RecordsBean>() {
                        }.getType());
                        if (recordsBean != null && recordsBean.taskList != null && recordsBean.taskList.size() > 0) {
                            FeigeTaskListResult.RecordsBean.TaskListBean taskListBean = recordsBean.taskList.get(0);
                            if (taskListBean != null && !TextUtils.isEmpty(key)) {
                                if (taskListBean.taskName.contains(key) || (taskListBean.getTaskId() + "").contains
                                        (key)) {
                                    recordsBeanLists.add(recordsBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Each kept package JSON is parsed as a full list result, and all of its records are
            // added.
            for (String taskPackageId : map.keySet()) {
                FeigeTaskListResult tpr = gson.fromJson(map.get(taskPackageId),
                        new TypeToken<FeigeTaskListResult>() {
                        }.getType());
                if (tpr != null) {
                    recordsBeanLists.addAll(tpr.getRecords());
                }
            }
        }
        if (recordsBeanLists != null) {
            // Every local result is marked offline. If a record has at least one task, its first
            // task also gets the offline tag, and the record's buttons are cleared.
            for (int i = 0; i < recordsBeanLists.size(); i++) {
                //本地任务标识
                recordsBeanLists.get(i).isOffline = true;
                //本地任务数据添加离线标签
                List<FeigeTaskListResult.RecordsBean.TaskListBean> taskListRecords = recordsBeanLists.get
                        (i).taskList;
                // The tag list is created when it is missing and then assigned back to the task,
                // so the tag is kept even when tags started out null.
                if (taskListRecords.size() > 0) {
                    List<FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean> tagsList = taskListRecords.get
                            (0).tags;
                    if (tagsList == null) {
                        tagsList = new ArrayList<>();
                    }
                    tagsList.add(new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作",
                            "#8E8E93", "#E5E5E5"));
                    taskListRecords.get(0).tags = tagsList;
                    //没网情况下离线只显示离线标签，隐藏按钮
                    recordsBeanLists.get(i).buttons = null;
                }
            }
            // The local results are posted whether or not anything matched. An empty list means no
            // downloaded task fits the key.
            getSearchTaskLiveData().postValue(recordsBeanLists);
        }
    }

    /**
     * The offline fallback for QR searches. key is the asset code, and a row matches only when
     * that exact code is in the first task's assetCodes.
     */
    private void localData(Activity activity, String key) {
        CommonDialog commonDialog = new CommonDialog(activity);
        // A single-button dialog. Nothing is searched or posted until the user presses the
        // positive button.
        commonDialog.setSingle(true)
                .setTitle("提示")
                .setMessage("当前网络异常，只能搜索到己离线下载的任务")
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Works like loadLocalData, but compares codes with exact string equality
                        // instead of using a substring test on the name or id.
                        List<FeigeTaskListResult.RecordsBean> recordsBeanLists = new ArrayList<>();
                        DaoSession mDaoSession = AppInstance.getInstance().getDaoSession();
                        if (mDaoSession != null) {
                            Gson gson = new Gson();
                            List<FeigeTaskDetail> feigeTaskDetails =
                                    mDaoSession.getFeigeTaskDetailDao()
                                            .queryBuilder()
                                            .where(FeigeTaskDetailDao
                                                    .Properties
                                                    .StaffId.eq(staffId))
                                            .list();
                            // Package rows are grouped by package id and added without checking
                            // the code, the same as in the text fallback.
                            Map<String, String> map = new HashMap<>();
                            for (FeigeTaskDetail taskDetail : feigeTaskDetails) {
                                // 任务包数据
                                if (!TextUtils.isEmpty(taskDetail.taskPackageId) &&
                                        !"-1".equals(taskDetail.taskPackageId)) {
                                    map.put(taskDetail.taskPackageId + "",
                                            TextUtils.isEmpty(taskDetail.downLoadAPP) ?
                                                    taskDetail.feigeTaskListResultRecordsBean :
                                                    taskDetail.feigeTaskListResultRecordsBeanListItem
                                    );
                                } else {
                                    // 正常数据
                                    if (TextUtils.isEmpty(taskDetail.downLoadAPP)) {
                                        FeigeTaskListResult taskListResult = gson.fromJson(taskDetail
                                                .feigeTaskListResultRecordsBean, new
                                                TypeToken<FeigeTaskListResult>() {
                                                }.getType());
                                        List<FeigeTaskListResult.RecordsBean> recordsBeans = taskListResult.getRecords();
                                        for (int i = 0; i < recordsBeans.size(); i++) {
                                            if (recordsBeans.get(i).taskList != null && recordsBeans.get(i).taskList.size() > 0) {
                                                // Uses the asset codes of the first task in each
                                                // record. For example, key "A-100" matches only when
                                                // the list holds exactly "A-100".
                                                List<String> warImageCodes = recordsBeans.get(i).taskList.get(0).assetCodes;
                                                if (warImageCodes != null && warImageCodes.size() > 0) {
                                                    for (int j = 0; j < warImageCodes.size(); j++) {
                                                        if (!TextUtils.isEmpty(key) && taskListResult != null) {
                                                            // On a match, every record of this stored page is
                                                            // added and the search of this record's codes ends.
                                                            if (key.equals(warImageCodes.get(j))) {
                                                                recordsBeanLists.addAll(taskListResult.getRecords());
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        FeigeTaskListResult.RecordsBean recordsBean = gson.fromJson(taskDetail
                                                .feigeTaskListResultRecordsBeanListItem, new TypeToken<FeigeTaskListResult.RecordsBean>() {
                                        }.getType());
                                        if (recordsBean != null && recordsBean.taskList != null && recordsBean
                                                .taskList.size() > 0) {
                                            List<String> warImageCodes = recordsBean.taskList.get(0).assetCodes;
                                            if (warImageCodes != null && warImageCodes.size() > 0) {
                                                for (int j = 0; j < warImageCodes.size(); j++) {
                                                    if (!TextUtils.isEmpty(key)) {
                                                        if (key.equals(warImageCodes.get(j))) {
                                                            recordsBeanLists.add(recordsBean);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Each package JSON is parsed as a list result, and all of its records
                            // go into the results.
                            for (String taskPackageId : map.keySet()) {
                                FeigeTaskListResult tpr = gson
                                        .fromJson(
                                                map.get(taskPackageId),
                                                new TypeToken<FeigeTaskListResult>() {
                                                }.getType()
                                        );
                                if (tpr != null) {
                                    recordsBeanLists.addAll(tpr.getRecords());
                                }
                            }

                        }
                        if (recordsBeanLists != null) {
                            for (int i = 0; i < recordsBeanLists.size(); i++) {
                                //本地任务标识
                                recordsBeanLists.get(i).isOffline = true;
                                //本地任务数据添加离线标签
                                List<FeigeTaskListResult.RecordsBean.TaskListBean> taskListRecords
                                        = recordsBeanLists.get(i).taskList;
                                if (taskListRecords.size() > 0) {
                                    List<FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean>
                                            tagsList = taskListRecords.get(0).tags;
                                    if (tagsList == null) {
                                        tagsList = new ArrayList<>();
                                    }
                                    tagsList.add(new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作",
                                            "#8E8E93", "#E5E5E5"));
                                    taskListRecords.get(0).tags = tagsList;
                                    //没网情况下离线只显示离线标签，隐藏按钮
                                    recordsBeanLists.get(i).buttons = null;
                                }
                            }

                            // Posted only from the positive click, so pressing nothing leaves the
                            // stream unchanged.
                            getSearchTaskLiveData().postValue(recordsBeanLists);

                        }


                    }

                    // The dialog is single-button, and no action is tied to the negative click.
                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * 有网情况下查询本地数据判断是否已下载
     *
     * @param taskListResult
     */
    private void findLocalData(FeigeTaskListResult taskListResult) {
        // Records are changed in place. The caller posts this same list, so the changes reach the
        // view.
        List<FeigeTaskListResult.RecordsBean> recordsBeans = taskListResult.getRecords();
        DaoSession mDaoSession = AppInstance.getInstance().getDaoSession();
        if (mDaoSession != null) {
            List<FeigeTaskDetail> feigeTaskDetails =
                    mDaoSession.getFeigeTaskDetailDao()
                            .queryBuilder()
                            .where(FeigeTaskDetailDao
                                    .Properties.StaffId.eq(staffId))
                            .list();
            //有网情况下查询的是数据库和返回值匹配的情况
            if (recordsBeans != null && feigeTaskDetails != null && recordsBeans.size() > 0 && feigeTaskDetails.size
                    () > 0) {
                // Package records are matched on taskPackageId, and plain records on taskId. Both
                // sides are compared as strings, so the stored id "15" matches the numeric id 15.
                for (int i = 0; i < recordsBeans.size(); i++) {
                    //任务包
                    if (recordsBeans.get(i).isTaskPackage) {
                        // Stops at the first stored row with the same package id, so each package
                        // record gets the offline tag only once.
                        for (int j = 0; j < feigeTaskDetails.size(); j++) {
                            //如果taskPackageId一致则在当前任务添加标签
                            if (("" + recordsBeans.get(i).taskList.get(0).getTaskPackageId()).equals("" +
                                    feigeTaskDetails.get(j).taskPackageId)) {
                                FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean tagsBean =
                                        new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean
                                                ("离线操作",
                                                        "#8E8E93", "#E5E5E5");
                                if (recordsBeans.get(i).taskList.get(0).tags == null) {
                                    recordsBeans.get(i).taskList.get(0).tags = new ArrayList<>();
                                }
                                // A matched record is shown as downloaded. It is flagged offline,
                                // gets the offline tag on its first task, and has no action
                                // buttons.
                                recordsBeans.get(i).isOffline = true;
                                recordsBeans.get(i).taskList.get(0).tags.add(tagsBean);
                                //已下载的任务只显示离线标签，隐藏按钮
                                recordsBeans.get(i).buttons = null;
                                break;
                            }
                        }
                    } else {

                        // Checks every stored row against this record's first taskId.
                        for (int j = 0; j < feigeTaskDetails.size(); j++) {
                            //如果taskId一致则在当前任务添加标签
                            if (("" + recordsBeans.get(i).taskList.get(0).getTaskId()).equals(feigeTaskDetails.get
                                    (j).taskId)) {
                                FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean tagsBean = new
                                        FeigeTaskListResult.RecordsBean
                                        .TaskListBean.TagsBean("离线操作", "#8E8E93",
                                        "#E5E5E5");
                                if (recordsBeans.get(i).taskList.get(0).tags == null) {
                                    recordsBeans.get(i).taskList.get(0).tags = new ArrayList<>();
                                }
                                recordsBeans.get(i).isOffline = true;
                                recordsBeans.get(i).taskList.get(0).tags.add(tagsBean);
                                //已下载的任务只显示离线标签，隐藏按钮
                                recordsBeans.get(i).buttons = null;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the globalSearchStatus value from the four status checkboxes. The result keeps the
     * fixed order grab, progress, check, finish, and commas go only between entries.
     */
    private String getKeyType(TaskFilterBean taskFilterBean) {
        String keyType = "";
        //待抢单
        if (taskFilterBean.isSelectGrabTask) {
            // The first check can append without a separator because keyType starts out empty.
            keyType = keyType + "waiting_grab";
        }
        //执行中
        if (taskFilterBean.isSelectProgressing) {
            // A comma is added only when an earlier status is already present. For example, grab
            // plus finish gives "waiting_grab,finish", and finish alone gives "finish".
            keyType += TextUtils.isEmpty(keyType) ? "in_progress" : ",in_progress";

        }
        //待审核
        if (taskFilterBean.isSelectWaitingCheck) {
            keyType += TextUtils.isEmpty(keyType) ? "waiting_check" : ",waiting_check";

        }
        //已完成
        if (taskFilterBean.isSelectFinish) {
            keyType += TextUtils.isEmpty(keyType) ? "finish" : ",finish";

        }
        // Returns an empty string when no status is selected, and that empty string is still sent
        // as the parameter.
        return keyType;

    }

    /**
     * 获取员工id
     *
     * @param application
     */
    private void getMObile(Application application) {
        // Reads the staff profile saved in shared preferences. If no profile is stored, getStaffMe
        // returns null and staffId is left as it is.
        SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(application);
        MeResult meResult = sharedPreferenceDao.getStaffMe();
        if (meResult != null) {
            // staffId takes the id from the stored profile.
            staffId = meResult.getId();
        }

    }

    /**
     * Passes the current stream to createLiveData and stores whatever comes back. The constructor
     * calls this once, and each later post goes through it again.
     */
    public SingleLiveData<List<FeigeTaskListResult.RecordsBean>> getSearchTaskLiveData() {
        return mSearchTaskLiveData = createLiveData(mSearchTaskLiveData);
    }
}
