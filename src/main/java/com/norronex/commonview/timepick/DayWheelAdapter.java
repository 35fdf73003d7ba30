/*
 * Turns a list of calendar days into wheel labels, showing each date as yyyy-MM-dd or as 今天 for
 * the current date. Labels and source calendars share indexes, so a wheel position maps back to
 * its day through getData.
 */
package com.norronex.commonview.timepick;

import com.aldemex.libvanke.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayWheelAdapter implements DataWheelAdapter<Calendar, String> {

  private List<String> datas = new ArrayList<>();
  private List<Calendar> items;

  /**
   * Labels are built once here, against the clock at construction, so a wheel kept open past
   * midnight still shows the old date as 今天. For example, items for yesterday and today give one
   * date label, then 今天.
   */
  public DayWheelAdapter(List<Calendar> items) {
    this.items = items;
    final Calendar today = Calendar.getInstance();
    for (int i = 0; i < items.size(); i++) {
      final String format = TimeUtil.get(items.get(i).getTime(), "yyyy-MM-dd");
      if (TimeUtil.get(today.getTime(), "yyyy-MM-dd").equals(format)) {
        datas.add("今天");
      } else {
        datas.add(format);
      }
    }
  }

  @Override
  public String getItem(int index) {
    // Out-of-range positions yield an empty string rather than throwing.
    if (index >= 0 && index < datas.size()) {
      return datas.get(index);
    }
    return "";
  }

  @Override
  public int indexOf(String o) {
    return datas.indexOf(o);
  }

  @Override
  public int getItemsCount() {
    return datas.size();
  }

  @Override
  public List<Calendar> getData() {
    return items;
  }
}
