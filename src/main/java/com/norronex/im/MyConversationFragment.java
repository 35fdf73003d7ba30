package com.norronex.im;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.MessageListAdapter;

/**
 * The chat fragment of ConversationActivity, drawing its messages with the app's own adapter.
 */
public class MyConversationFragment extends ConversationFragment {

    @Override
    public MessageListAdapter onResolveAdapter() {
        return new CustomMessageListAdapter(this);
    }
}
