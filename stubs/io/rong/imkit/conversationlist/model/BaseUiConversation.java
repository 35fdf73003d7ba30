// Stand-in for RongCloud IMKit's BaseUiConversation: a conversation as a list row shows it; made, it asks the app's providers for the user or group it names, as the kit does for the row's title.
package io.rong.imkit.conversationlist.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
        } else {
            RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        }
    }
}
