// Stand-in for RongCloud IMKit's RongIM: the kit's entry (init, connect, chats, providers, unread observers) over the in-memory client.
package io.rong.imkit;

import android.content.Context;
import android.os.Bundle;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final List<BaseMessageItemProvider<?>> MESSAGE_TEMPLATES = new CopyOnWriteArrayList<>();
    private static final List<BaseConversationProvider> CONVERSATION_TEMPLATES = new CopyOnWriteArrayList<>();
    private IGroupMembersProvider groupMembersProvider;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        IMCenter.getInstance().initialized = true;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, 0, callback);
    }

    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, timeLimit, callback);
    }

    public static void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setGroupUserInfoProvider(UserDataProvider.GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(provider, isCacheGroupUserInfo);
    }

    public static void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        RongIMClient.getInstance().addOnReceiveMessageListener(listener);
    }

    /** A chat row provider of the app; the first registered one that takes a message draws it. */
    public static void registerMessageTemplate(BaseMessageItemProvider<?> provider) {
        MESSAGE_TEMPLATES.add(provider);
    }

    public static List<BaseMessageItemProvider<?>> getMessageTemplates() {
        return MESSAGE_TEMPLATES;
    }

    public void registerConversationTemplate(BaseConversationProvider provider) {
        CONVERSATION_TEMPLATES.add(provider);
    }

    public static List<BaseConversationProvider> getConversationTemplates() {
        return CONVERSATION_TEMPLATES;
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, targetId, titled(title));
    }

    public void startGroupChat(Context context, String targetId, String title) {
        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.GROUP, targetId, titled(title));
    }

    private static Bundle titled(String title) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        return extras;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        // The callback runs at once on the calling thread in this stub, while the real kit answers
        // it asynchronously; a null callback throws here.
        callback.onSuccess(RongIMClient.getInstance().getConversation(type, targetId));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId);
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = needCreate ? RongIMClient.getInstance().obtainConversation(type, targetId)
                : RongIMClient.getInstance().getConversation(type, targetId);
        if (conversation != null) {
            conversation.setTop(isTop);
            RongIMClient.getInstance().notifyChanged();
        }
        if (callback != null) callback.onSuccess(conversation != null);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        callback.onSuccess(conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().obtainConversation(type, targetId).setNotificationStatus(status);
        if (callback != null) callback.onSuccess(status);
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        UnReadMessageManager.getInstance().addObserver(types, observer);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        UnReadMessageManager.getInstance().removeObserver(observer);
    }

    public void enableNewComingMessageIcon(boolean enable) {
        // This flag is only stored, and no chat screen in this stub reads it, whereas IMKit shows
        // a new-message bubble in the chat when it is on.
        newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        // This flag is only stored, and no chat screen in this stub reads it, whereas IMKit shows
        // an unread-message bubble in the chat when it is on.
        unreadMessageIcon = enable;
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}
