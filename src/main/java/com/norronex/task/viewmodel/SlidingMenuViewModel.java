/*
 * Loads the data behind the side menu: work order statistics and a sectioned list of functions.
 * Each is shown first from a SharedPreferences cache and then refreshed from the Galaxy API
 * service. Calling workorderStatistics posts the cached statistics, requests fresh ones and, once
 * that request ends either way, chains into getFunctionDetails. getFunctionDetails flattens the
 * classes into header and data rows, caches them and posts them. Results reach the UI through two
 * SingleLiveData fields made by the base class, and the staff id and mobile read once at
 * construction go with every request.
 */
package com.norronex.task.viewmodel;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.bean.WorkorderStatistics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 侧滑菜单ViewModel
 */
public class SlidingMenuViewModel extends KnowledgeSpaceViewModel {

    /**
     * Stay 0 and null when no staff record is stored, and are then sent as they are with each
     * request.
     */
    private int staffId;
    private String mobile;
    private SingleLiveData<List<FanctionDetailBean.Classes>> mSlidingMenuBeanLiveData;
    private SingleLiveData<WorkorderStatistics> mWorkorderStatisticsLiveData;
    /**
     * Starts false and becomes true once the statistics request finishes, on success or failure
     * alike.
     */
    public boolean isRealData;

    /**
     * Reads the staff record first so the ids are ready for later requests; the two getters then
     * create both LiveData objects up front.
     */
    public SlidingMenuViewModel(Application application) {
        super(application);
        getMObile(application);
        mSlidingMenuBeanLiveData = getSlidingMenuBeanLiveData();
        mWorkorderStatisticsLiveData = getWorkorderStatisticsLiveData();
    }

    public void workorderStatistics() {
        // Posts the cached statistics before the network call so observers get a value at once;
        // they may therefore see two posts, the cached one and then the fresh one.
        String workorder = SharedPreferenceDao.getInstance().get("task_work", "");
        WorkorderStatistics workorderStatistics = new Gson().fromJson(workorder, WorkorderStatistics.class);
        getWorkorderStatisticsLiveData().postValue(workorderStatistics);
        HttpCall.getGalaxyApiService().workorderStatistics(staffId, mobile, SharedPreferenceDao.getInstance().getSafe("current_orga"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<WorkorderStatistics>() {

                    @Override
                    public void onSuccess(WorkorderStatistics workorderStatistics) {
                        isRealData=true;
                        getWorkorderStatisticsLiveData().postValue(workorderStatistics);
                        // Stores the fresh result as JSON under the same key read above, so the
                        // next call starts from it.
                        SharedPreferenceDao.getInstance().put("task_work", new Gson().toJson(workorderStatistics));
                        // Within this chain the function request starts only after the statistics
                        // request has ended.
                        getFunctionDetails();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        isRealData=true;
                        // falls back to the cached statistics
                        getWorkorderStatisticsLiveData().postValue(workorderStatistics);
                        getFunctionDetails();
                    }
                });

    }


    /**
     * Posts the header and data rows that getFunctionDetails last saved, with no network call; the
     * stored JSON is already in row form, so no flattening is needed.
     */
    public void getFunctionDetailsFromLocal(){
        String function = SharedPreferenceDao.getInstance().get("function_details", "");
        List<FanctionDetailBean.Classes> classes = new Gson().fromJson(function, new TypeToken<List<FanctionDetailBean.Classes>>() {}.getType());
        getSlidingMenuBeanLiveData().postValue(classes);
    }

    public void getFunctionDetails(){
        HttpCall.getGalaxyApiService().getFunctionDetails(SharedPreferenceDao.getInstance().getSafe("current_orga"),staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<FanctionDetailBean>() {

                    @Override
                    public void onSuccess(FanctionDetailBean fanctionDetailBean) {
                        List<FanctionDetailBean.Classes> classes = fanctionDetailBean.classes;
                        // flattens each class into a header item followed by its function items
                        List<FanctionDetailBean.Classes> SectionClasses=new ArrayList<>();
                        // For example, a class A with functions f1 and f2 plus a class B with none
                        // become four rows: header A, f1, f2, header B. A null class list gives an
                        // empty list, which is still cached and posted.
                        if(classes!=null){
                            for(FanctionDetailBean.Classes item:classes){
                                SectionClasses.add(new FanctionDetailBean.Classes(FanctionDetailBean.Classes.TYPE_HEADER, item.name));
                                if(item.functions!=null){
                                    for(FanctionDetailBean.Classes.Functions items:item.functions){
                                        // Data rows take every field of the function, with its
                                        // name in both name and names, while the header row gets
                                        // only the class name.
                                        FanctionDetailBean.Classes datas=new FanctionDetailBean.Classes(FanctionDetailBean.Classes.TYPE_DATA,items.name);
                                        datas.id=items.id;
                                        datas.names=items.name;
                                        datas.order=items.order;
                                        datas.icon=items.icon;
                                        datas.classId=items.classId;
                                        datas.actionType=items.actionType;
                                        datas.actionUrl=items.actionUrl;
                                        datas.moduleCode=items.moduleCode;
                                        datas.defaultType=items.defaultType;
                                        datas.defaultUrl=items.defaultUrl;
                                        SectionClasses.add(datas);
                                    }
                                }
                            }
                        }
                        // Caches the flattened rows, not the raw response, which is why
                        // getFunctionDetailsFromLocal can post them directly.
                        SharedPreferenceDao.getInstance().put("function_details", new Gson().toJson(SectionClasses));
                        getSlidingMenuBeanLiveData().postValue(SectionClasses);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Posts null rather than the cached rows, and leaves the cache untouched.
                        getSlidingMenuBeanLiveData().postValue(null);
                    }
                });

    }

    private void getMObile(Application application) {
        MeResult staff = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (staff != null) {
            staffId = staff.getId();
            mobile = staff.getMobile();
        }
    }


    /**
     * Keeps the field pointing at whatever the base class's createLiveData returns for it; the
     * callbacks above go through this getter too.
     */
    public SingleLiveData<List<FanctionDetailBean.Classes>> getSlidingMenuBeanLiveData() {
        mSlidingMenuBeanLiveData = createLiveData(mSlidingMenuBeanLiveData);
        return mSlidingMenuBeanLiveData;
    }

    public SingleLiveData<WorkorderStatistics> getWorkorderStatisticsLiveData() {
        mWorkorderStatisticsLiveData = createLiveData(mWorkorderStatisticsLiveData);
        return mWorkorderStatisticsLiveData;
    }

}
