/*
 * Static helpers that ask the kit to pin or unpin a conversation and to switch it between
 * do-not-disturb and normal notification. Both calls are asynchronous: success does nothing and
 * failure shows a short toast built from the caller's context.
 */
package com.norronex.im.utils;

import android.content.Context;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Pins a conversation and switches its do-not-disturb, telling the user when that fails.
 */
public class OperationRong {

    public static void setConversationTop(Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        // A state of true pins the conversation and false unpins it; the outcome arrives later
        // through the callback.
        RongIM.getInstance().setConversationToTop(conversationType, targetId, state, true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The toast runs later on failure, so the context passed in must still be usable
                // then.
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setConverstionNotif(Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        // A state of true mutes the conversation with DO_NOT_DISTURB, and false restores NOTIFY.
        Conversation.ConversationNotificationStatus status = state
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
