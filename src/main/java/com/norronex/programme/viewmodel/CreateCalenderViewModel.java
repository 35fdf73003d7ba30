/*
 * Handles creating, editing and deleting a calendar, fetching one calendar's details and
 * triggering an automatic subscription. Each is a single network call whose outcome goes to its
 * own SingleLiveData. Insert, update and delete carry no data on success and post null as a
 * completion signal; autoSubscribe and getNotepadInfo post the value the server returns. Staff id
 * and enterprise code are read once in the constructor, and insert and update send the caller's
 * bean as given, adding neither. Calls run on the io scheduler and report on the main thread, and
 * failures are shown as a short toast after ThirdObserver's own handling.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;
import android.widget.Toast;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.AddCanlenderBean;
import com.norronex.programme.entitiy.UpdateCanlenderBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreateCalenderViewModel extends KnowledgeSpaceViewModel {
    /**
     * Void-typed because only the event matters; observers receive null.
     */
    private SingleLiveData<Void> mInsertCalenderLiveData;
    private SingleLiveData<Integer> mAutoSubscribeLiveData;
    private SingleLiveData<Void> mDeleteCalenderLiveData;
    private SingleLiveData<Void> mUpdateCalenderLiveData;
    private SingleLiveData<UpdateCanlenderBean> mNotepadInfoLiveData;
    private Application application;
    private String enterpriseCode;

    public CreateCalenderViewModel(Application application) {
        super(application);
        this.application = application;
        mInsertCalenderLiveData = getInsertCalenderLiveDataLiveData();
        mUpdateCalenderLiveData = getUpdateCalenderLiveData();
        mDeleteCalenderLiveData = getDeleteCalenderLiveData();
        mAutoSubscribeLiveData = getAutoSubscribeLiveDataLiveData();
        mNotepadInfoLiveData = getNotepadInfoLiveData();
        getStaffId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    /**
     * Set by getStaffId from the constructor; it stays 0 when no profile is cached.
     */
    private int staffId;

    public void insertCalender(AddCanlenderBean addCanlenderBean) {
        HttpCall.getCalendarApiService().insert(addCanlenderBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // null is the only value a SingleLiveData<Void> can carry, so the post
                        // itself is the success signal.
                        getInsertCalenderLiveDataLiveData().postValue(null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void autoSubscribe() {
        // Sends only staff id and enterprise code; the Integer result is forwarded unchanged.
        HttpCall.getCalendarApiService().autoSubscribe(staffId, enterpriseCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer o) {
                        getAutoSubscribeLiveDataLiveData().postValue(o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getNotepadInfo(int calenderId) {
        // The returned bean is posted as is, with no reshaping here.
        HttpCall.getCalendarApiService().getNotepadInfo(staffId, enterpriseCode, calenderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<UpdateCanlenderBean>() {
                    @Override
                    public void onSuccess(UpdateCanlenderBean o) {
                        getNotepadInfoLiveData().postValue(o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void update(AddCanlenderBean addCanlenderBean) {
        // Takes the same AddCanlenderBean type as insert, but success is signalled on the update
        // LiveData, not insert's.
        HttpCall.getCalendarApiService().update(addCanlenderBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getUpdateCalenderLiveData().postValue(null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public void deleteCalender(int calenderId) {
        // Deletion is keyed by staff id and calendar id only.
        HttpCall.getCalendarApiService().deleteCalender(staffId, calenderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getDeleteCalenderLiveData().postValue(null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void getStaffId() {
        // A null profile leaves staffId at 0.
        MeResult meResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (meResult == null) {
            return;
        }
        this.staffId = meResult.getId();
    }


    public SingleLiveData<Void> getInsertCalenderLiveDataLiveData() {
        // Each getter writes the helper's result back, so the field holds the instance last
        // returned to a caller.
        return mInsertCalenderLiveData = createLiveData(mInsertCalenderLiveData);
    }

    public SingleLiveData<Integer> getAutoSubscribeLiveDataLiveData() {
        return mAutoSubscribeLiveData = createLiveData(mAutoSubscribeLiveData);
    }

    public SingleLiveData<Void> getUpdateCalenderLiveData() {
        return mUpdateCalenderLiveData = createLiveData(mUpdateCalenderLiveData);
    }

    public SingleLiveData<Void> getDeleteCalenderLiveData() {
        return mDeleteCalenderLiveData = createLiveData(mDeleteCalenderLiveData);
    }

    public SingleLiveData<UpdateCanlenderBean> getNotepadInfoLiveData() {
        return mNotepadInfoLiveData = createLiveData(mNotepadInfoLiveData);
    }
}
