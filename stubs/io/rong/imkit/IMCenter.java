// Stand-in for RongCloud IMKit's IMCenter: whether the kit is set up, removing conversations, and the chat click listener.
package io.rong.imkit;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private static ConversationClickListener conversationClickListener;
    boolean initialized;

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        // The callback runs at once on the calling thread in this stub, while the real client
        // answers it asynchronously.
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback != null) callback.onSuccess(removed);
    }
}
