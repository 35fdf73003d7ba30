/*
 * Schedules and cancels a daily wake-up alarm that sends a broadcast with the action
 * INTENT_ACTION_ALARM. Both methods build the same action-only intent with request code 1 and the
 * same flag choice by SDK level. That way the PendingIntent built in cancelAlarm matches the one
 * registered by sendAlarmEveryday, and AlarmManager can remove it.
 */
package com.valletra.sdk.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;

public class AlarmUtil {

    public static final String INTENT_ACTION_ALARM = "intent.action.alarm";

    /**
     *   参数 hourOfDay,minute,second 表示一天中哪一时刻
     */
    public static void sendAlarmEveryday(Context context, int hourOfDay, int minute, int second, int millisecond){
        //获取AlarmManager系统服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //设置开始时间
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long currentTime = System.currentTimeMillis();
        // The calendar starts from now and only the time-of-day fields are replaced, so the
        // trigger is today at the given time. A time already past today gives a start in the past.
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay); //设置闹钟的小时
        calendar.set(Calendar.MINUTE, minute); //设置闹钟的分钟
        calendar.set(Calendar.SECOND, second); //设置闹钟的秒
        calendar.set(Calendar.MILLISECOND,millisecond); //设置闹钟的毫秒

        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_ALARM);

        //requestCode：请求码，获取不同的PendingIntent
        //如果intent中设置的是service，这里是getService, broadcast就是getBroadcast
        PendingIntent pi;
        // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE.
        // Earlier versions use FLAG_CANCEL_CURRENT, which replaces any existing PendingIntent with
        // the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// android12
            pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // The interval is 24*60*60*1000 = 86,400,000 ms, one day. RTC_WAKEUP counts in wall-clock
        // time and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),24*60*60*1000, pi);
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_ALARM);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// android12
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {// 12 以前
            pendingIntent = PendingIntent.getBroadcast(context,1,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // AlarmManager matches on the intent's action and the request code, so this removes the
        // alarm set by sendAlarmEveryday.
        alarmManager.cancel(pendingIntent);
    }
}
