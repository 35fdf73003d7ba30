// Stand-in for RongCloud IMKit's RouteUtils: which activity shows a conversation, and starting it.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class RouteUtils {
    public enum RongActivityType {
        ConversationActivity
    }

    private static final Map<RongActivityType, Class<?>> ACTIVITIES = new HashMap<>();

    public static void registerActivity(RongActivityType type, Class<?> activity) {
        ACTIVITIES.put(type, activity);
    }

    /** Starts the conversation screen with the extras it reads: ConversationType, targetId, and the bundle's (such as title). */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, Bundle extras) {
        Class<?> activity = ACTIVITIES.get(RongActivityType.ConversationActivity);
        Intent intent = new Intent(context, activity == null ? RongConversationActivity.class : activity);
        intent.putExtra("ConversationType", type.getName());
        intent.putExtra("targetId", targetId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
