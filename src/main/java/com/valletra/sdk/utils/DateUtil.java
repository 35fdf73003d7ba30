/*
 * Counts calendar days between two epoch-millisecond instants by truncating each one to its local
 * date and dividing the difference by one day.
 */
package com.valletra.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    public static Long getDistanceTimestamp(long startTimes, long endTimes) {
        Long dateDifference = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date fromDate = null;
        try {
            Date date = new Date(startTimes);
            String formatDateStr = formatter.format(date);
            fromDate = formatter.parse(formatDateStr);
            date = new Date(endTimes);
            formatDateStr = formatter.format(date);
            Date toDate = formatter.parse(formatDateStr);
            // Both values are local midnights, so 23:00 on one day to 01:00 the next gives 1, not
            // 0. Reversed arguments give a negative count, and a parse failure returns null.
            dateDifference = (toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateDifference;
    }

}
