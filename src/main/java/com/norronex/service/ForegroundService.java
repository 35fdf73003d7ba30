/*
 * Moves the app into the foreground with a persistent notification and takes it back out, driven
 * by the action of the intent passed to onStartCommand. The start action builds a low-priority
 * ongoing notification with id 124, whose tap intent opens MainPageActivity in a fresh task. The
 * stop action removes that notification and stops the service. Every path returns START_STICKY, so
 * the system recreates the service after killing it.
 */
package com.norronex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.norronex.activity.mainPage.MainPageActivity;
import com.aldemex.wyguide.R;

/**
 * 前台服务。
 */
@Deprecated
public class ForegroundService extends Service {

    private static final String LOG_TAG = "ForegroundService";
    public static final String STARTFOREGROUND_ACTION = "com.norronex.service.ForegroundService.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.norronex.service.ForegroundService.action.stopforeground";
    public static final String MAIN_ACTION = "com.norronex.service.ForegroundService.action.main";
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 124;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system restarts a START_STICKY service, onStartCommand can receive a null
        // intent; that case returns at once without touching the notification.
        if (intent == null) return START_STICKY;
        if (STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            Intent notificationIntent = new Intent(this, MainPageActivity.class);
            notificationIntent.setAction(MAIN_ACTION);
            // NEW_TASK together with CLEAR_TASK starts MainPageActivity in a task whose existing
            // activities are cleared first.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            Intent playIntent = new Intent(this, NotificationPlayButtonHandler.class);
            playIntent.putExtra("action", "togglePause");
            PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, playIntent, 0);
            contentView.setOnClickPendingIntent(R.id.notification, pendingPlayIntent);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,getPackageName());
            builder.setContentTitle("助英台运行中...");// 设置标题
            builder.setSmallIcon(com.valletra.R.drawable.ic_launcher);
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setAutoCancel(true);
            // Ongoing keeps the notification from being swiped away while the service stays in the
            // foreground.
            builder.setOngoing(true);
            builder.setContentText("助英台");// 设置消息内容
            builder.setChannelId(getPackageName());
            // The same fixed id is used on every start, so a repeated start action replaces the
            // existing notification instead of adding a second one.
            startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID,
                    builder.build());
        } else if (STOPFOREGROUND_ACTION.equals(intent.getAction())) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            // Passing true removes the foreground notification as well as leaving the foreground
            // state; stopSelf then ends the service.
            stopForeground(true);
            stopSelf();
        }
        // An intent with any other action, including none, changes nothing and keeps the service
        // sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Target of the broadcast PendingIntent that carries the "togglePause" extra; onReceive only
     * writes a debug log.
     */
    public static class NotificationPlayButtonHandler extends
            BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ddd", "eeeeeeeeeee");
        }

    }
}
