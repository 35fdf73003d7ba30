/*
 * Takes one conversation from the launching intent. On each change of the search box, clears the
 * list and asks the IM client for that conversation's messages containing the trimmed keyword,
 * adding one row per returned message. A sequence number stamped on each search lets answers for
 * an older keyword be ignored. The starting keyword is put into the box after the text listener is
 * added, so putting it there runs the first search.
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
import com.norronex.im.model.SealSearchConversationResult;
import com.norronex.im.utils.CharacterParser;
import com.aldemex.wyguide.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the chat records of one conversation ("searchConversationResult"), starting from the
 * "filterString" extra.
 */
public class IMSearchChattingDetailActivity extends BaseActivity {

    /**
     * Null when the intent carries no result; every search then shows an empty list.
     */
    private Conversation mConversation;
    private final List<String> mRecords = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Incremented by each search and compared in the callback to discard stale answers.
     */
    private int mSearchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_search);
        SealSearchConversationResult result = getIntent().getParcelableExtra("searchConversationResult");
        mConversation = result == null ? null : result.getConversation();
        // An empty title when the intent carries no result.
        setTitle(result == null ? "" : result.getTitle());

        ListView listView = findViewById(R.id.search_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRecords);
        listView.setAdapter(mAdapter);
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
                search(s.toString().trim());
            }
        });
        String filter = getIntent().getStringExtra("filterString");
        // Must come after addTextChangedListener: setText fires the watcher, and that is what runs
        // the initial search.
        editText.setText(filter == null ? "" : filter);
    }

    private void search(String keyword) {
        // Example: typing "a" then "ab" gives seq 1 then 2. If the answer for 1 arrives last, it
        // no longer matches and is ignored.
        final int seq = ++mSearchSeq;
        mRecords.clear();
        // With no conversation or an empty keyword, the cleared list is shown without asking the
        // client.
        if (mConversation == null || TextUtils.isEmpty(keyword)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        RongIMClient.getInstance().searchMessages(mConversation.getConversationType(), mConversation.getTargetId(), keyword, 0, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        for (Message message : messages) {
                            // Rows follow the order of the list the callback receives.
                            mRecords.add(CharacterParser.getInstance().getColoredChattingRecord("", message.getContent()));
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The list was cleared when the search began, so a failure shows it empty.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
