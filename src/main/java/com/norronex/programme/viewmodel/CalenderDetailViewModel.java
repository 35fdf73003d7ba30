/*
 * Backs a calendar detail screen. It fetches a calendar's schedules and subscriber count, and
 * subscribes or unsubscribes the current staff member, posting each result to its own
 * SingleLiveData for observers. The staff id and enterprise code are read once from
 * SharedPreferenceDao in the constructor and then sent with the requests, so they are in place
 * before any request method can run. Each request runs on the io scheduler and delivers on the
 * main thread; on failure ThirdObserver handles it first, then the message is shown in a short
 * toast. Schedule results are regrouped into one flat list with month header rows before posting.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.CalenderDetailCountBean;
import com.norronex.programme.entitiy.ScheduleByCalenderIdBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CalenderDetailViewModel extends KnowledgeSpaceViewModel {
    /**
     * Stays 0 when no profile is cached, because getStaffId returns early; requests then send 0.
     */
    private int staffId;
    private SingleLiveData<List<ScheduleByCalenderIdBean>> mScheduleByCalenderIdBeanLiveData;
    private SingleLiveData<CalenderDetailCountBean> mCalenderDetailCountBean;
    private SingleLiveData<Integer> mUnSubscribeSucLiveData;
    private SingleLiveData<Integer> mSubscribeSucLiveData;
    private Application application;
    /**
     * Read once at construction under the key current_orga, so later changes to the stored value
     * are not seen by this instance.
     */
    private final String enterpriseCode;

    public CalenderDetailViewModel(Application application) {
        super(application);
        this.application = application;
        // Each getter passes its field to the base-class createLiveData and writes the result
        // back, so these calls set up all four fields before any request callback posts to them.
        mScheduleByCalenderIdBeanLiveData = getScheduleByCalenderIdBeanLiveData();
        mCalenderDetailCountBean = getCalenderDetailCountBeanLiveData();
        mUnSubscribeSucLiveData = getUnSubscribeSucLiveData();
        mSubscribeSucLiveData = getSubscribeSucLiveData();

        getStaffId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    //订阅
    public void subscribe(int calendarId) {
        HttpCall.getCalendarApiService().subscribe(staffId, enterpriseCode, calendarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Posts the calendarId it was given, so the observer can tell which
                        // calendar was subscribed.
                        getSubscribeSucLiveData().postValue(calendarId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Prefixing the empty string turns a null msg into the text "null" rather
                        // than passing null to the toast.
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //取消订阅
    public void cancelSubscribe(int calendarId) {
        // This request takes staff id and calendar id only; on success the unsubscribed id goes to
        // its own LiveData, separate from the subscribe one.
        HttpCall.getCalendarApiService().unsubscribe(staffId, calendarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getUnSubscribeSucLiveData().postValue(calendarId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public void subscriberCount(int calenderId) {
        HttpCall.getCalendarApiService().subscriberCount(staffId, calenderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<CalenderDetailCountBean>() {
                    @Override
                    public void onSuccess(CalenderDetailCountBean calenderDetailCountBean) {
                        // The count bean from the server is posted unchanged.
                        getCalenderDetailCountBeanLiveData().postValue(calenderDetailCountBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void queryByCalendarId(int calenderId) {
        HttpCall.getCalendarApiService().queryByCalendarId(staffId, enterpriseCode, calenderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<ScheduleByCalenderIdBean>>() {
                    @Override
                    public void onSuccess(List<ScheduleByCalenderIdBean> scheduleByCalenderIdBeans) {
                        // A new list is built rather than editing the response, so header rows can
                        // be interleaved with the data items.
                        List<ScheduleByCalenderIdBean> list = new ArrayList<>();
                        // Starts empty so the isEmpty check forces a header before the first item.
                        String month = "";
                        for (int i = 0; i < scheduleByCalenderIdBeans.size(); i++) {
                            // 月份变化时插入月份标题项
                            if (TextUtils.isEmpty(month) || !month.equals(scheduleByCalenderIdBeans.get(i).scheduleMonth)) {
                                // A header is added for each run of equal consecutive months, so
                                // the response needs to be ordered by month; a month whose items
                                // are not adjacent gets a second header. For months A, A, B the
                                // output is header A, item, item, header B, item: three items
                                // become five entries.
                                month = scheduleByCalenderIdBeans.get(i).scheduleMonth;
                                // Replaces the hyphen with 年 and appends 月, so a value shaped Y-M
                                // becomes the title Y年M月.
                                String title = month.replace("-", "年") + "月";
                                list.add(new ScheduleByCalenderIdBean(ScheduleByCalenderIdBean.TYPE_HEADER, title));
                            }
                            ScheduleByCalenderIdBean scheduleByCalenderIdBean = scheduleByCalenderIdBeans.get(i);
                            // Server items are tagged as data rows and given the raw month string,
                            // not the formatted title, as their pinned header name.
                            scheduleByCalenderIdBean.setItemType(ScheduleByCalenderIdBean.TYPE_DATA);
                            scheduleByCalenderIdBean.setPinnedHeaderName(scheduleByCalenderIdBeans.get(i).scheduleMonth);
                            list.add(scheduleByCalenderIdBean);
                        }
                        // An empty response posts an empty list, not null.
                        getScheduleByCalenderIdBeanLiveData().postValue(list);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Toast.makeText(application, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void getStaffId() {
        // A null profile leaves staffId at its current value.
        MeResult meResult = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (meResult == null) {
            return;
        }
        this.staffId = meResult.getId();
    }

    public SingleLiveData<List<ScheduleByCalenderIdBean>> getScheduleByCalenderIdBeanLiveData() {
        // The field always holds the same instance that was last returned to a caller.
        return mScheduleByCalenderIdBeanLiveData = createLiveData(mScheduleByCalenderIdBeanLiveData);
    }

    public SingleLiveData<CalenderDetailCountBean> getCalenderDetailCountBeanLiveData() {
        return mCalenderDetailCountBean = createLiveData(mCalenderDetailCountBean);
    }


    public SingleLiveData<Integer> getUnSubscribeSucLiveData() {
        return mUnSubscribeSucLiveData = createLiveData(mUnSubscribeSucLiveData);
    }

    public SingleLiveData<Integer> getSubscribeSucLiveData() {
        return mSubscribeSucLiveData = createLiveData(mSubscribeSucLiveData);
    }
}
