// Stand-in for Android-PickerView's TimePickerView: wheels for the year, month, day, hour, minute and second that the builder's type turns on; returnData hands the picked time to the listener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Here the day wheel always runs from 1 to 31 and only the year wheel follows startDate
        // and endDate; picked() then clamps a day past the month's end or a time outside the
        // range. The library instead resizes the day wheel to the month and narrows months and
        // days at the range ends.
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            mins[i] = ranges[i][0];
            wheels[i] = wheel(IDS[i], options.type[i]);
            wheels[i].setAdapter(new NumberAdapter(ranges[i][0], ranges[i][1]));
            wheels[i].setLabel(options.labels[i]);
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
        onWheelsReady();
    }

    public void setDate(Calendar date) {
        Calendar c = clamp(date == null ? Calendar.getInstance() : (Calendar) date.clone());
        for (int i = 0; i < 6; i++) {
            int value = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setCurrentItem(value - mins[i]);
        }
    }

    private Calendar clamp(Calendar c) {
        if (options.startDate != null && c.before(options.startDate)) {
            return (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && c.after(options.endDate)) {
            return (Calendar) options.endDate.clone();
        }
        return c;
    }

    /** The time on the wheels; a field whose wheel is off keeps the value set by setDate. */
    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int year = mins[0] + wheels[0].getCurrentItem();
        int month = mins[1] + wheels[1].getCurrentItem() - 1;
        c.set(year, month, 1);
        int day = Math.min(mins[2] + wheels[2].getCurrentItem(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(year, month, day, mins[3] + wheels[3].getCurrentItem(), mins[4] + wheels[4].getCurrentItem(),
                mins[5] + wheels[5].getCurrentItem());
        return clamp(c);
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked().getTime(), clickView);
        }
    }

    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
