/*
 * Supplies the RongIM conversation list with CustomConversationListAdapter instead of the adapter
 * the base fragment would otherwise resolve.
 */
package com.norronex.activity.mainPage.IM;

import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;

public class CustomConversationListFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter() {
        return new CustomConversationListAdapter();
    }
}
