// Stand-in for RongCloud's IM client: no IM server; it keeps the connection state, the conversations and their messages in memory and hands each message to the app's listeners.
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.TypingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    static Context context;
    static String appKey;
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        RongIMClient.appKey = appKey;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            if (type.getAnnotation(MessageTag.class) == null) {
                throw new IllegalArgumentException(type.getName() + " has no MessageTag");
            }
            if (!messageTypes.contains(type)) {
                messageTypes.add(type);
            }
        }
    }

    /**
     * Connects as the user that the token stands for: the token's text before its first '@' (or
     * the whole token) is taken as the user id. An empty token, or a client that was never
     * initialised with an app key, is refused.
     */
    public void connect(String token, int timeLimit, ConnectCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_NOT_AUTHRORIZED);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        int at = token.indexOf('@');
        currentUserId = at > 0 ? token.substring(0, at) : token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(currentUserId);
        }
    }

    public void disconnect(boolean isReceivePush) {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    /** Disconnects and forgets the user with its conversations. */
    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
        synchronized (this) {
            currentUserId = null;
            conversations.clear();
            messages.clear();
        }
        changed();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) return;
        status = newStatus;
        if (connectionStatusListener != null) connectionStatusListener.onChanged(newStatus);
    }

    public void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (!receiveListeners.contains(listener)) receiveListeners.add(listener);
    }

    /** Runs whenever a conversation or message changes (lists and unread counts refresh through it). */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : changeListeners) listener.run();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private synchronized Conversation conversationFor(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(message.getConversationType(), message.getTargetId(), null);
            conversations.put(key, conversation);
        }
        message.setMessageId(nextMessageId++);
        List<Message> list = messages.get(key);
        if (list == null) messages.put(key, list = new ArrayList<>());
        list.add(message);
        conversation.setLatestMessage(message);
        return conversation;
    }

    /** Sends a message of the current user: it is kept in its conversation and reported sent. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) callback.onAttached(message);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            conversationFor(message);
            changed();
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        conversationFor(message);
        changed();
        if (callback != null) callback.onSuccess(message);
    }

    /**
     * A message from another user arriving: it is kept in its conversation, counted unread and
     * handed to each receive listener. This is how a run or a test delivers one, as the IM server would.
     */
    public void receive(Message message) {
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        Conversation conversation = conversationFor(message);
        synchronized (this) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            listener.onReceived(message, 0, false, false);
        }
        changed();
    }

    /** Someone else typing in a conversation, as the IM server would report it. */
    public void typing(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statuses) {
        if (typingStatusListener != null) typingStatusListener.onTypingStatusChanged(type, targetId, statuses);
    }

    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(getConversationList());
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The conversation's messages whose words (a text's content, else the type's searchable words) hold the keyword, newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<>();
        List<Message> history = getHistoryMessages(type, targetId);
        for (int i = history.size() - 1; i >= 0 && (count <= 0 || found.size() < count); i--) {
            Message message = history.get(i);
            if (beginTime > 0 && message.getSentTime() >= beginTime) continue;
            List<String> words = message.getContent() instanceof io.rong.message.TextMessage
                    ? Collections.singletonList(((io.rong.message.TextMessage) message.getContent()).getContent())
                    : message.getContent() == null ? null : message.getContent().getSearchableWord();
            if (words == null) continue;
            for (String word : words) {
                if (word != null && word.contains(keyword)) {
                    found.add(message);
                    break;
                }
            }
        }
        callback.onSuccess(found);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (wanted.contains(conversation.getConversationType())) count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        callback.onSuccess(getUnreadCount(types));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            changed();
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            messages.remove(key(type, targetId));
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        changed();
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId));
        }
        changed();
        return removed != null;
    }

    /** The conversation, made empty if it has no message yet, so that it can be pinned or muted. */
    public synchronized Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    public void notifyChanged() {
        changed();
    }

    public enum ErrorCode {
        UNKNOWN, RC_NET_CHANNEL_INVALID, RC_MSG_SEND_FAIL;

        public String getMessage() {
            return name();
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_NOT_AUTHRORIZED, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        @Override
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }
}
