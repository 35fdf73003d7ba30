/*
 * Full-screen UI for a single SIP audio call, built on BaseCallDetailActivity's current call,
 * call-state callbacks and mute/speaker state. On start it restores state passed in the intent,
 * such as when the call is reopened from the floating service. It replays that state through
 * onCallStatusChanged so the layout matches the call. Buttons answer, hang up, toggle mute and
 * speaker, or shrink the call into VoiceFloatingService, passing along the same state fields it
 * received. Back does not close the screen; it moves the task to the background so the call keeps
 * running.
 */
package com.norronex.sip.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valletra.sdk.pjsua2.CallSession;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.sip.floatview.FloatingWindowHelper;
import com.norronex.sip.floatview.VoiceFloatingService;
import com.norronex.sip.widget.MediaButton;
import com.aldemex.wyguide.R;

import pub.devrel.easypermissions.EasyPermissions;

public class AudioCallDetailActivity extends BaseCallDetailActivity implements View.OnClickListener {
    private Button audioMuteBtn;
    private Button audioSpeakerBtn;
    private ImageView reduce;
    private TextView name;
    private TextView status;
    /**
     * Filled from the X-VR-URL extra. It is stored and not read again in this class.
     */
    private String url = "";
    private String callDuration;
    /**
     * Last known call state and SIP status code. Both are kept so they can be handed to the
     * floating service when the screen is shrunk.
     */
    private int callState;
    /**
     * 2 is the default when no "comingfrom" extra is given.
     */
    private int comingfrom = 2;
    private int stateCode;

