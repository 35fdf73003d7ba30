// Stand-in for RongCloud IMKit's UnReadMessageManager: tells each observer the unread count of its conversation types whenever a conversation changes.
package io.rong.imkit.manager;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnReadMessageManager {
    public interface IUnReadMessageObserver extends io.rong.imkit.manager.IUnReadMessageObserver {
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();
    private final Map<io.rong.imkit.manager.IUnReadMessageObserver, Conversation.ConversationType[]> observers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private UnReadMessageManager() {
        RongIMClient.getInstance().addChangeListener(() -> main.post(this::report));
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, io.rong.imkit.manager.IUnReadMessageObserver observer) {
        observers.put(observer, types);
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    public void removeObserver(io.rong.imkit.manager.IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    private void report() {
        for (Map.Entry<io.rong.imkit.manager.IUnReadMessageObserver, Conversation.ConversationType[]> entry : observers.entrySet()) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
        }
    }
}
