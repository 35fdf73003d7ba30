/*
 * Carries work order statistics in three groups: salary, non-salary and increment. Each group
 * holds day, week, month and total values as strings, each next to a matching income string for
 * the same period. Every type here implements Parcelable so it can travel in Android Intents and
 * Bundles, and the view model also converts the whole object to and from JSON with Gson for its
 * cache. The three nested types share one layout and one fixed parcel order, so the same rules
 * apply to each.
 */
package com.norronex.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkorderStatistics implements Parcelable {

    public PropertySalary propertySalary;
    public PropertyNonSalary propertyNonSalary;
    public Increment increment;

    protected WorkorderStatistics(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    /**
     * Lets the Android framework rebuild WorkorderStatistics objects and typed arrays from a
     * Parcel through the protected constructor.
     */
    public static final Creator<WorkorderStatistics> CREATOR = new Creator<WorkorderStatistics>() {
        @Override
        public WorkorderStatistics createFromParcel(Parcel in) {
            return new WorkorderStatistics(in);
        }

        @Override
        public WorkorderStatistics[] newArray(int size) {
            return new WorkorderStatistics[size];
        }
    };

    public static class PropertySalary implements Parcelable {

        public String day;
        public String week;
        public String month;
        public String total;
        public String dayIncome;
        public String weekIncome;
        public String monthIncome;
        public String totalIncome;

        /**
         * Reads the strings in the exact order writeToParcel writes them: day, dayIncome, week,
         * weekIncome, month, monthIncome, total, totalIncome. This differs from the field
         * declaration order. Changing one side without the other shifts every later value into the
         * wrong field; for example, week would receive dayIncome's string.
         */
        protected PropertySalary(Parcel in) {
            day = in.readString();
            dayIncome = in.readString();
            week = in.readString();
            weekIncome = in.readString();
            month = in.readString();
            monthIncome = in.readString();
            total = in.readString();
            totalIncome = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Must write in the same order the constructor reads; a new field has to be added at
            // the matching spot on both sides.
            parcel.writeString(day);
            parcel.writeString(dayIncome);
            parcel.writeString(week);
            parcel.writeString(weekIncome);
            parcel.writeString(month);
            parcel.writeString(monthIncome);
            parcel.writeString(total);
            parcel.writeString(totalIncome);
        }

        public static final Creator<PropertySalary> CREATOR = new Creator<PropertySalary>() {
            @Override
            public PropertySalary createFromParcel(Parcel in) {
                return new PropertySalary(in);
            }

            @Override
            public PropertySalary[] newArray(int size) {
                return new PropertySalary[size];
            }
        };
    }

    public static class PropertyNonSalary implements Parcelable {

        public String day;
        public String week;
        public String month;
        public String total;
        public String dayIncome;
        public String weekIncome;
        public String monthIncome;
        public String totalIncome;

        /**
         * Uses the same interleaved order as PropertySalary, each period's count followed by its
         * income, and must match writeToParcel below.
         */
        protected PropertyNonSalary(Parcel in) {
            day = in.readString();
            dayIncome = in.readString();
            week = in.readString();
            weekIncome = in.readString();
            month = in.readString();
            monthIncome = in.readString();
            total = in.readString();
            totalIncome = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(day);
            parcel.writeString(dayIncome);
            parcel.writeString(week);
            parcel.writeString(weekIncome);
            parcel.writeString(month);
            parcel.writeString(monthIncome);
            parcel.writeString(total);
            parcel.writeString(totalIncome);
        }

        public static final Creator<PropertyNonSalary> CREATOR = new Creator<PropertyNonSalary>() {
            @Override
            public PropertyNonSalary createFromParcel(Parcel in) {
                return new PropertyNonSalary(in);
            }

            @Override
            public PropertyNonSalary[] newArray(int size) {
                return new PropertyNonSalary[size];
            }
        };
    }

    public static class Increment implements Parcelable {

        public String day;
        public String week;
        public String month;
        public String total;
        public String dayIncome;
        public String weekIncome;
        public String monthIncome;
        public String totalIncome;

        /**
         * Reads in the order writeToParcel writes, so both must change together.
         */
        protected Increment(Parcel in) {
            day = in.readString();
            dayIncome = in.readString();
            week = in.readString();
            weekIncome = in.readString();
            month = in.readString();
            monthIncome = in.readString();
            total = in.readString();
            totalIncome = in.readString();
        }

        /**
         * Declared before describeContents here, unlike in the two sibling types, but it still
         * writes the strings in the same order the constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(day);
            dest.writeString(dayIncome);
            dest.writeString(week);
            dest.writeString(weekIncome);
            dest.writeString(month);
            dest.writeString(monthIncome);
            dest.writeString(total);
            dest.writeString(totalIncome);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Increment> CREATOR = new Creator<Increment>() {
            @Override
            public Increment createFromParcel(Parcel in) {
                return new Increment(in);
            }

            @Override
            public Increment[] newArray(int size) {
                return new Increment[size];
            }
        };
    }
}
