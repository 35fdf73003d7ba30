package com.aldemex.libvanke.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses times. Longs are milliseconds unless a method says seconds.
 */
public class TimeUtil {

    public static String get(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The time text read with the pattern; null when it does not match.
     */
    public static Date get(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static Date long2Date(long millis) {
        return new Date(millis);
    }

    public static String longToFormatDate(long millis, String pattern) {
        return get(new Date(millis), pattern);
    }

    public static String getTime(long millis, String pattern) {
        return get(new Date(millis), pattern);
    }

    /**
     * Midnight of the calendar's day, in milliseconds.
     */
    public static long getTodayZero(Calendar calendar) {
        Calendar zero = (Calendar) calendar.clone();
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.MILLISECOND, 0);
        return zero.getTimeInMillis();
    }

    public static long getTodayZero(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return getTodayZero(calendar);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time told relative to now: 刚刚, x分钟前, x小时前, 昨天 HH:mm, then
     * MM-dd HH:mm. An unreadable text is returned as it is.
     */
    public static String getFriendlyTime(String time) {
        Date date = get(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        long todayZero = getTodayZero(System.currentTimeMillis());
        if (date.getTime() >= todayZero && diff >= 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (date.getTime() >= todayZero - 24 * 60 * 60 * 1000L && date.getTime() < todayZero) {
            return "昨天 " + get(date, "HH:mm");
        }
        return get(date, "MM-dd HH:mm");
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as its day, "MM月dd日"; an unreadable text is returned as it is.
     */
    public static String switchClubTime(String time) {
        Date date = get(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = get(time, "yyyy-MM-dd");
        }
        return date == null ? (time == null ? "" : time) : get(date, "MM月dd日");
    }
}
