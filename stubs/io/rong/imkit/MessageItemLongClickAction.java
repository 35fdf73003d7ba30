// Stand-in for RongCloud IMKit's MessageItemLongClickAction: an entry of a chat message's long-click menu.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UiMessage;

public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UiMessage message);
    }

    private String title;
    private MessageItemLongClickListener listener;

    public String getTitle() {
        return title;
    }

    public MessageItemLongClickListener getListener() {
        return listener;
    }

    public static class Builder {
        private final MessageItemLongClickAction action = new MessageItemLongClickAction();

        public Builder title(String title) {
            action.title = title;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            action.listener = listener;
            return this;
        }

        public MessageItemLongClickAction build() {
            return action;
        }
    }
}
