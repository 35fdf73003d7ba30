/*
 * Shows the signed-in staff member's schedule as a month calendar with a list below it of the
 * entries for the selected day. onCreate finds the organisation code and staff id, wires the views
 * and selects today. Each onResume, and each ACTION_UPDATE_SCHEDULE local broadcast, fetches the
 * whole list again into mData. The fetch marks each start day on the calendar and then calls
 * updateSchedules, which filters mData into mSelectedData, the list the ProgrammeAdapter was built
 * on. Picking a day or changing the year only rewrites selectCalender and filters again, without a
 * new request.
 */
package com.norronex.programme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.programme.adapter.ProgrammeAdapter;
import com.norronex.programme.entitiy.ScheduleQueryBean;
import com.norronex.programme.ui.SearchProgrammeActivity;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的日程
 */
public class ProgrammeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    private ImageView mBack, imSearch, programmeMore;
    /**
     * Holds the full server result and is replaced on each successful fetch. Its beans are reused
     * in mSelectedData, where their item type is set.
     */
    private List<ScheduleQueryBean> mData = new ArrayList<>();
    /**
     * This is the same list instance that initView hands to ProgrammeAdapter. It holds one header
     * row followed by the entries for the selected day.
     */
    private List<ScheduleQueryBean> mSelectedData = new ArrayList<>();
    private ProgrammeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvTitle;
    private Button mAddPrograme;
    private CalendarLayout mCalendarLayout;
    private CalendarView mCalendarView;
    private String orgaCode;
    /**
     * selectCalender holds the chosen day as "yyyy-MM-dd 00:00:00", the exact form that is
     * compared against each bean's scheduleDate.
     */
    private String staffId, selectCalender;
    private MyLoacalBroadCardReceiver receiver;
    public static final String ACTION_UPDATE_SCHEDULE = "action_update_schedule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setContentView(R.layout.activity_programe);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // SharedPreferenceDao is read only when either value is still empty after injection.
        // orgaCode then comes from "current_orga" and staffId from the stored profile's id;
        // staffId keeps its old value when no profile is stored.
        if (TextUtils.isEmpty(orgaCode) || TextUtils.isEmpty(staffId)) {
            SharedPreferenceDao sp = SharedPreferenceDao.getInstance(this);
            orgaCode = sp.getSafe("current_orga");
            MeResult me = sp.getStaffMe();
            if (me != null) {
                staffId = me.getId() + "";
            }
        }
        // initView must run first because the listeners and the data setup use its views. initData
        // sets selectCalender before the first query in onResume needs it.
        initView();
        initLisner();
        initData();
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_SCHEDULE_PV, "我的-日程");
    }

    private void initData() {
        // Month and day are zero-padded to two digits, so month 3 and day 12 give "-03-12
        // 00:00:00" after the year.
        tvTitle.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        selectCalender = mCalendarView.getCurYear() + "-" + (mCalendarView.getCurMonth() < 10 ? ("0" + mCalendarView.getCurMonth()) : mCalendarView.getCurMonth())
                + "-" + (mCalendarView.getCurDay() < 10 ? ("0" + mCalendarView.getCurDay()) : mCalendarView.getCurDay()) + " 00:00:00";

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate reloads the list each time the screen returns to
        // the front, for example after the add page closes.
        startScheduleQuery();
    }

    private void initLisner() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setMonthBackground();
        mAddPrograme.setOnClickListener(v -> {
            Map<String, String> createParam = new HashMap<>();
            createParam.put("first_module", "添加日程");
            MobclickAgent.onEvent(this, "schedule_click", createParam);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SCHEDULE_ADD_CLICK, "我的-日程-添加日程");
            // The add page is not awaited for a result. A new entry appears through the query in
            // onResume or through the update broadcast.
            Router.getInstance().build("/user/calendar/add").start();
        });
        mBack.setOnClickListener(v -> finish());
        imSearch.setOnClickListener(v -> {
            Map<String, String> searchParam = new HashMap<>();
            searchParam.put("first_module", "搜索");
            MobclickAgent.onEvent(this, "schedule_click", searchParam);
            startActivity(new Intent(this, SearchProgrammeActivity.class));
        });
        programmeMore.setOnClickListener(v -> {
            Map<String, String> kalendarParam = new HashMap<>();
            kalendarParam.put("first_module", "日历");
            MobclickAgent.onEvent(this, "schedule_click", kalendarParam);
            Router.getInstance().build("/user/kalendar/list").start();
        });

        // The receiver is registered with the application's LocalBroadcastManager and removed only
        // in onDestroy, so it also handles updates while the activity is paused.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_SCHEDULE);
        receiver = new MyLoacalBroadCardReceiver();
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).registerReceiver(receiver, filter);
    }

    /**
     * 我的日程-表格数据
     */
    private void startScheduleQuery() {
        // The third argument is an empty string. The request runs on the io scheduler and the
        // result comes back on the main thread, where the views and mData can be changed.
        HttpCall.getCalendarApiService().scheduleQueryMy(staffId, orgaCode, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<List<ScheduleQueryBean>>(mContext, false) {
            @Override
            public void onSuccess(List<ScheduleQueryBean> result) {
                mData.clear();
                mData.addAll(result);
                // The map is keyed by the marker Calendar's toString, so several entries that
                // start on the same day produce a single green mark.
                Map<String, Calendar> map = new HashMap<>();
                for (int i = 0; i < result.size(); i++) {
                    try {
                        int y = DateUtils.getDateYear(result.get(i).startTime);
                        int m = DateUtils.getDateMonth(result.get(i).startTime);
                        int d = DateUtils.getDateDay(result.get(i).startTime);
                        map.put(getSchemeCalendar(y, m, d, 0xFF40db25, "").toString(),
                                getSchemeCalendar(y, m, d, 0xFF40db25, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mCalendarView.setSchemeDate(map);
                updateSchedules();
            }
        });
    }

    private void updateSchedules() {
        // With no day selected there is nothing to filter against, so the list is left unchanged.
        if(TextUtils.isEmpty(selectCalender)){
            return;
        }
        mSelectedData.clear();
        // The header is added even when no entries match, so the list always shows the selected
        // date.
        mSelectedData.add(new ScheduleQueryBean(ScheduleQueryBean.TYPE_HEADER, selectCalender));
        for (int k = 0; k < mData.size(); k++) {
            // This is plain string equality, so an entry matches only when its scheduleDate has
            // exactly this text, including the " 00:00:00" time part.
            if (selectCalender.equals(mData.get(k).scheduleDate)) {
                ScheduleQueryBean bean = mData.get(k);
                bean.setItemType(ScheduleQueryBean.TYPE_DATA);
                mSelectedData.add(bean);
            }
        }
        // mSelectedData is the list the adapter was built with, and this call makes the adapter
        // redraw from it.
        mAdapter.setList(mSelectedData);
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        tvTitle = findViewById(R.id.tvTitle);
        imSearch = findViewById(R.id.im_search);
        programmeMore = findViewById(R.id.programme_more);
        mCalendarView = findViewById(R.id.calendarView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAddPrograme = findViewById(R.id.addPrograme);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ProgrammeAdapter(mSelectedData);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mCalendarView.setMonthBackground();
        tvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        // Uses the same padded form as initData, but built from the tapped day instead of today.
        selectCalender = calendar.getYear() + "-" + (calendar.getMonth() < 10 ? ("0" + calendar.getMonth()) : calendar.getMonth())
                + "-" + (calendar.getDay() < 10 ? ("0" + calendar.getDay()) : calendar.getDay()) + " 00:00:00";
        updateSchedules();
    }

    @Override
    public void onYearChange(int year) {
        tvTitle.setText(year + "年" + mCalendarView.getCurMonth() + "月");
        selectCalender =mCalendarView.getCurYear() + "-" + year  + "-" + mCalendarView.getCurDay()+ " 00:00:00";
        // Keeps today's month and day but places them in the year now shown, so the list shows
        // that day in the new year.
        selectCalender = year + "-" + (mCalendarView.getCurMonth() < 10 ? ("0" + mCalendarView.getCurMonth()) : mCalendarView.getCurMonth())
                + "-" + (mCalendarView.getCurDay() < 10 ? ("0" + mCalendarView.getCurDay()) : mCalendarView.getCurDay()) + " 00:00:00";
        updateSchedules();
    }


    /**
     * Builds a marker-only Calendar that the view matches to a day by year, month and day. The
     * marker is drawn in the given colour, which callers here set to green with empty text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initLisner. Without it, the receiver would keep calling into
        // the activity after it is gone.
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).unregisterReceiver(receiver);
    }

    public class MyLoacalBroadCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the update action starts a full fetch again.
            if (action.equals(ACTION_UPDATE_SCHEDULE)) {
                startScheduleQuery();
            }

        }

    }
}
