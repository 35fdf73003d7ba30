/*
 * Connects two AldemexWheel views from a given layout: a date wheel (item 0 is today, item n is n
 * days later) and an hour wheel, with setup run once from the constructor in a fixed order.
 * initView must run first because both init methods register listeners that reach the other wheel.
 * initHourMinute records the clock hour in mCurrentHour, which both scroll-finished listeners
 * share. Together they stop a selection from resting on today at or before that hour. The getters
 * turn each wheel's current index into a number through its adapter.
 */
package com.aldemex.baseui.widget.timepicker;

import android.content.Context;
import android.view.View;

import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.OnWheelScrollListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.aldemex.baseui.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheel 包括两个列表，分别为日期列表以及每天 24 小时的时刻列表
 */
public class AldemexTimeWheel {

    HourMinuteTimeAdapter mHourMinuteAdapter;
    YearMonthDayTimeAdapter mYearMonthDayAdapter;

    AldemexWheel mYearMonthDayWheel;
    AldemexWheel mHourMinuteWheel;

    AldemexPickerConfig mPickerConfig;
    TimeRepository mRepository;

    Context mContext;

    private static final int DEFAULT_DAY_MAX = 31;
    private static final int DEFAULT_HOUR_MAX = 24;

    /**
     * Clock hour (0–23) read once in initHourMinute; later checks compare against this stored
     * value, not the live clock.
     */
    private int mCurrentHour = 0;

    public AldemexTimeWheel(View view, AldemexPickerConfig config) {
        mPickerConfig = config;
        // The config is stored before initialize because initView reads isShowHours and both init
        // methods read other config fields.
        mRepository = new TimeRepository(mPickerConfig);

        mContext = view.getContext();

        initialize(view);
    }

    /**
     * Order matters: the views must be looked up before either adapter or scrolling listener is
     * attached to them.
     */
    public void initialize(View view) {
        initView(view);
        initYearMonthDay();
        initHourMinute();
    }

    private void initView(View view) {
        mYearMonthDayWheel = view.findViewById(R.id.year_month_day);
        mHourMinuteWheel = view.findViewById(R.id.day_minute);

        mYearMonthDayWheel.addChangingListener(mYearMonthDayListener);
        mHourMinuteWheel.addChangingListener(mHourMinuteListener);

        //不显示小时时隐藏时刻列表
        if (!mPickerConfig.isShowHours) {
            // Only the view is hidden; its listeners still run and getCurrentHour and
            // getCurrentMinute still read whatever index it holds.
            mHourMinuteWheel.setVisibility(View.GONE);
        }
    }

    private void initYearMonthDay() {
        // A zero mMaxDayDuration falls back to 31 items: today at index 0 plus the next 30 days.
        mYearMonthDayAdapter = new YearMonthDayTimeAdapter(mContext, mPickerConfig.mMaxDayDuration == 0 ? DEFAULT_DAY_MAX : mPickerConfig.mMaxDayDuration);
        mYearMonthDayAdapter.setConfig(mPickerConfig);
        mYearMonthDayWheel.setConfig(mPickerConfig);

        mYearMonthDayWheel.setViewAdapter(mYearMonthDayAdapter);
        // Starts on tomorrow, so the preselected hour cannot fall before the current hour on
        // today.
        mYearMonthDayWheel.setCurrentItem(1);

        //日期列表滚动到今天且时刻不晚于当前小时时，将时刻列表调整到当前小时之后
        mYearMonthDayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The hour wheel's index is compared directly with the clock hour, so index i is
                // treated as hour i.
                int now_hour = mHourMinuteWheel.getCurrentItem();

                // At 15:xx, scrolling the date back to today while the hour wheel sits at 10 moves
                // it to 16; at 23:xx there is no later hour (24 is not below DEFAULT_HOUR_MAX), so
                // the date wheel is sent back to tomorrow instead.
                if (now_hour <= mCurrentHour && wheel.getCurrentItem() == 0) {

                    //将时刻列表设置为当前小时之后的位置
                    if (mCurrentHour + 1 < DEFAULT_HOUR_MAX) {
                        mHourMinuteWheel.setCurrentItem(mCurrentHour + 1, true);
                    } else {
                        wheel.setCurrentItem(1, true);
                    }
                }
            }
        });
    }

    private void initHourMinute() {
        // DEFAULT_HOUR_MAX is both the size argument passed to the adapter and the bound checked
        // before moving to the next hour.
        mHourMinuteAdapter = new HourMinuteTimeAdapter(mContext, DEFAULT_HOUR_MAX, mPickerConfig.mDefaultDayDivider);
        mHourMinuteAdapter.setConfig(mPickerConfig);
        mHourMinuteWheel.setConfig(mPickerConfig);

        mHourMinuteWheel.setViewAdapter(mHourMinuteAdapter);
        Date date = new Date();
        Calendar toDateCalendar = Calendar.getInstance();
        toDateCalendar.setTime(date);
        mCurrentHour = toDateCalendar.get(Calendar.HOUR_OF_DAY);
        //设置默认时间
        mHourMinuteWheel.setCurrentItem(mCurrentHour + 1);

        //日期为今天时，时刻列表不能停在当前小时及之前，否则调整到当前小时之后
        mHourMinuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                // Mirror of the date wheel's check: landing on an hour at or before mCurrentHour
                // while today is selected pushes the hour forward, or moves to tomorrow when the
                // current hour is 23.
                if (wheel.getCurrentItem() <= mCurrentHour && mYearMonthDayWheel.getCurrentItem() == 0) {
                    if (mCurrentHour + 1 < DEFAULT_HOUR_MAX) {
                        mHourMinuteWheel.setCurrentItem(mCurrentHour + 1, true);
                    } else {
                        mYearMonthDayWheel.setCurrentItem(1, true);
                    }
                }
            }
        });
    }

    /**
     * Date getters parse the label at the date wheel's current index, so they depend on
     * YearMonthDayTimeAdapter's label format.
     */
    public int getCurrentYear() {
        int index = mYearMonthDayWheel.getCurrentItem();
        return mYearMonthDayAdapter.getCurrentYear(index);
    }

    public int getCurrentMonth() {
        int index = mYearMonthDayWheel.getCurrentItem();
        return mYearMonthDayAdapter.getCurrentMonth(index);
    }

    public int getCurrentDay() {
        int index = mYearMonthDayWheel.getCurrentItem();
        return mYearMonthDayAdapter.getCurrentDay(index);
    }

    public int getCurrentHour() {
        int index = mHourMinuteWheel.getCurrentItem();
        return mHourMinuteAdapter.getHour(index);
    }

    public int getCurrentMinute() {
        int index = mHourMinuteWheel.getCurrentItem();
        return mHourMinuteAdapter.getMinute(index);
    }

    /**
     * Registered in initView; every index change on the date wheel calls updateYearMonthDay.
     */
    OnWheelChangedListener mYearMonthDayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateYearMonthDay();
        }
    };

    OnWheelChangedListener mHourMinuteListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHourMinutes();
        }
    };

    private void updateYearMonthDay() {

    }

    private void updateHourMinutes() {

    }
}
