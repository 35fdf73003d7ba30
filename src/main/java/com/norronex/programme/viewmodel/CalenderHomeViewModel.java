/*
 * Loads the current staff member's calendar list for a home screen and splits it by role into
 * three groups. It posts the full list and each group to separate SingleLiveData. Staff id and
 * enterprise code come from SharedPreferenceDao once, in the constructor, and go with each
 * request. changeShow sends a change for one calendar and, on success, reruns loadData so all four
 * LiveData refresh together. Failures are handled by ThirdObserver first and then shown as a short
 * toast.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;
import android.widget.Toast;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CalenderHomeViewModel extends KnowledgeSpaceViewModel {
    private SingleLiveData<List<CanlenderHomeBean>> mCanlenderLiveData;
    private SingleLiveData<List<CanlenderHomeBean>> mCanlenderMyLiveData;
    private SingleLiveData<List<CanlenderHomeBean>> mCanlenderEditLiveData;
    private SingleLiveData<List<CanlenderHomeBean>> mCanlenderSubcribeLiveData;
    /**
     * These three lists are reused across loads: loadData clears and refills them and posts the
     * same objects each time.
     */
    private List<CanlenderHomeBean> myList = new ArrayList<>();
    private List<CanlenderHomeBean> editList = new ArrayList<>();
    private List<CanlenderHomeBean> subcribeList = new ArrayList<>();
    private Application application;

    public CalenderHomeViewModel(Application application) {
        super(application);
        this.application = application;
        mCanlenderLiveData = getCanlenderLiveData();
        mCanlenderMyLiveData = getCanlenderMyLiveData();
        mCanlenderEditLiveData = getCanlenderEditLiveData();
        mCanlenderSubcribeLiveData = getCanlenderSubcribeLiveData();
        getStaffId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");

    }

    /**
     * Both are filled by the constructor; staffId stays 0 if no profile is cached.
     */
    private int staffId;
    private String enterpriseCode;

    public void loadData() {
        HttpCall.getCalendarApiService().getCalenderList(staffId, enterpriseCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<CanlenderHomeBean>>(application, false) {
                    @Override
                    public void onSuccess(List<CanlenderHomeBean> homeBeans) {
                        // Clearing first stops items from an earlier load from being added twice.
                        // Because the same list objects were posted before, observers still
                        // holding them see them emptied and refilled too.
                        myList.clear();
                        editList.clear();
                        subcribeList.clear();
                        // The unsplit response is posted before grouping.
                        getCanlenderLiveData().postValue(homeBeans);
                        for (int i = 0; i < homeBeans.size(); i++) {
                            // Role 3 goes to the subscribed group, role 2 to the edit group, and
                            // any other value to the my group. For roles 1, 2, 3, 0 the my, edit
                            // and subscribed groups get 2, 1 and 1 items.
                            if (3 == homeBeans.get(i).role) {
                                subcribeList.add(homeBeans.get(i));
                            } else if (2 == homeBeans.get(i).role) {
                                editList.add(homeBeans.get(i));
                            } else {
                                myList.add(homeBeans.get(i));
                            }
                        }
                        getCanlenderMyLiveData().postValue(myList);
                        getCanlenderEditLiveData().postValue(editList);
                        getCanlenderSubcribeLiveData().postValue(subcribeList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void changeShow(int calenderId) {
        HttpCall.getCalendarApiService().changeShow(staffId, calenderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>(application, false) {
                    @Override
                    public void onSuccess(Object o) {
                        // Reloads the whole list instead of patching local state, so every group
                        // reflects the server after the change.
                        loadData();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public SingleLiveData<List<CanlenderHomeBean>> getCanlenderEditLiveData() {
        return mCanlenderEditLiveData = createLiveData(mCanlenderEditLiveData);
    }

    public SingleLiveData<List<CanlenderHomeBean>> getCanlenderSubcribeLiveData() {
        return mCanlenderSubcribeLiveData = createLiveData(mCanlenderSubcribeLiveData);
    }

    public SingleLiveData<List<CanlenderHomeBean>> getCanlenderMyLiveData() {
        return mCanlenderMyLiveData = createLiveData(mCanlenderMyLiveData);
    }

    public SingleLiveData<List<CanlenderHomeBean>> getCanlenderLiveData() {
        // The field always holds the same instance that was last returned to a caller.
        return mCanlenderLiveData = createLiveData(mCanlenderLiveData);
    }


    private void getStaffId() {
        // A null profile leaves staffId at 0.
        MeResult meResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (meResult == null) {
            return;
        }
        this.staffId = meResult.getId();
    }
}
