// Stand-in for RongCloud's PushMessageReceiver: takes the message-arrived and message-clicked broadcasts of the push channel, asks the app's subclass, and otherwise shows the notification or opens the conversation.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;

import java.util.Locale;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PushNotificationMessage message = new PushNotificationMessage(extras.getString("conversationType"),
                extras.getString("targetId"), extras.getString("pushTitle"), extras.getString("pushContent"), extras.getString("extra"));
        PushType type = PushType.RONG;
        if (extras.getString("pushType") != null) {
            type = PushType.valueOf(extras.getString("pushType").toUpperCase(Locale.US));
        }
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, type, message)) notify(context, intent);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, type, message) && message.getTargetId() != null
                    && message.getConversationType() != null) {
                Conversation.ConversationType conversationType =
                        Conversation.ConversationType.valueOf(message.getConversationType().toUpperCase(Locale.US));
                Bundle title = new Bundle();
                title.putString("title", message.getPushTitle());
                RouteUtils.routeToConversationActivity(context, conversationType, message.getTargetId(), title);
            }
        }
    }

    private static void notify(Context context, Intent arrived) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("rc_notification", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        Intent clicked = new Intent(arrived).setAction(ACTION_CLICKED).setPackage(context.getPackageName());
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, clicked, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, "rc_notification")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(arrived.getStringExtra("pushTitle"))
                .setContentText(arrived.getStringExtra("pushContent"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(arrived.getStringExtra("targetId") == null ? 0 : arrived.getStringExtra("targetId").hashCode(), notification);
    }
}
