// Stand-in for RongCloud IMKit's ConversationListFragment: lists the client's conversations of the types the data processor names, newest first, and opens a chat on a tap.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationListFragment extends Fragment {
    protected ConversationListAdapter mAdapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable onChange = () -> main.post(this::refresh);

    public ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    /** The conversation types the list shows. */
    protected List<Conversation.ConversationType> supportedTypes() {
        return Arrays.asList(RongConfigCenter.conversationListConfig().getDataProcessor().supportedTypes());
    }

    protected List<Conversation> filtered(List<Conversation> conversations) {
        return RongConfigCenter.conversationListConfig().getDataProcessor().filtered(conversations);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.rc_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = onResolveAdapter();
        mAdapter.setItemClickListener(new IViewProviderListener<BaseUiConversation>() {
            @Override
            public void onViewClick(int clickType, BaseUiConversation data) {
                Conversation conversation = data.mCore;
                RouteUtils.routeToConversationActivity(requireContext(), conversation.getConversationType(),
                        conversation.getTargetId(), null);
            }

            @Override
            public boolean onViewLongClick(int clickType, BaseUiConversation data) {
                return false;
            }
        });
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(onChange);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeChangeListener(onChange);
        super.onPause();
    }

    private void refresh() {
        if (mAdapter == null) return;
        List<Conversation.ConversationType> types = supportedTypes();
        List<Conversation> conversations = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (types.contains(conversation.getConversationType())) conversations.add(conversation);
        }
        List<BaseUiConversation> rows = new ArrayList<>();
        for (Conversation conversation : filtered(conversations)) rows.add(new BaseUiConversation(conversation));
        mAdapter.setDataCollection(rows);
    }
}
