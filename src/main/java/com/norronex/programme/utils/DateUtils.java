/*
 * Converts between date strings in fixed patterns, epoch-millisecond strings and Date objects,
 * compares calendar days and builds short display labels. Most methods create a new
 * SimpleDateFormat on each call; within this class the per-thread formatter in DateLocal is used
 * by IsYesterday. getTims chains the others: it formats the current time and a stamp, asks
 * isOneDay and IsYesterday, and then assembles the label from the string-splitting helpers. Parse
 * failures are mostly caught and printed, ending in false, an empty string or null, while
 * non-numeric stamps throw.
 */
package com.norronex.programme.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.norronex.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Holds one SimpleDateFormat per thread, created lazily by getDateFormat; SimpleDateFormat
     * keeps mutable parse state, so threads do not share an instance.
     */
    private static ThreadLocal DateLocal = new ThreadLocal();

    /**
     * Compares two yyyy-MM-dd strings and returns true when start is the same day or earlier; a
     * later start or a parse failure gives false.
     */
    public static boolean isRight2(String start, String end) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = sdf1.parse(start);
            Date endDate = sdf1.parse(end);
            // Needed because before() is strict, so equal days would otherwise return false.
            if (startDate.equals(endDate)){
                return true;
            }
            return startDate.before(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    // start在end之前
    public static boolean isRight(String start, String end) {
        // Strict comparison: identical times give false, and so does a parse failure.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf1.parse(start);
            Date endDate = sdf1.parse(end);
            return startDate.before(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isOneDay(String start,String end){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf1.parse(start);
            Date endDate = sdf1.parse(end);
            // Each getter reads the date in the default time zone; getYear's 1900 offset cancels
            // because both sides use it, so 00:00:01 and 23:59:59 on the same day give true.
            return startDate.getYear() == endDate.getYear() && startDate.getMonth() == endDate.getMonth() && startDate.getDate() == endDate.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when start falls on the day before the device's current day; the time of day is
     * ignored.
     */
    public static boolean isBeforeDay(String start){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add rolls over month and year, so on the first of a month the comparison target
        // is the last day of the previous month.
        calendar.add(Calendar.DATE,-1);
        try {
            Date date1 = sdf1.parse(start);
            Date date2 = calendar.getTime();
            return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays:
        // Sunday gives 0 and 周日, Saturday gives 6 and 周六.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // Output uses the fixed GMT+08 zone whatever the device zone is, while the parsing methods
        // here use the default zone.
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }

    public static String getCurrentDateYear() {//获取年 yyyy
        SimpleDateFormat df = new SimpleDateFormat("yyyy");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }

    //加减时间
    //time 日期的格式为"yyyy-MM-dd HH:mm:ss"   day 需要加（若是减，则在传来的时候加-号）的小时数
    public static String addDate(String time, int day) {
        // Despite the parameter name the unit is hours: "… 08:30:00" with -10 gives the previous
        // day's 22:30:00; an unparseable time returns "".
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sendTime = null;
        try {
            sendTime = sdf1.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sendTime == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sendTime);
        // Calendar.add carries the change across day, month and year boundaries.
        calendar.add(Calendar.HOUR_OF_DAY, day);
        Date date_front = calendar.getTime();
        System.out.println("front:" + date_front);
        return sdf1.format(date_front);
    }

    //将时间格式为yyyy-MM-dd HH:mm:ss的string变成date
    public static Date stringToDate(String time) {
        // Returns null when parsing fails, so callers must check for null.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf1.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //判断时间戳endTimeDate是否已过期
    public static boolean isOutDate(String endTimeDate) {
        boolean flag = false;
        Date nowDate = new Date();
        long times = nowDate.getTime();
        // Long.valueOf is outside any try, so an empty or non-numeric string throws
        // NumberFormatException to the caller.
        long endTime = Long.valueOf(endTimeDate);
        // Integer division truncates toward zero: an end time 999 ms in the future gives 0 seconds
        // and counts as expired.
        long secondsPast = (times - endTime) / 1000;
        if (secondsPast >= 0 || secondsPast == 0) {

            // 超时
            flag = true;
        } else {
            // 未超时
            flag = false;
        }
        return flag;

    }

    @SuppressLint("SimpleDateFormat")
    public static String dateToStamp(String s) throws ParseException {
        // Interprets the text in the default time zone and returns epoch milliseconds as a decimal
        // string; a ParseException goes to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    @SuppressLint("SimpleDateFormat")
    public static String stampToDateString(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Non-numeric text throws NumberFormatException; the result is formatted in the default
        // time zone.
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    //时间戳转date
    public static Date stampToDate(String s) {
        // Null or empty input gives null rather than throwing, but non-numeric text still throws.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        long lt = new Long(s);
        return new Date(lt);
    }

    //日期字符串取年
    public static int getDateYear(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        //将startTime转成年月日
        String[] date1 = startTime.split(" ")[0].split("-");
        int year1 = 0;
        if (!TextUtils.isEmpty(date1[0])) {
            year1 = Integer.valueOf(date1[0]);
        }
        return year1;
    }

    //日期字符串取月
    public static int getDateMonth(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        //将startTime转成年月日
        String[] date1 = startTime.split(" ")[0].split("-");
        int month = 0;
        // Input with no dash has no date1[1] and throws ArrayIndexOutOfBoundsException;
        // Integer.valueOf drops a leading zero, so "03" becomes 3.
        if (!TextUtils.isEmpty(date1[1])) {
            month = Integer.valueOf(date1[1]);
        }
        return month;
    }
    //日期字符串取年--String
    public static String getDateYearString(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "0";
        }
        //将startTime转成年月日
        String[] date1 = startTime.split(" ")[0].split("-");
        String year1 = "0";
        if (!TextUtils.isEmpty(date1[0])) {
            // Kept as text, so leading zeros survive, unlike getDateYear.
            year1 = date1[0];
        }
        return year1;
    }
    //日期字符串取月--String
    public static String getDateMonthString(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "0";
        }
        //将startTime转成年月日
        String[] date1 = startTime.split(" ")[0].split("-");
        String month = "0";
        if (!TextUtils.isEmpty(date1[1])) {
            // Returns "03" rather than 3; a missing dash throws just as in getDateMonth.
            month = date1[1];
        }
        return month;
    }
    //日期字符串取天
    public static int getDateDay(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        //将startTime转成年月日
        String[] date1 = startTime.split(" ")[0].split("-");
        int day = 0;
        // Needs at least two dashes before the first space, otherwise date1[2] throws.
        if (!TextUtils.isEmpty(date1[2])) {
            day = Integer.valueOf(date1[2]);
        }
        return day;
    }

    //日期字符串取时分
    public static String getDateDayTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "00:00";
        }
        // Requires a space-separated time part, or index 1 throws; seconds are dropped, so "…
        // 09:05:30" yields "09:05".
        String[] date1 = time.split(" ")[1].split(":");
        String hour = "00";
        if (!TextUtils.isEmpty(date1[0])) {
            hour = date1[0];
        }
        String minute = "00";
        if (!TextUtils.isEmpty(date1[1])) {
            minute = date1[1];
        }
        return hour + ":" + minute;
    }

    public static boolean IsYesterday(String day) {
        Calendar today = Calendar.getInstance();

        today.setTime(new Date(System.currentTimeMillis()));

        Calendar yesterday = Calendar.getInstance();
        Date date = null;
        try {
            date = getDateFormat().parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        yesterday.setTime(date);
        // 同一年且是前一天
        return yesterday.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && (yesterday.get(Calendar.DAY_OF_YEAR) - today
                .get(Calendar.DAY_OF_YEAR) == -1);
    }

    /**
     * 获取线程内SimpleDateFormat实例
     */
    public static SimpleDateFormat getDateFormat() {
        // First call on a thread creates a yyyy-MM-dd formatter with Locale.CHINA; later calls on
        // that thread return the same instance.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return (SimpleDateFormat) DateLocal.get();
    }

    /**
     * Builds a label from an epoch-millisecond string: "HH:mm" for today, "昨天 HH:mm" for
     * yesterday, else year-month plus time, e.g. "yyyy-MM HH:mm" without the day.
     */
    public static String getTims(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String tims = sf.format(Calendar.getInstance().getTime()); //当前时间
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the boxed Long is
        // formatted directly; non-numeric text throws NumberFormatException.
        String stampTims = sf1.format(Long.valueOf(stamp));  //发来的时间戳
        String stampDate = stampToDateString(stamp);///发来的时间戳
        if (TextUtils.isEmpty(stampDate)) {
            return "";
        }
        // Both strings are in the default zone and share one pattern, so isOneDay compares like
        // with like.
        boolean isOneDay = isOneDay(tims, stampTims);
        if (isOneDay) {//是同一天
            return getDateDayTime(stampDate);//返回 时：分
        }
        // IsYesterday parses only the leading yyyy-MM-dd of stampDate and ignores the rest.
        boolean yesterday = IsYesterday(stampDate);
        if (yesterday) {//是昨天
            return "昨天 " + getDateDayTime(stampDate);
        }
        return getDateYearString(stampDate) + "-" + getDateMonthString(stampDate) + " " + getDateDayTime(stampDate);//返回 yyyy:mm
    }

    /**
     * True when timeMillis is strictly after the instant one calendar month ago, so future stamps
     * also qualify; a null argument throws on unboxing.
     */
    public static boolean getInOneMonth(Long timeMillis) {
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.add(Calendar.MONTH, -1);// 1个月前
        long tims = beforeTime.getTimeInMillis();
        long tims2 = timeMillis - tims;
        boolean inOneMonth = tims2 > 0;//是否可以在一个月内
        return inOneMonth;
    }

    public static boolean getInSixMonth(Long timeMillis) {
        Calendar beforeTime = Calendar.getInstance();
        // Same test as getInOneMonth with a six-month window; Calendar clamps the day when the
        // earlier month is shorter.
        beforeTime.add(Calendar.MONTH, -6);// 6个月前
        long tims = beforeTime.getTimeInMillis();
        long tims2 = timeMillis - tims;
        boolean inSixMonth = tims2 > 0;//是否在六个月内
        return inSixMonth;
    }


    public static String getCurrentDate2() {
        // Today's date only, in the fixed GMT+08 zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }

    public static String get7DaysDate(){
        // Returns today's date as yyyy-MM-dd in GMT+08, the same output as getCurrentDate2.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }

    //获取distanceDay天后日期
    public static String getAfterDate(int distanceDay) {
        //将当前日期加distanceDay天然后取出来
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Calendar is lenient by default, so an overflowing day is normalised: day 28 plus 7 in a
        // 30-day month becomes day 5 of the next month; a negative distanceDay moves backward.
        c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)+distanceDay);
        Date date = null;
        try {
            // Formatting and re-parsing drops the time of day, leaving midnight of the target
            // date.
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 7天=="+formatter.format(date));
        return formatter.format(date);
    }

    //获取distanceDay天前日期
    public static String getBeforeDate(int distanceDay) {
        //将当前日期减distanceDay天然后取出来
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Underflow is normalised the same way: day 3 minus 7 lands four days before the end of
        // the previous month.
        c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)-distanceDay);
        Date date = null;
        try {
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 7天=="+formatter.format(date));
        return formatter.format(date);
    }

    //获取一个月后日期
    public static String getOneMonthDays() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Adding a month clamps the day to the target month's length, so the 31st plus one month
        // in a 30-day month gives the 30th.
        c.add(Calendar.MONTH, 1);
        Date date = null;
        try {
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 一个月=="+formatter.format(date));
        return formatter.format(date);
    }

    //获取三个月后日期
    public static String getThreeMonthDays() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Same clamping as getOneMonthDays, applied across three months.
        c.add(Calendar.MONTH, 3);
        Date date = null;
        try {
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 3个月=="+formatter.format(date));
        return formatter.format(date);
    }


    //获取一个月前日期
    public static String getOneMonthDaysBefore() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Going back one month clamps the same way, so the 31st becomes the last day of a shorter
        // previous month.
        c.add(Calendar.MONTH, -1);
        Date date = null;
        try {
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 一个月=="+formatter.format(date));
        return formatter.format(date);
    }

    //获取三个月前日期
    public static String getThreeMonthDaysBefore() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today= new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Three months back, with the day clamped to the target month's length.
        c.add(Calendar.MONTH, -3);
        Date date = null;
        try {
            date = formatter.parse(formatter.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("wft 3个月=="+formatter.format(date));
        return formatter.format(date);
    }

    public static long getGMTFormat(String expiration) {
        long expires;
        try {
            // The quoted 'Z' is matched as a literal letter, and the UTC zone supplies the offset
            // instead.
            SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Returns epoch seconds, not milliseconds, since getTime() is divided by 1000.
            expires = iso8601Format.parse(expiration).getTime() / 1000;
        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            // On a parse failure the stack trace prints only when OSS logging is enabled, and the
            // result is the current epoch second plus 60 * 1000, that is 60000 seconds.
            expires = System.currentTimeMillis() / 1000 + 60 * 1000;
        }

        return expires;
    }
}
