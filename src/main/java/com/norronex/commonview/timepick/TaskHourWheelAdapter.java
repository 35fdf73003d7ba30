/*
 * Builds one-hour slot labels such as 09:00-10:00 for the day held in a Calendar, all in the
 * constructor, and records which slot the wheel should start on. What is listed depends on how
 * that day compares with the present and on isShowOther, which adds a leading 已完成-补单 (make-up
 * order) entry.
 */
package com.norronex.commonview.timepick;

import com.norronex.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskHourWheelAdapter implements DataWheelAdapter<String, String> {

  private List<String> hours = new ArrayList<String>();
  private int currentIndex = 0;

  private Calendar items;

  public TaskHourWheelAdapter(Calendar items, boolean isShowOther) {
    this.items = items;
    final int currentHour;
    int j = 0;
    Date currentDate = new Date(items.getTimeInMillis());

    // Truncating a clone leaves the caller's calendar unchanged, while currentDate still holds the
    // original hour.
    final Calendar cClone = (Calendar) items.clone();

    cClone.set(Calendar.HOUR_OF_DAY, 0);
    cClone.set(Calendar.MINUTE, 0);
    cClone.set(Calendar.SECOND, 0);
    cClone.set(Calendar.MILLISECOND, 0);
    final Calendar today = Calendar.getInstance();

    long todayZero = TimeUtil.getTodayZero(today);
    long calendarTimeTodayZero = TimeUtil.getTodayZero(cClone);

    // Equal getTodayZero results mean the same day, and a smaller result for now means a later
    // day. Any other case lists only the make-up entry, with j left at 0.
    if (isShowOther) {
      if (todayZero == calendarTimeTodayZero) {
        currentHour = currentDate.getHours();
        // Slots start after the held hour: hour 14 gives 15:00-16:00 through 23:00-24:00, nine
        // entries, with single-digit hours zero-padded.
        for (int i = currentHour + 1; i < 24; i++) {
          if (i >= 10) {
            this.hours.add(i + ":00" + "-" + (i + 1) + ":00");
          } else {
            this.hours.add(
                "0" + i + ":00" + "-" + (i + 1 >= 10 ? i + 1 : ("0" + (i + 1))) + ":00");
          }
          // j keeps the list position of the clock hour; it stays 0 if no listed hour matches.
          int realCurrentHour = today.get(Calendar.HOUR_OF_DAY);
          if (realCurrentHour == i) {
            j = this.hours.size() - 1;
          }
        }
        // There are 23 - currentHour slots, so only hour 0 skips the make-up entry. Inserting that
        // entry shifts every slot by one, hence j++; for example, with hour 14 and the clock at
        // 16, j goes from 1 to 2.
        if (this.hours.size() < 23) {
          //当天已有时段过去，在首位加入补单选项
          this.hours.add(0, "已完成-补单");
          if (today.get(Calendar.HOUR_OF_DAY) > currentHour) {
            j++;
          }
        }
      } else if (todayZero < calendarTimeTodayZero) {
        // All 24 slots are listed, so each index equals its hour and j takes the clock hour
        // directly.
        for (int i = 0; i < 24; i++) {
          if (i >= 10) {
            this.hours.add(i + ":00" + "-" + (i + 1) + ":00");
          } else {
            this.hours.add(
                "0" + i + ":00" + "-" + (i + 1 >= 10 ? i + 1 : ("0" + (i + 1))) + ":00");
          }
          int realCurrentHour = today.get(Calendar.HOUR_OF_DAY);
          if (realCurrentHour == i) {
            j = i;
          }
        }
      } else {
        this.hours.add("已完成-补单");
      }
    } else {
      if (todayZero == calendarTimeTodayZero) {
        // Here the next hour is the first slot and no make-up entry is added, so hour 23 leaves
        // the list empty.
        currentHour = currentDate.getHours() + 1;
        for (int i = currentHour; i < 24; i++) {
          if (i >= 10) {
            this.hours.add(i + ":00" + "-" + (i + 1) + ":00");
          } else {
            this.hours.add(
                "0" + i + ":00" + "-" + (i + 1 >= 10 ? i + 1 : ("0" + (i + 1))) + ":00");
          }
          Calendar calendar = Calendar.getInstance();
          int realCurrentHour = calendar.get(Calendar.HOUR_OF_DAY);
          if (realCurrentHour == i) {
            j = this.hours.size() - 1;
          }
        }
      } else {
        // Any other day, earlier ones included, lists all 24 slots.
        for (int i = 0; i < 24; i++) {
          if (i >= 10) {
            this.hours.add(i + ":00" + "-" + (i + 1) + ":00");
          } else {
            this.hours.add(
                "0" + i + ":00" + "-" + (i + 1 >= 10 ? i + 1 : ("0" + (i + 1))) + ":00");
          }
          Calendar calendar = Calendar.getInstance();
          int realCurrentHour = calendar.get(Calendar.HOUR_OF_DAY);
          if (realCurrentHour == i) {
            j = i;
          }
        }
      }
    }
    this.currentIndex = j;
  }

  @Override
  public int getItemsCount() {
    return hours.size();
  }

  @Override
  public String getItem(int index) {
    // An out-of-range index throws IndexOutOfBoundsException, unlike DayWheelAdapter, which
    // returns an empty string.
    return hours.get(index);
  }

  @Override
  public int indexOf(String o) {
    return hours.indexOf(o);
  }

  @Override
  public List<String> getData() {
    return hours;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }
}