    private MediaButton decline;
    private MediaButton answer;
    private MediaButton microphone;
    private MediaButton loudspeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_call_detail);
        // Without an active call there is nothing to show, so the activity closes before any views
        // are bound.
        if (getCurrentCall() == null) {
            finish();
            return;
        }
        // Runs before the intent extras are read, so initView sees comingfrom still at its default
        // 2 and starts with the answer button hidden. onCallStatusChanged then sets the real
        // visibility.
        initView();
        if (getIntent() != null) {
            url = getIntent().getStringExtra("X-VR-URL");
            comingfrom = getIntent().getIntExtra("comingfrom", 2);
            callState = getIntent().getIntExtra("callState", -1);
            stateCode = getIntent().getIntExtra("stateCode", -1);


            isMute = getIntent().getBooleanExtra("isMute", false);
            isSpeaker = getIntent().getBooleanExtra("isSpeaker", false);
            isFloat = getIntent().getBooleanExtra("isFloat", false);
            Long answerStartTime = getIntent().getLongExtra("answerStartTime", 0);
            // The two-argument call updates this screen's views for the restored state. The
            // three-argument base overload also gets answerStartTime, so a connected call's timer
            // can continue from when it was answered.
            onCallStatusChanged(callState, stateCode);
            super.onCallStatusChanged(callState, stateCode, answerStartTime);
        }

        // Runs whether or not extras were present. It refreshes the name and the mute/speaker
        // buttons from the flags restored above.
        fullData();
    }

    private TextView audioCallOtherAccount;
    private TextView audioCallDurationTextView;
    private Button mAnswerBtn;
    private TextView mCallStateView;

    private void initView() {
        reduce = this.findViewById(R.id.reduce);
        reduce.setOnClickListener(this);
        name = findViewById(cn.shuto.aldemex.aurora.R.id.name);
        status = findViewById(R.id.status);
        decline = findViewById(R.id.decline);
        decline.setOnClickListener(this);
        answer = findViewById(R.id.answer);
        answer.setOnClickListener(this);
        answer.setVisibility(comingfrom == 2 ? View.GONE : View.VISIBLE);
        microphone = findViewById(R.id.microphone);
        microphone.setOnClickListener(this);


        loudspeaker = findViewById(R.id.loudspeaker);
        loudspeaker.setOnClickListener(this);

        audioCallDurationTextView = findViewById(R.id.audio_call_duration);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decline) {
            if (currentCall != null) {
                // Hangs up only if a call exists, but finishes the screen either way.
                currentCall.hangUp();
            }
            finish();
        } else if (id == R.id.answer) {
            String[] audioPerms = new String[]{Manifest.permission.RECORD_AUDIO};
            // Answering requires microphone permission. Without it, only guidance dialogs appear
            // and the call stays unanswered until answer is tapped again.
            if (EasyPermissions.hasPermissions(this, audioPerms)) {
                if (currentCall != null) {
                    currentCall.answer();
                }
            } else {
                new PermissionTipsDialog(this, audioPerms, new PermissionTipsDialog.PermissionCallBack() {
                    @Override
                    public void onContinue() {
                        new SetForPermissionDialog(AudioCallDetailActivity.this, new SetForPermissionDialog.PermissionCallBack() {
                            @Override
                            public void onContinue() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        } else if (id == R.id.reduce) {
            // Passing true means a missing overlay permission shows the tips dialog and can open
            // the overlay settings page. This screen then stays open, because the block is
            // skipped.
            if (FloatingWindowHelper.getInstence().canDrawOverlays(this, true)) //有悬浮窗权限时开启悬浮窗服务
            {
                Log.e("wft ", " isStart()  " + VoiceFloatingService.Companion.isStart());
                Intent intent = new Intent(this, VoiceFloatingService.class);
                intent.putExtra("comingfrom", comingfrom);
                intent.putExtra("callState", callState);
                intent.putExtra("stateCode", stateCode);
                intent.putExtra("answerStartTime", answerStartTime);
                intent.putExtra("isMute", isMute);
                intent.putExtra("isSpeaker", isSpeaker);
                // Marks the call as floating, so the service and any later reopened screen know
                // the small window is in use.
                isFloat = true;
                intent.putExtra("isFloat", isFloat);

                Log.e("wft ", "startService  isMute " + isMute);
                Log.e("wft ", "startService  isSpeaker " + isSpeaker);
                Log.e("wft ", "startService  isFloat " + isFloat);
                Log.e("wft ", "startService  answerStartTime " + answerStartTime);
                // startService is delivered asynchronously, so the isStart check below reflects
                // whether the service was already running before this tap. A running service is
                // told through a local broadcast to show its window again.
                startService(intent);
                if (VoiceFloatingService.Companion.isStart()) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_show_floating"));
                }
                finish();
            }
        } else if (id == R.id.microphone) {
            // switchMute flips the shared isMute flag, then the button is redrawn from it. The
            // same pattern is used for the speaker below.
            switchMute();
            changeMuteUi();
        } else if (id == R.id.loudspeaker) {
            switchSpeaker();
            changeLoudspeakerUi();
        }
    }

    private void changeMuteUi() {
        microphone.changeText(isMute ? "麦克风已关" : "麦克风已开");
        microphone.changeIcon(isMute ? R.drawable.ic_microphone_closed : R.drawable.ic_microphone_opened);
    }

    private void changeLoudspeakerUi() {
        loudspeaker.changeText(isSpeaker ? "扬声器已开" : "扬声器已关");
        loudspeaker.changeIcon(isSpeaker ? R.drawable.ic_loudspeaker_opened : R.drawable.ic_loudspeaker_closed);
    }

    @Override
    public void onCallStatusChanged(int state, int stateCode) {
        // Stored before the UI update so that shrinking to the floating window forwards the latest
        // state and code.
        this.callState = state;
        this.stateCode = stateCode;
        super.onCallStatusChanged(state, stateCode);
        Log.e("wft", "onCallStatusChanged  :" + state);
        switch (state) {
            // INVALID and EARLY both mean not yet connected. Incoming calls show only answer and
            // decline, while outgoing calls hide answer and show the mic and speaker controls with
            // a "calling" prompt.
            case CallSession.InvState.INVALID:  //来电或呼出，等待接通
            case CallSession.InvState.EARLY:
                this.name.setText(getCurrentCall().getCalleeName());
                if (currentCall.isIncoming()) {
                    microphone.setVisibility(View.GONE);
                    loudspeaker.setVisibility(View.GONE);
                    answer.setVisibility(View.VISIBLE);
                    audioCallDurationTextView.setText("邀请你语音通话");
                } else {
                    answer.setVisibility(View.GONE);
                    microphone.setVisibility(View.VISIBLE);
                    loudspeaker.setVisibility(View.VISIBLE);
                    audioCallDurationTextView.setText("呼叫中...");
                }
                break;
            case CallSession.InvState.CONFIRMED:  //接通后
                answer.setVisibility(View.GONE);
                microphone.setVisibility(View.VISIBLE);
                loudspeaker.setVisibility(View.VISIBLE);
                // Once connected, the status line is hidden. The duration text view then shows the
                // running time through updateCallDuration.
                status.setVisibility(View.GONE);
                break;
            case CallSession.InvState.DISCONNECTED:  //结束后

                answer.setVisibility(View.GONE);

                status.setVisibility(View.VISIBLE);
                // A final code of 200 is shown as 603 text. For example, a call that had connected
                // and then ended gets the 603 message instead of the success one.
                String statusString = translationByCallStatus(this, stateCode == 200 ? 603 : stateCode);
                status.setText(statusString);
                break;

        }

    }

    @Override
    protected void updateMuteButton(boolean isMute, String muteButtonText) {

    }

    @Override
    protected void updateSpeakerButtonStatus(boolean isSpeaker, String speakerButtonText) {

    }

    @Override
    protected void updateCallDuration(String callDuration) {
        this.callDuration = callDuration;
        // Shares the text view used for the "calling" and "invites you" prompts, so the first
        // duration tick replaces that prompt.
        audioCallDurationTextView.setText(callDuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void fullData() {
        name.setText(this.getCurrentCall().getCalleeName());
        // initSipMedia comes from the base class. The button refresh after it draws the mute and
        // speaker flags restored from the intent.
        initSipMedia();
        changeMuteUi();
        changeLoudspeakerUi();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key and sends the whole task to the background, so the call and
            // this activity stay alive and can be reopened.
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }


}
