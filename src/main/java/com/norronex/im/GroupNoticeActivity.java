/*
 * Shows a group announcement either as an editable draft or as read-only text, depending on the
 * "isCreated" intent extra that arrives with the conversation type and target id. In edit mode the
 * activity watches its own text. The submit item shows only while there is text, and input longer
 * than 200 characters is cut back. Submitting closes the keyboard and asks for confirmation, then
 * posts the announcement to the server. On success it sends the text into the group as an @all
 * message, returns it to the caller and finishes.
 */
package com.norronex.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class GroupNoticeActivity extends BaseActivity implements TextWatcher {
    private EditText mEdit;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        mEdit = findViewById(R.id.edit_area);
        // A missing extra falls back to 0, which setValue maps to a conversation type.
        int conversationTypeInt = getIntent().getIntExtra("conversationType", 0);
        mConversationType = Conversation.ConversationType.setValue(conversationTypeInt);
        mTargetId = getIntent().getStringExtra("targetId");
        boolean isCreated = getIntent().getBooleanExtra("isCreated", false);
        // The watcher is attached only in edit mode, so in read-only mode the submit item stays
        // hidden.
        if (isCreated) {
            setTitle(R.string.group_announcement);
            mEdit.addTextChangedListener(this);
        } else {
            setTitle(R.string.group_announcement_detail);
            String announcement = getIntent().getStringExtra("announcement");
            if (TextUtils.isEmpty(announcement)) {
                mEdit.setText(R.string.group_announcement_null);
            } else {
                mEdit.setText(announcement);
            }
            // Read-only mode disables the field, so the shown announcement cannot be edited or
            // submitted.
            mEdit.setClickable(false);
            mEdit.setEnabled(false);
            toggleInputMethod();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Relies on submit having been set by onCreateOptionsMenu before any text changes.
        if (s.toString().length() > 0) {
            submit.setVisible(true);
        } else {
            submit.setVisible(false);
        }
        // Text pasted to a length of 201 is cut to its first 199 characters, because subSequence
        // excludes index 199. The setText call re-enters this method with 199 characters, which
        // keeps submit visible and does not truncate again.
        if (s.toString().length() > 200) {
            Toast.makeText(this, "群公告最多200字", Toast.LENGTH_SHORT).show();
            mEdit.setText(s.subSequence(0, 199));
            // setText resets the cursor, so it is moved back to the end of the shortened text.
            mEdit.setSelection(mEdit.getText().length());
            closeInputMethod();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // Saves the selection, detaches and re-attaches this watcher, then restores the
            // selection. The net effect leaves the watcher registered exactly once.
            int selectionStart = mEdit.getSelectionStart();
            int selectionEnd = mEdit.getSelectionEnd();
            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);
            mEdit.setSelection(selectionStart, selectionEnd);
        }
    }

    private Toolbar toolbar;
    private MenuItem submit;
    /**
     * Only the submit item triggers work, but true is returned for every item, marking the click
     * as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        int id = item.getItemId();

        if (id == R.id.action_submit) {
            closeInputMethod();
            updateIMGroupAnnounce();
        }
        return true;
    };

    private void updateIMGroupAnnounce() {
        // Nothing is sent until the user confirms. The negative button callback does nothing
        // further.
        new CommonDialog(this).setTitle("提示").setMessage("该公告会通知全部群成员，是否发布？")
                .setNegtive("取消").setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The announcement text is read when the user confirms, not when they
                        // tapped submit. The operator is the currently logged-in Rong user and the
                        // group is the target id from the intent.
                        Map<String, String> params = new HashMap<>();
                        params.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
                        params.put("group_cloud_id", mTargetId);
                        params.put("announce", mEdit.getText().toString());
                        HttpCall.getGalaxyApiService()
                                .updateIMGroupAnnounce(params)
                                .compose(RxObservableUtils.applySchedulers2())
                                .compose(bindToLifecycle())
                                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                    // On failure there is no message and no result, and the
                                    // activity stays open with the draft intact.
                                    @Override
                                    protected void onFail(Throwable e) {

                                    }

                                    @Override
                                    public void onSuccess(HttpResultNew<EasyResult> result) {
                                        // The group message is the prefix string followed by the
                                        // announcement, and MentionedType.ALL with no user list
                                        // mentions every member.
                                        TextMessage textMessage = TextMessage.obtain(getString(R.string.group_notice_prefix) + mEdit.getText().toString());
                                        MentionedInfo mentionedInfo = new MentionedInfo(
                                                MentionedInfo.MentionedType.ALL, null, null);
                                        textMessage.setMentionedInfo(mentionedInfo);
                                        Message message = Message.obtain(mTargetId, mConversationType, textMessage);
                                        // All send callbacks are empty, and the toast, result and
                                        // finish below run right after the send starts, without
                                        // waiting for delivery.
                                        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        Toast.makeText(mContext, "更新群公告成功", Toast.LENGTH_LONG).show();
                                        // The caller receives the published text under the key
                                        // "groupAnnounce" together with RESULT_OK.
                                        Intent data = new Intent();
                                        data.putExtra("groupAnnounce", mEdit.getText().toString());
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit item is created hidden and its reference is kept so that onTextChanged can
        // show it once text is typed.
        getMenuInflater().inflate(R.menu.submit, menu);
        submit = menu.findItem(R.id.action_submit);
        submit.setVisible(false);
        return true;
    }
}
