package com.norronex.activity.mainPage.IM;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imlib.model.Conversation;

/**
 * The Message tab lists the private, group and system conversations, the types whose unread
 * count the main page badges.
 */
public class MyDataProcessor extends BaseDataProcessor<Conversation> {

    @Override
    public Conversation.ConversationType[] supportedTypes() {
        return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
    }
}
