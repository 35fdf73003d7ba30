/*
 * Video call screen built on the base call activity. It binds the call's remote video and local
 * camera preview to two texture views and shows the ringing, answered and ended states. The user
 * can answer, hang up, swap the two views, or shrink the call into a floating window. On start-up
 * it reads call state, start time and the float flag from the launching intent and runs them
 * through onCallStatusChanged. The override records the state locally before the base class starts
 * the duration timer or schedules finish. Surfaces attach when each texture view becomes available
 * and detach on destruction unless the call has ended.
 */
package com.norronex.sip.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.CallSession;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.sip.CropTextureView;
import com.norronex.sip.FloatCropTextureView;
import com.norronex.sip.floatview.FloatingWindowHelper;
import com.norronex.sip.floatview.VoiceFloatingService;
import com.norronex.sip.widget.MediaButton;
import com.aldemex.wyguide.R;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoCallDetailActivity extends BaseCallDetailActivity implements View.OnClickListener {

    private CropTextureView otherVideoSurfaceView;
    private TextView videoCallDurationTextView, videoOtherNameTextView;
    private FloatCropTextureView selfPreviewSurfaceView;
    private TextView videoCallDuration;
    private MediaButton mAnswerBtn;
    private TextView mCallStateView;
    private ImageView reduce;
    private String callDuration;
    /**
     * callState and stateCode mirror the last status passed to onCallStatusChanged; they decide
     * whether surfaces are detached and are forwarded to the floating service.
     */
    private int callState, stateCode, comingfrom = 2;
    /**
     * Registered in onCreate and unregistered in onDestroy; only the call_dismiss action finishes
     * the screen.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("wft ", "mLocalBroadcastReceiver  " + intent.getAction());
            if ("call_dismiss".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Binds the remote stream to the large view once its surface exists. On destruction it
     * unbinds, except after DISCONNECTED, when the call is left untouched.
     */
    private CropTextureView.ITextureViewLifeCycleListener otherTextureViewLifeCycleListener = new CropTextureView.ITextureViewLifeCycleListener() {
        @Override
        public void available() {
            if (currentCall != null)
                currentCall.setVideoSurface(otherVideoSurfaceView.getSurface());
        }

        @Override
        public void destroy() {
            if (currentCall != null && callState != CallSession.InvState.DISCONNECTED) {
                Log.e("wft ", "null " + callState);
                currentCall.setVideoSurface(null);
            }
        }
    };

    /**
     * Same pattern for the local camera preview on the small view: bound when its surface is
     * ready, unbound on destruction unless the call has ended.
     */
    private FloatCropTextureView.ITextureViewLifeCycleListener localTextureViewLifeCycleListener = new FloatCropTextureView.ITextureViewLifeCycleListener() {
        @Override
        public void available() {
            if (currentCall != null)
                currentCall.setPreviewSurface(selfPreviewSurfaceView.getSurface());
        }

        @Override
        public void destroy() {
            if (currentCall != null && callState != CallSession.InvState.DISCONNECTED) {
                Log.e("wft ", "null " + callState);
                currentCall.setPreviewSurface(null);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_detail);
        // The base onCreate has already looked up the call; without one nothing below can run, so
        // the screen closes at once.
        if (getCurrentCall() == null) {
            finish();
            return;
        }
        Log.e("wft ", "onCreate " + currentCall.isVideo());
        // Views must exist before initIntent, because the state handling writes into them.
        initView();
        initIntent(getIntent());
        // Applies the base's mute and speaker flags to the call once the intent state has been
        // processed.
        initSipMedia();
        IntentFilter filter = new IntentFilter("call_dismiss");
        filter.addAction("call_dismiss");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filter);
        // While the floating service is running, it is told to dismiss because the full screen now
        // shows the call.
        if (VoiceFloatingService.Companion.isStart()) {
            Intent intent = new Intent("action_dismiss_floating");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onCallStatusChanged(int callState, int stateCode) {
        // Stored before calling the base, so the surface listeners and the reduce button see the
        // newest state.
        this.callState = callState;
        this.stateCode = stateCode;
        // With two arguments, the base treats the answer time as unknown and uses the current
        // time; initIntent follows up with the real time.
        super.onCallStatusChanged(callState, stateCode);
        Log.e("wft ", " onCallStatusChanged callState " + callState);
        // 3: 振铃中, 5: 已接通, 6: 已挂断
        switch (callState) {
        case CallSession.InvState.EARLY: {
            videoOtherNameTextView.setText(getCurrentCall().getCalleeName());
            // An incoming call shows the answer button and an invitation line; an outgoing one
            // hides the button and shows a calling line.
            if (currentCall.isIncoming()) {
                mCallStateView.setText(currentCall.getCalleeName());
                mAnswerBtn.setVisibility(View.VISIBLE);
                videoCallDurationTextView.setText("邀请你视频通话");
            } else {
                mAnswerBtn.setVisibility(View.GONE);
                mCallStateView.setText(currentCall.getCalleeName());
                videoCallDurationTextView.setText("呼叫中...");
            }
            Log.e("wft onCallStatusChanged", "CallSession.InvState.EARLY  :183 " + currentCall.isVideo());
            // Status 183 on a video call shows both views before the call is answered.
            if (stateCode == 183 && currentCall.isVideo()) {
                otherVideoSurfaceView.setVisibility(View.VISIBLE);
                selfPreviewSurfaceView.setVisibility(View.VISIBLE);
            }
            break;
        }
        case CallSession.InvState.CONFIRMED: {
            mAnswerBtn.setVisibility(View.GONE);
            mCallStateView.setVisibility(View.GONE);
            reduce.setVisibility(View.VISIBLE);
            videoCallDuration.setVisibility(View.VISIBLE);
            Log.e("wft onCallStatusChanged", "CallSession.InvState.CONFIRMED  :" + currentCall.isVideo());
            if (currentCall.isVideo()) {
                otherVideoSurfaceView.setVisibility(View.VISIBLE);
                selfPreviewSurfaceView.setVisibility(View.VISIBLE);
            }
            // Speakerphone is switched on directly, leaving the base's isSpeaker flag unchanged.
            SipStackHandler.getDefault().setSpeakerphoneOn(true);
            break;
        }
        case CallSession.InvState.DISCONNECTED: {
            // A normal 200 ending is shown as 603, so a finished call displays the decline text
            // rather than the OK text.
            if (stateCode == 200) stateCode = 603;
            String stateText = translationByCallStatus(this, stateCode);
            videoOtherNameTextView.setText(stateText);
            mCallStateView.setText(stateText);
            break;
        }

        }
    }

    @Override
    protected void updateCallDuration(String updateText) {
        // Skips the update when initView has not set the view.
        if (videoCallDurationTextView != null) {
            videoCallDurationTextView.setText(updateText);
        }
    }


    private void initIntent(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to comingfrom 2, state and code -1, not floating, and start
            // time 0.
            comingfrom = intent.getIntExtra("comingfrom", 2);
            callState = intent.getIntExtra("callState", -1);
            stateCode = intent.getIntExtra("stateCode", -1);
            isFloat = intent.getBooleanExtra("isFloat", false);
            Long time = intent.getLongExtra("answerStartTime", 0);
            // The override updates the views and lets the base set answerStartTime to now. The
            // direct base call that follows replaces it with the intent's time and restarts the
            // timer, so a call reopened from the floating window keeps its original duration.
            onCallStatusChanged(callState, stateCode);
            super.onCallStatusChanged(callState, stateCode, time);
        }
    }

    private void initView() {
        videoCallDurationTextView = (TextView) findViewById(R.id.video_call_duration);
        videoOtherNameTextView = (TextView) findViewById(R.id.video_other_name);
        selfPreviewSurfaceView = (FloatCropTextureView) findViewById(R.id.self_preview_view);
        selfPreviewSurfaceView.setLifeCycleListener(localTextureViewLifeCycleListener);
        otherVideoSurfaceView = (CropTextureView) findViewById(R.id.other_video_view);
        otherVideoSurfaceView.setLifeCycleListener(otherTextureViewLifeCycleListener);
        mAnswerBtn = (MediaButton) findViewById(R.id.video_answer);
        mCallStateView = (TextView) findViewById(R.id.tv_call_state);
        reduce = (ImageView) findViewById(R.id.reduce);
        // Same id as videoCallDurationTextView, so both fields refer to one view.
        videoCallDuration = (TextView) findViewById(R.id.video_call_duration);

        findViewById(R.id.video_hang_up).setOnClickListener(this);
        mAnswerBtn.setOnClickListener(this);
        reduce.setOnClickListener(this);
        // Taps on the preview reach onClick below, and the magnet listener runs the same swap;
        // each path flips defaultShow.
        selfPreviewSurfaceView.setOnClickListener(this);

        // Swaps which view shows the remote stream. The video surface is cleared first, so the
        // remote video and preview never target one surface while they are reassigned.
        selfPreviewSurfaceView.setMagnetViewListener(new FloatCropTextureView.MagnetViewListener() {
            @Override
            public void onClick(FloatCropTextureView magnetView) {
                if (currentCall != null) {
                    if (defaultShow) {
                        currentCall.setVideoSurface(null);
                        currentCall.setPreviewSurface(otherVideoSurfaceView.getSurface());
                        currentCall.setVideoSurface(selfPreviewSurfaceView.getSurface());
                    } else {
                        currentCall.setVideoSurface(null);
                        currentCall.setPreviewSurface(selfPreviewSurfaceView.getSurface());
                        currentCall.setVideoSurface(otherVideoSurfaceView.getSurface());
                    }
                    defaultShow = !defaultShow;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.video_hang_up:
            if (currentCall != null)
                currentCall.hangUp();
            break;
        case R.id.video_answer:
            // Answering needs both microphone and camera permission. Without them the call is not
            // answered here; a tips dialog appears, and its continue action opens a
            // SetForPermissionDialog.
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                if (currentCall != null)
                    currentCall.answer();
            } else {
                new PermissionTipsDialog(VideoCallDetailActivity.this, permissions, new PermissionTipsDialog.PermissionCallBack() {
                    @Override
                    public void onContinue() {
                        new SetForPermissionDialog(VideoCallDetailActivity.this, new SetForPermissionDialog.PermissionCallBack() {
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
            break;
        case R.id.reduce:
            // The call moves to the floating service only when overlays can be drawn; otherwise
            // the click does nothing further.
            if (FloatingWindowHelper.getInstence().canDrawOverlays(VideoCallDetailActivity.this, true)) {
                Intent serviceIntent = new Intent(VideoCallDetailActivity.this, VoiceFloatingService.class);
                serviceIntent.putExtra("isVideo", true);
                serviceIntent.putExtra("comingfrom", 1);
                serviceIntent.putExtra("callState", callState);
                serviceIntent.putExtra("stateCode", stateCode);
                // Set before finish, so the base onDestroy skips resetSip and the call's audio
                // keeps running for the floating window.
                isFloat = true;
                serviceIntent.putExtra("isFloat", isFloat);
                serviceIntent.putExtra("answerStartTime", answerStartTime);
                startService(serviceIntent);
                // A service that was already running is also told, by broadcast, to show its
                // window.
                if (VoiceFloatingService.Companion.isStart()) {
                    Intent intent = new Intent("action_show_floating");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                finish();
            }

            break;
        case R.id.self_preview_view:
            // Same swap as the magnet listener: clear the video surface, move the preview, rebind
            // the video, then flip defaultShow.
            if (currentCall != null) {
                if (defaultShow) {
                    currentCall.setVideoSurface(null);
                    currentCall.setPreviewSurface(otherVideoSurfaceView.getSurface());
                    currentCall.setVideoSurface(selfPreviewSurfaceView.getSurface());
                } else {
                    currentCall.setVideoSurface(null);
                    currentCall.setPreviewSurface(selfPreviewSurfaceView.getSurface());
                    currentCall.setVideoSurface(otherVideoSurfaceView.getSurface());
                }
                defaultShow = !defaultShow;
            }
            break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * 不杀死activity跳出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task behind others instead of finishing, so the screen and call
        // stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty, overriding the base rule that lets back through while no call is confirmed.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * No-op: this screen does not show mute state in its views.
     */
    protected void updateMuteButton(boolean isMute, String muteButtonText) {
    }

    /**
     * No-op: this screen does not show speaker state in its views.
     */
    protected void updateSpeakerButtonStatus(boolean isSpeaker, String speakerButtonText) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base onDestroy, which may reset the call's audio.
        if (mLocalBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        super.onDestroy();
        Log.e("wft ", "VideoCallDetailActivity  onDestroy() ");
    }

    /**
     * True while the large view shows the remote video and the small view the local preview,
     * matching how the surface listeners bind them; each swap flips it.
     */
    private boolean defaultShow = true;
}
