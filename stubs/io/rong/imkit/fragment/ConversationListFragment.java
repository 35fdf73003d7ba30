// Stand-in for RongCloud IMKit 2.x's ConversationListFragment: the conversation list of the types that its uri's query names.
package io.rong.imkit.fragment;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends io.rong.imkit.conversationlist.ConversationListFragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    protected List<Conversation.ConversationType> supportedTypes() {
        if (uri == null) return super.supportedTypes();
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) types.add(type);
        }
        return types;
    }
}
