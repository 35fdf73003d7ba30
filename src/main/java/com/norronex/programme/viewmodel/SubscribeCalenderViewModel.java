/*
 * Loads the calendars a staff member can subscribe to, and subscribes or unsubscribes them,
 * through the calendar API service, handing results to the UI through three SingleLiveData
 * holders. The constructor reads the staff id and enterprise code once from SharedPreferenceDao,
 * and every request reuses them, so a change of account after construction is not picked up by
 * this instance. Each request runs on the io scheduler and is observed on the main thread. A
 * success posts to the matching live data, while a failure shows the server message in a short
 * Toast.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;
import android.widget.Toast;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.SubscribeCalenderBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubscribeCalenderViewModel extends KnowledgeSpaceViewModel {

    private Application application;

    private SingleLiveData<List<SubscribeCalenderBean>> mSubscribeCalenderBeanLiveData;

    private SingleLiveData<Integer> mSubscribeSucLiveData;

    private SingleLiveData<Integer> mUnSubscribeSucLiveData;

    /**
     * Stays 0 when no staff record is stored, since getStaffId assigns it only for a non-null
     * MeResult.
     */
    private int staffId;

    private String enterpriseCode;

    public SubscribeCalenderViewModel(Application application) {
        super(application);
        this.application = application;
        // Each getter passes the current field to createLiveData and writes the result back, so
        // these calls fill the three fields before any request can post to them.
        mSubscribeCalenderBeanLiveData = getSubscribeCalenderBeanLiveData();
        mSubscribeSucLiveData = getSubscribeSucLiveData();
        mUnSubscribeSucLiveData = getUnSubscribeSucLiveData();
        getStaffId();
        // Read once from the "current_orga" preference. Subscribe and the list request send it,
        // but cancelSubscribe does not.
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    public void getSubscribableList(int page) {
        HttpCall.getCalendarApiService()
                .getSubscribableList(staffId, enterpriseCode, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<SubscribeCalenderBean>>() {

                    @Override
                    public void onSuccess(List<SubscribeCalenderBean> subscribeCalenderBeans) {

                        // Only entries with role 0 or 3 are kept, so for roles 0, 1, 3, 2 the
                        // posted list holds the first and third items. A null response posts an
                        // empty list rather than nothing, so observers get a value on every
                        // success.
                        List<SubscribeCalenderBean> list = new ArrayList<>();
                        if (subscribeCalenderBeans != null) {
                            for (int i = 0; i < subscribeCalenderBeans.size(); i++) {
                                if (subscribeCalenderBeans.get(i).role == 0 || subscribeCalenderBeans.get(i).role == 3) {
                                    list.add(subscribeCalenderBeans.get(i));
                                }
                            }
                        }

                        getSubscribeCalenderBeanLiveData().postValue(list);

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(application, "" + message, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    public void subscribe(int calendarId) {
        HttpCall.getCalendarApiService()
                .subscribe(staffId, enterpriseCode, calendarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                        // Posts the id that was passed in, so an observer can tell which calendar
                        // changed even with several requests in flight.
                        getSubscribeSucLiveData().postValue(calendarId);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        Toast.makeText(application, "" + message, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    public void cancelSubscribe(int calendarId) {

        // Unlike subscribe, this request carries only the staff id and the calendar id.
        HttpCall.getCalendarApiService()
                .unsubscribe(staffId, calendarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                        // Posts to a separate live data from subscribe, so observers tell the two
                        // outcomes apart by which holder fires.
                        getUnSubscribeSucLiveData().postValue(calendarId);

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        Toast.makeText(application, "" + message, Toast.LENGTH_SHORT).show();
                    }

                });


    }

    private void getStaffId() {
        MeResult staffMe = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (staffMe != null) {
            staffId = staffMe.getId();
        }
    }


    public SingleLiveData<List<SubscribeCalenderBean>> getSubscribeCalenderBeanLiveData() {
        return mSubscribeCalenderBeanLiveData = createLiveData(mSubscribeCalenderBeanLiveData);
    }

    public SingleLiveData<Integer> getSubscribeSucLiveData() {
        return mSubscribeSucLiveData = createLiveData(mSubscribeSucLiveData);
    }

    public SingleLiveData<Integer> getUnSubscribeSucLiveData() {
        return mUnSubscribeSucLiveData = createLiveData(mUnSubscribeSucLiveData);
    }

}
