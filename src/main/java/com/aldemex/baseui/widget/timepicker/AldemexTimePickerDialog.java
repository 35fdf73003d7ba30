/*
 * Builds a bottom-anchored date and time picker. Builder setters write into one
 * AldemexPickerConfig, build() hands it to a new dialog, and onCreateDialog inflates the layout,
 * applies the config's texts and colours, and passes the view and config to AldemexTimeWheel.
 * onResume then stretches the window to full width, picker_height tall, at the bottom. Confirm
 * reads the wheel's year, month, day, hour and minute into milliseconds, passes them to the
 * config's callback and closes the dialog; cancel only closes it.
 */
package com.aldemex.baseui.widget.timepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.aldemex.baseui.R;

import java.util.Calendar;

/**
 * Bottom-anchored picker dialog driven by AldemexPickerConfig. Obtain it through Builder.build();
 * initView dereferences mPickerConfig.
 */
public class AldemexTimePickerDialog extends TimePickerDialog {

    /**
     * Last confirmed time in milliseconds; stays 0 until sureClicked runs.
     */
    private long mCurrentMillSeconds;
    private AldemexTimeWheel mTimeWheel;



    /**
     * The same object the Builder filled, not a copy.
     */
    AldemexPickerConfig mPickerConfig;

    /**
     * Private, so dialogs only come from Builder.build(), which sets the config before the system
     * can call onCreate.
     */
    private static AldemexTimePickerDialog newInstance(AldemexPickerConfig pickerConfig) {
        AldemexTimePickerDialog dialog = new AldemexTimePickerDialog();
        dialog.initialize(pickerConfig);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after a rotation or a process restore: the config and its callback
        // were held only in memory, so the picker closes instead of building its view without them.
        if (mPickerConfig == null) {
            setShowsDialog(false);
            dismiss();
        }
        // Sets the hosting activity's window to keep the soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size and gravity are applied here, once the dialog and its window exist.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);

        Window window = getDialog().getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initialize(AldemexPickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and touches outside close the picker without calling the date callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView() {
        // Inflated with a null root, so the layout's own root size is not applied; the window size
        // set in onResume governs instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.aldemex_timepicker_layout, null);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Both buttons route to onClick, which tells them apart by view id.
        cancelBtn.setOnClickListener(this);
        TextView sureBtn = (TextView) contentView.findViewById(R.id.tv_sure);
        sureBtn.setOnClickListener(this);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        View toolbar = contentView.findViewById(R.id.toolbar);

        title.setText(mPickerConfig.mTitleString);
        cancelBtn.setText(mPickerConfig.mCancelString);
        sureBtn.setText(mPickerConfig.mSureString);
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor);
        // Uses the explicit colour only if setSureTextColor was called; otherwise it uses the
        // colour resource named by mDefaultSureColorId.
        if (mPickerConfig.isSetSureColor) {
            sureBtn.setTextColor(mPickerConfig.mSureColor);
        } else {
            sureBtn.setTextColor(getResources().getColor(mPickerConfig.mDefaultSureColorId));
        }
        if (mPickerConfig.isSetCancelColor) {
            cancelBtn.setTextColor(mPickerConfig.mCancelColor);
        } else {
            cancelBtn.setTextColor(getResources().getColor(mPickerConfig.mDefaultCancelColorId));
        }


        // Kept so that sureClicked can read the selected values back from the wheel.
        mTimeWheel = new AldemexTimeWheel(contentView, mPickerConfig);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            sureClicked();
        }
    }

    @Override
    public long getCurrentMillSeconds() {
        // 0 means nothing has been confirmed yet, so the current time is returned instead.
        return mCurrentMillSeconds == 0 ? System.currentTimeMillis() : mCurrentMillSeconds;
    }

    void sureClicked() {
        // clear() zeroes every field first, so the result's seconds and milliseconds are 0 and no
        // part of the current time remains.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, mTimeWheel.getCurrentYear());
        // The wheel counts months from 1 while Calendar counts from 0, so wheel month 3 becomes
        // Calendar.MONTH 2, which is March.
        calendar.set(Calendar.MONTH, mTimeWheel.getCurrentMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mTimeWheel.getCurrentDay());
        calendar.set(Calendar.HOUR_OF_DAY, mTimeWheel.getCurrentHour());
        calendar.set(Calendar.MINUTE, mTimeWheel.getCurrentMinute());
        mCurrentMillSeconds = calendar.getTimeInMillis();
        // The callback is optional; the dialog closes whether or not one is set.
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, mCurrentMillSeconds);
        }
        dismiss();
    }

    /**
     * Each Builder owns one config, and build() passes that same object on, so two dialogs built
     * from one Builder share it and later setter calls affect both.
     */
    public static class Builder {
        AldemexPickerConfig mPickerConfig;

        public Builder() {
            mPickerConfig = new AldemexPickerConfig();
        }

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        /**
         * Takes the button text itself, which initView shows as given.
         */
        public Builder setCancelStringId(String id) {
            mPickerConfig.mCancelString = id;
            return this;
        }

        public Builder setSureStringId(String id) {
            mPickerConfig.mSureString = id;
            return this;
        }

        public Builder setTitleStringId(String id) {
            mPickerConfig.mTitleString = id;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            mPickerConfig.mToolBarTVColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCyclic(boolean canCyclic) {
            mPickerConfig.cyclic = canCyclic;
            return this;
        }

        /**
         * Limits and the start time are stored as the library's WheelCalendar built from epoch
         * milliseconds.
         */
        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setYearText(String text) {
            mPickerConfig.mYear = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mPickerConfig.mMonth = text;
            return this;
        }

        public Builder setDayText(String text) {
            mPickerConfig.mDay = text;
            return this;
        }

        public Builder setHourText(String text) {
            mPickerConfig.mHour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mPickerConfig.mMinute = text;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callback) {
            mPickerConfig.mCallBack = callback;
            return this;
        }

        public Builder setSelectedTextSize(float selectedTextSize) {

            mPickerConfig.mSelectedTextSize = selectedTextSize;
            return this;
        }

        public Builder isSelectedBold(boolean selectBold) {
            mPickerConfig.isSelectedBold = selectBold;
            return this;
        }

        public Builder isShowHours(boolean showHours) {
            mPickerConfig.isShowHours = showHours;
            return this;
        }

        public Builder maxDayDuration(int dayNum) {
            mPickerConfig.mMaxDayDuration = dayNum;
            return this;
        }

        public Builder setDayDivider(int divider) {
            mPickerConfig.mDefaultDayDivider = divider;
            return this;
        }

        /**
         * Also sets the flag that makes initView use this colour instead of the default resource.
         */
        public Builder setSureTextColor(int color) {
            mPickerConfig.mSureColor = color;
            mPickerConfig.isSetSureColor = true;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            mPickerConfig.mCancelColor = color;
            mPickerConfig.isSetCancelColor = true;
            return this;
        }

        public AldemexTimePickerDialog build() {
            return AldemexTimePickerDialog.newInstance(mPickerConfig);
        }
    }
}
