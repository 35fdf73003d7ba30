/*
 * Searches work orders by name for the current staff member and organisation, posting the matching
 * records to a SingleLiveData that the UI observes. The staff id and mobile are read once from the
 * stored staff record at construction. workorderSearch then sends them with the search text. Each
 * response replaces the posted list, or posts null on failure.
 */
package com.norronex.task.viewmodel;

import android.app.Application;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.mainPage.task.TaskListResult;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 描述: 待办列表搜索ViewModel
 */
public class TaskSearchViewModel extends KnowledgeSpaceViewModel {

    /**
     * Remain 0 and null when no staff record is stored, and are sent unchanged with every search.
     */
    private int staffId;
    private String mobile;
    private SingleLiveData<List<TaskListResult.RecordsBean>> mSearchTaskLiveData;

    public TaskSearchViewModel(Application application) {
        super(application);
        getMObile(application);
        mSearchTaskLiveData = getSearchTaskLiveData();
    }

    public void workorderSearch(String searchName) {
        HttpCall.getGalaxyApiService().workorderSearch(staffId, mobile, SharedPreferenceDao.getInstance().getSafe("current_orga"), searchName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<TaskListResult>() {

                    @Override
                    public void onSuccess(TaskListResult task) {
                        // Posts only the records of the result, delivered on the main thread
                        // because of observeOn above.
                        getSearchTaskLiveData().postValue(task.getRecords());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Null marks a failed search, so observers must handle null as well as a
                        // list.
                        getSearchTaskLiveData().postValue(null);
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

    public SingleLiveData<List<TaskListResult.RecordsBean>> getSearchTaskLiveData() {
        mSearchTaskLiveData = createLiveData(mSearchTaskLiveData);
        return mSearchTaskLiveData;
    }
}
