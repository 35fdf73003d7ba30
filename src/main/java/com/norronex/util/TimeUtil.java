package com.norronex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's time formats, on top of the library's TimeUtil. Longs are milliseconds, except the
 * methods that take seconds (get(long, String), secondToTime*, getFullFormat).
 */
public class TimeUtil extends com.aldemex.libvanke.util.TimeUtil {

    /**
     * A time in seconds, formatted.
     */
    public static String get(long seconds, String pattern) {
        return get(new Date(seconds * 1000), pattern);
    }

    /**
     * A time in seconds, as "yyyy-MM-dd HH:mm".
     */
    public static String get(long seconds) {
        return get(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in seconds given as text, as "yyyy-MM-dd HH:mm"; any other text is returned as it is.
     */
    public static String get(String seconds) {
        try {
            return get(Long.parseLong(seconds.trim()), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            return seconds == null ? "" : seconds;
        }
    }

    /**
     * Now, formatted.
     */
    public static String getStringDate(String pattern) {
        return get(new Date(), pattern);
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getDate() {
        return getStringDate("yyyy-MM-dd");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return getStringDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String secondToTime(long seconds) {
        return get(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String secondToTime(Long seconds) {
        return seconds == null ? "" : secondToTime(seconds.longValue());
    }

    /**
     * The day and time of a visit: "MM-dd HH:mm".
     */
    public static String secondToTimeForWelcomeHome(long seconds) {
        return get(seconds, "MM-dd HH:mm");
    }

    public static String getFullFormat(long seconds) {
        return get(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A time in seconds told relative to now (see getFriendlyTime(String)).
     */
    public static String getFriendlyTime(long seconds) {
        return getFriendlyTime(getFullFormat(seconds));
    }

    public static String getTimeStrByFormat(long millis, String pattern) {
        return get(new Date(millis), pattern);
    }

    /**
     * Formatted in China's time zone, whatever the phone's.
     */
    public static String getChinaTimeStrByFormat(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String getMS2DayMin(long millis) {
        return get(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd", the day folder of an upload.
     */
    public static String longToDate(long millis) {
        return get(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * The time text read with the pattern, in milliseconds; 0 when it does not match.
     */
    public static long getMillionLongTime(String time, String pattern) {
        Date date = get(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static long date2TimeStamp(String time, String pattern) {
        return getMillionLongTime(time, pattern);
    }

    public static long dateToLongWithFormat(String time, String pattern) throws ParseException {
        if (time == null) {
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time in milliseconds.
     */
    public static long dateToLong(String time) throws ParseException {
        return dateToLongWithFormat(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The time text read with one pattern and written with another; "" when it does not match.
     */
    public static String getOtherTime(String time, String fromPattern, String toPattern) {
        Date date = get(time, fromPattern);
        return date == null ? "" : get(date, toPattern);
    }

    /**
     * Whether date2 is later than date1; false when either does not match the pattern.
     */
    public static boolean isDate2Bigger(String date1, String date2, String pattern) {
        Date d1 = get(date1, pattern);
        Date d2 = get(date2, pattern);
        return d1 != null && d2 != null && d2.after(d1);
    }

    /**
     * The calendar of the time text, or of now when it does not match the pattern.
     */
    public static Calendar getCalendar(String time, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Date date = get(time, pattern);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * A copy of the calendar at the given time of its day.
     */
    public static Calendar getCalendar(Calendar calendar, int hour, int minute, int second) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, second);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * month counts from 0, as Calendar and DatePicker do.
     */
    public static Calendar getCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The day count since the given day, that day being day 1.
     */
    public static int countDays(long millis) {
        long days = (getTodayZero(System.currentTimeMillis()) - getTodayZero(millis)) / (24 * 60 * 60 * 1000L);
        return (int) days + 1;
    }

    public static boolean isToday(long millis) {
        return getTodayZero(millis) == getTodayZero(System.currentTimeMillis());
    }

    /**
     * Seconds since midnight.
     */
    public static int getDiffZero() throws ParseException {
        long zero = dateToLongWithFormat(getDate(), "yyyy-MM-dd");
        return (int) ((System.currentTimeMillis() - zero) / 1000);
    }

    /**
     * The clock-in peaks, 7:00 to 10:00 and 17:00 to 19:00, when cached data is used instead of a
     * request.
     */
    public static boolean isBusyTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour >= 7 && hour < 10) || (hour >= 17 && hour < 19);
    }

    /**
     * A duration in milliseconds as "mm:ss" or "hh:mm:ss".
     */
    public static String getFormatTime(String pattern, long millis) {
        long seconds = millis / 1000;
        if (pattern.startsWith("hh") || pattern.startsWith("HH")) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An appointment given as "yyyy-MM-dd HH:mm:ss" texts (see getAppointment(Date, Date)).
     */
    public static String getAppointment(String start, String end) {
        return getAppointment(get(start, "yyyy-MM-dd HH:mm:ss"), get(end, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * "yyyy-MM-dd HH:mm-HH:mm" within one day, else both ends in full.
     */
    public static String getAppointment(Date start, Date end) {
        return appointment(start, end, "yyyy-MM-dd HH:mm");
    }

    public static String getShortAppointment(String start, String end) {
        return getShortAppointment(get(start, "yyyy-MM-dd HH:mm:ss"), get(end, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * "MM-dd HH:mm-HH:mm" within one day, else both ends as "MM-dd HH:mm".
     */
    public static String getShortAppointment(Date start, Date end) {
        return appointment(start, end, "MM-dd HH:mm");
    }

    private static String appointment(Date start, Date end, String pattern) {
        if (start == null) {
            return "";
        }
        if (end == null) {
            return get(start, pattern);
        }
        if (get(start, "yyyyMMdd").equals(get(end, "yyyyMMdd"))) {
            return get(start, pattern) + "-" + get(end, "HH:mm");
        }
        return get(start, pattern) + " - " + get(end, pattern);
    }
}
