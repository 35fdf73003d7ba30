// Stand-in for RongCloud IMKit's ConversationFragment: the chat of the activity's conversation (the ConversationType and targetId extras), its messages from the client and the input bar; clicks go to the kit's click listener.
package io.rong.imkit.conversation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {
    protected MessageListAdapter mAdapter;
    protected RongExtension mRongExtension;
    private RecyclerView list;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable onChange = () -> main.post(this::refresh);

    public MessageListAdapter onResolveAdapter() {
        return new MessageListAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        String type = intent.getStringExtra("ConversationType");
        conversationType = type == null ? null : Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
        targetId = intent.getStringExtra("targetId");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(inflater.getContext());
        list.setId(R.id.rc_message_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = onResolveAdapter();
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRongExtension = new RongExtension(inflater.getContext());
        mRongExtension.setId(R.id.rc_extension);
        mRongExtension.bindToConversation(this, conversationType, targetId);
        root.addView(mRongExtension);
        return root;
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
        if (mAdapter == null || conversationType == null) return;
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        List<UiMessage> messages = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getHistoryMessages(conversationType, targetId)) {
            messages.add(new UiMessage(message));
        }
        mAdapter.setDataCollection(messages);
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onViewClick(int clickType, UiMessage data) {
        ConversationClickListener listener = IMCenter.getConversationClickListener();
        if (listener == null) return;
        if (clickType == BaseMessageItemProvider.CLICK_PORTRAIT) {
            listener.onUserPortraitClick(requireContext(), conversationType, data.getUserInfo() != null ? data.getUserInfo()
                    : new io.rong.imlib.model.UserInfo(data.getSenderUserId(), null, null), targetId);
        } else {
            // The listener's answer is ignored here, so a message the listener does not handle
            // gets no default action in this stub, unlike IMKit, which runs the message's own
            // click handling, such as opening an image, when the listener returns false.
            listener.onMessageClick(requireContext(), list, data.getMessage());
        }
    }

    /** Asks the click listener first, then offers the long-click actions. */
    @Override
    public boolean onViewLongClick(int clickType, UiMessage data) {
        ConversationClickListener listener = IMCenter.getConversationClickListener();
        if (listener != null && listener.onMessageLongClick(requireContext(), list, data.getMessage())) return true;
        List<MessageItemLongClickAction> actions = MessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions();
        if (actions.isEmpty()) return false;
        String[] titles = new String[actions.size()];
        // This stub lists every registered action for every message, with no show filter and none
        // of IMKit's built-in entries such as copy or delete.
        for (int i = 0; i < titles.length; i++) titles[i] = actions.get(i).getTitle();
        new AlertDialog.Builder(requireContext())
                .setItems(titles, (dialog, which) -> actions.get(which).getListener().onMessageItemLongClick(requireContext(), data))
                .show();
        return true;
    }
}
