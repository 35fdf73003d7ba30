package com.norronex.activity.mainPage.IM;

import io.rong.imkit.conversationlist.ConversationListAdapter;

/**
 * Conversation list adapter from imkit, kept as its own type.
 */
public class CustomConversationListAdapter extends ConversationListAdapter {
}
