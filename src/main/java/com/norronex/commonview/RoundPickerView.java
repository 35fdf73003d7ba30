/*
 * Bottom-sheet picker built from one layout: createDialog sets the title and cancel button, and
 * each show method fills the wheels and wires confirm. showWithIndex shows a single wheel over a
 * list of texts and reports the chosen index. showTaskTimer shows a day wheel for today and the
 * next six days, plus an hour-slot wheel rebuilt whenever the day changes. On confirm, the chosen
 * slot becomes start and end calendars; the finished slot instead gives now, one hour later and a
 * finish text.
 */
package com.norronex.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norronex.commonview.timepick.DayWheelAdapter;
import com.norronex.commonview.timepick.TaskHourWheelAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom picker with a title, cancel and confirm: one wheel of texts that reports the picked
 * index, or the task time wheels (a day, then an hour slot of that day) that report the slot.
 */
public class RoundPickerView {

    private static final String FINISHED_SLOT = "已完成-补单";
    private static final int DAYS = 7;

    public void show(Context context, String title, List<String> items, OnSelectListener listener) {
        showWithIndex(context, title, items, 0, listener);
    }

    public void showWithIndex(Context context, String title, List<String> items, int index, OnSelectListener listener) {
        // Null or empty items show nothing and never call the listener.
        if (items == null || items.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.round_picker_view, null);
        WheelView wheel = view.findViewById(R.id.picker_wheel1);
        wheel.setCyclic(false);
        wheel.setAdapter(new ListAdapter(items));
        // A negative index falls back to the first item.
        wheel.setCurrentItem(Math.max(index, 0));
        BottomSheetDialog dialog = createDialog(context, view, title);
        // The dialog is dismissed before the listener runs; cancel dismisses without reporting
        // anything.
        view.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.select(wheel.getCurrentItem());
            }
        });
        dialog.show();
    }

    /**
     * Picks a task time: one of the next days, then one hour slot of it. isShowOther offers the
     * finished (back-fill) slot on today, which reports R.string.finish_task as its text.
     */
    public void showTaskTimer(Context context, String title, OnTaskTimeSelectListener listener, boolean isShowOther) {
        View view = LayoutInflater.from(context).inflate(R.layout.round_picker_view, null);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            // Each day keeps the current time of day; only the date moves forward by i days.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            days.add(day);
        }
        WheelView dayWheel = view.findViewById(R.id.picker_wheel1);
        WheelView hourWheel = view.findViewById(R.id.picker_wheel2);
        hourWheel.setVisibility(View.VISIBLE);
        dayWheel.setCyclic(false);
        hourWheel.setCyclic(false);
        DayWheelAdapter dayAdapter = new DayWheelAdapter(days);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        hourWheel.setAdapter(new TaskHourWheelAdapter(days.get(0), isShowOther));
        hourWheel.setCurrentItem(0);
        // Changing the day swaps in that day's slots and goes back to the first one.
        dayWheel.setOnItemSelectedListener(index -> {
            hourWheel.setAdapter(new TaskHourWheelAdapter(days.get(index), isShowOther));
            hourWheel.setCurrentItem(0);
        });
        BottomSheetDialog dialog = createDialog(context, view, title);
        view.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            TaskHourWheelAdapter hours = (TaskHourWheelAdapter) hourWheel.getAdapter();
            // If the chosen day has no slots, confirm does nothing and the dialog stays open.
            if (hours.getItemsCount() == 0) {
                return;
            }
            dialog.dismiss();
            String slot = hours.getItem(hourWheel.getCurrentItem());
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            String finishTime = "";
            // This check comes before the split because the finished slot's text also contains a
            // hyphen.
            if (FINISHED_SLOT.equals(slot)) {
                // The finished slot reports now to one hour from now, whatever day is chosen.
                end.add(Calendar.HOUR_OF_DAY, 1);
                finishTime = context.getString(R.string.finish_task);
            } else {
                // A slot reads HH:00-HH:00; 24:00 is midnight of the next day.
                String[] hoursOfSlot = slot.split("-");
                Calendar day = dayAdapter.getData().get(dayWheel.getCurrentItem());
                // The first two characters give the hour: "09:00-11:00" on the chosen day gives a
                // start of 09:00 and an end of 11:00 on that day.
                start = atHour(day, Integer.parseInt(hoursOfSlot[0].substring(0, 2)));
                end = atHour(day, Integer.parseInt(hoursOfSlot[1].substring(0, 2)));
            }
            if (listener != null) {
                listener.select(start, end, finishTime);
            }
        });
        dialog.show();
    }

    private static Calendar atHour(Calendar day, int hour) {
        // The day is cloned so the entry in the list is not changed. The time is cleared to
        // midnight and the hour is added rather than set, so hour 24 rolls over into the next day.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        return calendar;
    }

    private BottomSheetDialog createDialog(Context context, View view, String title) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.picker_title)).setText(title);
        view.findViewById(R.id.picker_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Wheel adapter over the given list; the list is held, not copied, so later changes to it show
     * in the wheel.
     */
    private static class ListAdapter implements WheelAdapter<String> {

        private final List<String> items;

        ListAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(String o) {
            return items.indexOf(o);
        }
    }

    public interface OnSelectListener {
        void select(int position);
    }

    public interface OnTaskTimeSelectListener {
        void select(Calendar startCal, Calendar endCal, String finishTime);
    }
}
