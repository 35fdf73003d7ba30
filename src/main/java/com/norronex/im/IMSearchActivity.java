/*
 * On each edit of the search box, rebuilds the list from two kinds of match. Conversations whose
 * shown name contains the trimmed keyword are listed at once. Conversations whose stored messages
 * contain the keyword are added later, as the client's answers arrive. mConversations and mTitles
 * are filled in step, so a tapped row's position finds both. A counter stamped on each search lets
 * answers for an older keyword be dropped.
 */
package com.norronex.im;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the conversations of the Message tab by the name of the person or group, or by the
 * words of their messages; a result opens the chat.
 */
public class IMSearchActivity extends BaseActivity {

    /**
     * Kept parallel to mTitles: every add to one is paired with an add to the other at the same
     * index, which the click handler relies on.
     */
    private final List<Conversation> mConversations = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Shows mTitles by reference, so each change to that list needs notifyDataSetChanged to
     * appear.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Raised by every search; a message-search answer is used only while this still equals the
     * value captured when the search was asked.
     */
    private int mSearchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_search);
        setTitle("搜索");
        ListView listView = findViewById(R.id.search_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTitles);
        listView.setAdapter(mAdapter);
        // Every type other than GROUP is opened with startPrivateChat, and the listed title
        // becomes the chat's title.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = mConversations.get(position);
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                RongIM.getInstance().startGroupChat(this, conversation.getTargetId(), mTitles.get(position));
            } else {
                RongIM.getInstance().startPrivateChat(this, conversation.getTargetId(), mTitles.get(position));
            }
        });
        EditText editText = findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces clears the list just as an empty box does.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Bumped before clearing, so answers still pending for the previous keyword no longer
        // match and are discarded.
        mSearchId++;
        mConversations.clear();
        mTitles.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
                String title = titleOf(conversation);
                // Example: with keyword "ab", a chat titled "abc" is listed at once. A chat titled
                // "xyz" is listed only if its message search later finds "ab", so name matches
                // come first in the list.
                if (title.contains(keyword)) {
                    mConversations.add(conversation);
                    mTitles.add(title);
                } else {
                    addIfItHasMessage(conversation, keyword);
                }
            }
        }
        // Shows the name matches now; each message match refreshes the list again from its own
        // callback.
        mAdapter.notifyDataSetChanged();
    }

    private String titleOf(Conversation conversation) {
        String title = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            title = group == null ? null : group.getName();
        } else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            title = userInfo == null ? null : userInfo.getName();
        }
        // Falls back to the target id when no cached info exists or the name is empty, so every
        // row has a title to match against and show.
        return TextUtils.isEmpty(title) ? conversation.getTargetId() : title;
    }

    /** Lists the conversation when the search of its messages, which answers later, finds the keyword. */
    private void addIfItHasMessage(Conversation conversation, String keyword) {
        final int searchId = mSearchId;
        // Asks for one message only, since a single hit is enough to list the conversation.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), keyword, 1, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Drops the answer if another search began in the meantime or nothing was
                        // found.
                        if (searchId == mSearchId && messages != null && !messages.isEmpty()) {
                            mConversations.add(conversation);
                            mTitles.add(titleOf(conversation));
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed message search just leaves the conversation out of the list.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
