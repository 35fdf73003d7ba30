/*
 * Shows a screen with one switch that turns do-not-disturb on or off for a SYSTEM-type
 * conversation, identified by the "TargetId" extra and titled by the "title" extra. onCreate reads
 * both extras, then finds views, attaches listeners and loads data in that order. The listeners
 * and the data load both use the views that initView assigns. Loading asks RongIM for the
 * conversation's notification status and checks the switch when it is DO_NOT_DISTURB. Toggling the
 * switch passes the new state to OperationRong and records a tracking event. Finishing always
 * reports RESULT_OK.
 */
package com.norronex.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.im.utils.OperationRong;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MessageDisturbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_disturb);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // The extras are read before the views are set up because initData and the switch listener
        // both use mTargetId and mTitle.
        mTargetId = getIntent().getStringExtra("TargetId");
        mTitle = getIntent().getStringExtra("title");
        // initView must come first, since initEvents and initData dereference the view fields it
        // assigns.
        initView();
        initEvents();
        initData();
    }

    /**
     * Conversation target id from the "TargetId" extra, passed to both the status lookup and every
     * switch change; null if the extra is absent.
     */
    private String mTargetId;
    private String mTitle;
    private ImageView ivBack;
    private TextView title;
    private SwitchButton messageNotification;




    private void initView()
    {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        title = (TextView) this.findViewById(R.id.tv_title);
        messageNotification = (SwitchButton) this.findViewById(R.id.sw_chat_notfaction);
    }

    private void initEvents() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDisturbActivity.this.finish();
            }
        });

        // Checked means do-not-disturb is on, the same mapping initData uses when it checks the
        // switch for DO_NOT_DISTURB.
        messageNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.SYSTEM, mTargetId, true);
                }else{
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.SYSTEM, mTargetId, false);
                }
                // Logs every toggle with the new checked state as the event value, for example
                // true when the user turns do-not-disturb on.
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_DETAIL_MORE_MESSAGE_NOT_ALERT_CLICK, "消息-更多-消息免打扰",Boolean.valueOf(isChecked));
            }
        });
    }

    private void initData() {
        title.setText(mTitle);

        // 获取会话消息提醒状态
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.SYSTEM, mTargetId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    /**
                     * 消息提醒状态
                     * @param conversationNotificationStatus DO_NOT_DISTURB  消息提醒状态码不被提醒。
                     *                                       NOTIFY               消息提醒状态码为提醒。
                     */
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                        // Any other status, including NOTIFY, leaves the switch unchecked.
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            messageNotification.setChecked(true);

                        } else {
                            messageNotification.setChecked(false);

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    @Override
    public void finish() {
        // Sets RESULT_OK on every exit, including the back arrow, which calls finish, so the
        // caller receives the same result whether or not the setting changed.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
