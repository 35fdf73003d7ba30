/*
 * Loads the tasks that are close to timing out for the signed-in staff member and publishes them
 * through LiveData. The constructor reads the staff id and username from shared preferences, and
 * every request then sends that staff id. Each public method installs its own callback on the
 * shared LocationUtils instance and starts location, and its request goes out only when a location
 * fix arrives. getWillOverTimeTaskIds posts the raw id list to the count LiveData. getOutOffTask
 * feeds those ids into a paged task-list request, marks records that have local offline data, and
 * posts the records; any failure posts null.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.BaseKnowledgeViewModel;
import com.norronex.activity.mainPage.feigetask.ILocationCallBack;
import com.norronex.activity.mainPage.feigetask.LocationUtils;
import com.norronex.activity.mainPage.feigetask.bean.BigDecimalTypeAdapter;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeigeTimeOutTaskViewModel extends BaseKnowledgeViewModel {
    /**
     * Holds the task records from getOutOffTask, or null after either request fails.
     */
    private SingleLiveData<List<FeigeTaskListResult.RecordsBean>> mOutOffTaskLiveData;
    /**
     * Holds the id list from getWillOverTimeTaskIds, or null after that request fails.
     */
    private MutableLiveData<List<Object>> mCountLiveData = new MutableLiveData<>();
    private String      account;
    /**
     * Stays 0 when no stored staff profile exists, and is then sent as "0" in every query.
     */
    private int staffId;

    public FeigeTimeOutTaskViewModel(Application application) {
        super(application);
        // Must run before any request is built so that staffId is already filled in.
        getMObile(application);
        mOutOffTaskLiveData = getOutOffTaskLiveData();
    }

    /**
     * 获取即将超时的任务id
     */
    public void getWillOverTimeTaskIds(Activity activity) {
        // setLocationCallBack returns the instance on which initLocations(activity) is chained, so
        // the callback is in place before location starts.
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double mLatitude, double mLongitude, BDLocation msg) {
                ForwardBean bean = new ForwardBean();
                bean.url = "/ftc/api/v1/zyt/task/getWillOverTimeTaskIds";
                bean.method = "GET";
                Map map = new HashMap<>();
                // All query values are sent as strings; a latitude of 39.9 becomes "39.9".
                map.put("staffId", staffId + "");
                map.put("lat", mLatitude + "");
                map.put("lng", mLongitude + "");

                bean.query = map;
                HttpCall.getGalaxyApiService()
                        .flyingPigeonForward(bean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                // Assumes the forwarded response body was decoded into a List, the
                                // id array.
                                List<Object> entity = (List<Object>) result;
                                getCountLiveDataLiveData().postValue(entity);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                // Observers treat null as failure.
                                getCountLiveDataLiveData().postValue(null);

                            }
                        });

            }
        }).initLocations(activity);

    }

    /**
     * Runs two requests in sequence: the near-timeout ids first, then a page of the task list
     * restricted to those ids.
     */
    public void getOutOffTask(int page, int pageSize, Activity activity) {
        LocationUtils.getInstance().setLocationCallBack(new ILocationCallBack() {
            @Override
            public void callBack(double mLatitude, double mLongitude, BDLocation msg) {
                ForwardBean bean = new ForwardBean();
                bean.url = "/ftc/api/v1/zyt/task/getWillOverTimeTaskIds";
                bean.method = "GET";
                Map map = new HashMap<>();
                map.put("staffId", staffId + "");
                map.put("lat", mLatitude + "");
                map.put("lng", mLongitude + "");
                bean.query = map;
                HttpCall.getGalaxyApiService()
                        .flyingPigeonForward(bean)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                LogUtil.e("tag ", "obj " + result);
                                ForwardBean bean = new ForwardBean();
                                bean.url = "/ftc/api/v1/zyt/task/list";
                                bean.method = "GET";
                                Map map = new HashMap<>();
                                // page and pageSize go out as current and size; page 1 with
                                // pageSize 20 sends "1" and "20".
                                map.put("current", page + "");
                                map.put("size", pageSize + "");
                                map.put("staffId", staffId + "");
                                map.put("lat", mLatitude + "");
                                map.put("lng", mLongitude + "");
                                // Fixed status filter, sent as one comma-separated value.
                                map.put("statusList", "waiting_start,processing,waiting_suspended");
                                map.put("taskPackageStatus", "in_progress");

                                // Re-serializes the untyped result to JSON so it can be parsed
                                // again as a List of String, with BigDecimal numbers going through
                                // the registered adapter.
                                String json = new Gson().toJson(result);
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(BigDecimal.class, new BigDecimalTypeAdapter())
                                        .create();

                                List<String> ids = gson.fromJson(json, new TypeToken<List<String>>() {
                                }.getType());
                                // Joins the ids with commas and no trailing comma; ["12","15"]
                                // becomes "12,15".
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < ids.size(); i++) {
                                    if (i == ids.size() - 1) {
                                        builder.append(ids.get(i));
                                    } else {
                                        builder.append(ids.get(i));
                                        builder.append(",");
                                    }
                                }

                                map.put("taskIds", builder.toString());

                                // Unlike the other entries this value is a Boolean, which the raw
                                // Map allows.
                                map.put("TimeoutFlag", true);

                                bean.query = map;
                                HttpCall.getGalaxyApiService()
                                        .flyingPigeonForward(bean)
                                        .compose(RxObservableUtils.applySchedulers2())
                                        .subscribe(new BaseObserver<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                // Converts the untyped result into
                                                // FeigeTaskListResult by a JSON round trip.
                                                Gson gson = new Gson();
                                                FeigeTaskListResult entity = gson.fromJson(gson.toJson(result), new TypeToken<FeigeTaskListResult>() {
                                                }.getType());
                                                // Changes the records in place before they are
                                                // posted, so observers see the offline marks.
                                                findLocalData(entity);
                                                getOutOffTaskLiveData().postValue(entity.getRecords());

                                            }

                                            @Override
                                            public void onFailure(int errorCode, String errorMessage) {
                                                // Only this failure handler also calls the
                                                // BaseObserver default before posting null.
                                                super.onFailure(errorCode, errorMessage);
                                                getOutOffTaskLiveData().postValue(null);

                                            }
                                        });

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                getOutOffTaskLiveData().postValue(null);
                            }
                        });

            }
        }).initLocations(activity);

    }

    /**
     * Compares each record's first task with the FeigeTaskDetail rows stored for this staffId. A
     * matching record is flagged isOffline, gets an extra tag on its first task, and has its
     * buttons cleared. Records never reach the screen from here; the caller posts them afterwards.
     */
    private void findLocalData(FeigeTaskListResult result) {
        List<FeigeTaskListResult.RecordsBean> records = result.getRecords();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Without a DAO session the records stay as they are.
        if (daoSession != null) {
            List<FeigeTaskDetail> ftList = daoSession.getFeigeTaskDetailDao().queryBuilder().where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId)).list();
            // Does nothing when either list is null or empty.
            if (records != null && ftList != null && records.size() > 0 && ftList.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).isTaskPackage) {
                        for (int j = 0; j < ftList.size(); j++) {
                            // Package records match on taskPackageId, with both sides turned into
                            // strings, so a numeric 7 and a stored 7 compare equal; break stops at
                            // the first match, so each package record gets one tag.
                            if (("" + records.get(i).taskList.get(0).getTaskPackageId()).equals("" + ftList.get(j).taskPackageId)) {

                                // Tag built from a fixed label and two fixed color strings.
                                FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean tagsBean = new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作", "#8E8E93", "#E5E5E5");


                                // Creates the tag list when the server sent none, so add below
                                // cannot hit null.
                                if (records.get(i).taskList.get(0).tags == null) {
                                    records.get(i).taskList.get(0).tags = new ArrayList<>();
                                }
                                //单据的状态
                                records.get(i).isOffline = true;
                                records.get(i).taskList.get(0).tags.add(tagsBean);

                                // Clearing buttons happens together with setting isOffline.
                                records.get(i).buttons = null;
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < ftList.size(); j++) {
                            // Plain task records compare the stringified taskId with the stored
                            // taskId; with no break here, each matching local row adds its own
                            // tag.
                            if (("" + records.get(i).taskList.get(0).getTaskId()).equals(ftList.get(j).taskId)) {
                                FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean tagsBean = new FeigeTaskListResult.RecordsBean.TaskListBean.TagsBean("离线操作", "#8E8E93", "#E5E5E5");
                                if (records.get(i).taskList.get(0).tags == null) {
                                    records.get(i).taskList.get(0).tags = new ArrayList<>();
                                }
                                //单据的状态
                                records.get(i).isOffline = true;
                                records.get(i).taskList.get(0).tags.add(tagsBean);
                                records.get(i).buttons = null;

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills staffId from the stored profile and account from the saved username.
     */
    private void getMObile(Application application) {
        SharedPreferenceDao sp = SharedPreferenceDao.getInstance(application);
        MeResult result = sp.getStaffMe();
        if (result != null) {
            staffId = result.getId();
        }
        // Read whether or not a staff profile was found.
        account = sp.getSafe("username");
    }


    public SingleLiveData<List<FeigeTaskListResult.RecordsBean>> getOutOffTaskLiveData() {
        // The value returned by createLiveData replaces the field on every call, and every post
        // goes through this getter.
        mOutOffTaskLiveData = createLiveData(mOutOffTaskLiveData);
        return mOutOffTaskLiveData;
    }


    public MutableLiveData<List<Object>> getCountLiveDataLiveData() {
        // The field is set at declaration, so this only rebuilds it if it was nulled.
        if (mCountLiveData == null) {
            mCountLiveData = new MutableLiveData<>();
        }
        return mCountLiveData;
    }


}
