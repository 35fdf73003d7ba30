/*
 * Sends an update for one calendar and signals completion through a SingleLiveData. Failures are
 * shown as a short toast after ThirdObserver's handling. Staff id and enterprise code are loaded
 * once in the constructor but are not sent by update; they are public fields that other code can
 * read.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;
import android.widget.Toast;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.AddCanlenderBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditMyCalenderViewModel extends KnowledgeSpaceViewModel {
    private SingleLiveData<Void> mUpdateLiveData;
    /**
     * 0 when no profile is cached, because getStaffId returns early.
     */
    public int staffId;
    private Application application;
    public String enterpriseCode;

    public EditMyCalenderViewModel(Application application) {
        super(application);
        this.application = application;
        mUpdateLiveData = getUpdateLiveData();
        getStaffId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    public void update(AddCanlenderBean addCanlenderBean) {
        HttpCall.getCalendarApiService().update(addCanlenderBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Posts null; the event itself means success.
                        getUpdateLiveData().postValue(null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getStaffId() {
        MeResult meResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (meResult == null) {
            return;
        }
        this.staffId = meResult.getId();
    }

    public SingleLiveData<Void> getUpdateLiveData() {
        // Writes the helper's result back, so the field holds the instance last returned to a
        // caller.
        return mUpdateLiveData = createLiveData(mUpdateLiveData);
    }
}
