/*
 * Shared base for an in-call screen: it binds to the SIP stack's current call, keeps the display
 * on, and turns call-state changes into UI and media actions that subclasses render through three
 * abstract hooks. State comes from two places. A SipManage listener only finishes the screen on
 * code 6, while onNewIntent with the CALL_STATE_CHANGE extra set feeds onCallStatusChanged. On
 * CONFIRMED, a Timer ticks once a second into a weakly held Handler that formats the time elapsed
 * since answerStartTime. On DISCONNECTED, the screen resets audio and finishes after a short
 * delay. isFloat decides whether onDestroy mutes the call and drops the speaker.
 */
package com.norronex.sip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.CallSession;
import com.valletra.sdk.pjsua2.SipCall;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.sip.SipManage;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseCallDetailActivity extends BaseActivity {


    public static final String TAG = "BaseCallDetailActivity";
    /**
     * Boolean extra read in onNewIntent; when true, the call's live state and last status code are
     * pushed through onCallStatusChanged.
     */
    public static final String EXTRA_CALL_STATE_CHANGE = "CALL_STATE_CHANGE";

    private final int WHAT_UPDATE_CALL_DURATION = 1;
    private final int WHAT_ANSWER_CALL = 2;
    /**
     * 3,599,000 ms, that is 59 minutes 59 seconds: elapsed times below it use the mm:ss pattern,
     * and anything from there on uses hh:mm:ss.
     */
    private final int DURATION_SHOW_MINUTE_MAX = 60 * 1000 * 60 - 1000;
    /**
     * Looked up from SipStackHandler in onCreate, or in onNewIntent if still missing; most call
     * actions here do nothing while it is null.
     */
    protected SipCall currentCall;
    private Handler handler;
    private Timer callTimer;
    //    设置
    protected boolean calling = false, isSpeaker = false, isMute = false;
    //    是否转为悬浮窗口
    protected boolean isFloat = false;
    /**
     * Wall-clock millis of the moment the call was answered; handleMsg subtracts it from the
     * current time on each tick.
     */
    protected long answerStartTime;
    /**
     * Kept so onDestroy can check whether SipManage still holds this screen's listener before
     * clearing it.
     */
    private SipManage.OnStateChangedListner stateChangedListner;


    /**
     * Holds the activity only weakly, so queued tick or finish messages do not keep a destroyed
     * screen alive; once the activity is collected, messages are dropped. Built with Handler's
     * no-arg constructor, it dispatches on the looper of the thread that creates it, which is the
     * main thread in onCreate.
     */
    private static class CallHandler extends Handler {
        private WeakReference<BaseCallDetailActivity> weakReference;

        public CallHandler(BaseCallDetailActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().handleMsg(msg);
            }
        }
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a current call the handler and listener are never set up, and handler stays null
        // until state 5 or 6 creates it.
        currentCall = SipStackHandler.getDefault().getCurrentCall();
        if (currentCall == null) {
            return;
        }
        handler = new CallHandler(this);
//        sip监听
        stateChangedListner = new SipManage.OnStateChangedListner() {
            @Override
            public void onStateChanged(SipCall sipCall, int calllState, int stateCode, String reason) {
                if (stateCode == 6) {
                    finish();
                }
            }
        };
        SipManage.getInstance().addOnStateChangedListner(stateChangedListner);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A screen opened before a call existed picks the call up on a later intent.
        if (currentCall == null) {
            currentCall = SipStackHandler.getDefault().getCurrentCall();
        }
        if (currentCall == null) {
            return;
        }
        boolean callStoppedChange = intent.getBooleanExtra(EXTRA_CALL_STATE_CHANGE, false);
        if (callStoppedChange) {
            onCallStatusChanged(currentCall.getCallState(), currentCall.getCallLastStatusCode());
        }
        Log.d(TAG, "receive call state = " + currentCall.getCallState() + " stateCode = " + currentCall.getCallLastStatusCode());
    }

    /**
     * sip当前呼叫
     */
    protected SipCall getCurrentCall() {
        return currentCall;
    }

    /**
     * 切换麦克状态
     */
    protected void switchMute() {
        // The flag flips even without a call. The subclass then gets the new label, and the call's
        // mute is changed only when a call is bound.
        isMute = !isMute;
        updateMuteButton(isMute, isMute ? "取消静音" : "静音");
        if (currentCall != null) {
            currentCall.setMute(isMute);
        }
    }

    protected abstract void updateMuteButton(boolean isMute, String muteButtonText);

    /**
     * 切换扬声器状态
     */
    protected void switchSpeaker() {
        // Unlike switchMute, the speakerphone is switched on the stack whether or not a call is
        // bound.
        isSpeaker = !isSpeaker;
        Log.e("wft ", " switchSpeaker " + isSpeaker);
        updateSpeakerButtonStatus(isSpeaker, isSpeaker ? "听筒" : "扬声器");
        SipStackHandler.getDefault().setSpeakerphoneOn(isSpeaker);
    }

    protected abstract void updateSpeakerButtonStatus(boolean isSpeaker, String speakerButtonText);

    protected abstract void updateCallDuration(String updateText);

    @Override
    protected void onDestroy() {
        // Cancelling stops the Timer thread, so no further tick messages are posted after
        // destruction.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        // When the call has been handed to the floating window, its audio is left as it is so the
        // call keeps running there.
        if (!isFloat) resetSip();
        // Only this screen's own listener is dropped; one that a newer call screen set stays.
        if (SipManage.getInstance().mOnStateChangedListner == stateChangedListner) {
            SipManage.getInstance().addOnStateChangedListner(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Mutes the call and turns the speakerphone off, but only when a call is bound; used on
     * hang-up and on destroy.
     */
    public void resetSip() {
        Log.e("wft ", "resetSip " + (currentCall == null));
        if (currentCall != null) {
            currentCall.setMute(true);
            SipStackHandler.getDefault().setSpeakerphoneOn(false);
        }
    }

    /**
     * Pushes the stored mute and speaker flags onto a bound call so the stack matches this
     * screen's state.
     */
    public void initSipMedia() {
        if (currentCall != null) {
            currentCall.setMute(isMute);
            SipStackHandler.getDefault().setSpeakerphoneOn(isSpeaker);
        }
    }

    /**
     * 显示详细电话状态
     */
    public void onCallStatusChanged(int callState, int statusCode, long answerStartTime) {
        // 5: 已接通, 6: 已挂断
        switch (callState) {
        case CallSession.InvState.CONFIRMED: {
            calling = true;
            updateCallDuration("00:00");
            // Zero means the answer moment is now. A non-zero value, such as one carried over from
            // the floating window, keeps counting from the original answer: a start 90,000 ms in
            // the past shows about 01:31 on the first tick one second later.
            if (answerStartTime == 0L) {
                this.answerStartTime = System.currentTimeMillis();
            } else {
                this.answerStartTime = answerStartTime;
            }
            Log.e("wft ", " answerStartTime " + this.answerStartTime);
            if (handler == null) {
                handler = new CallHandler(this);
            }

            // Cancelling an earlier timer keeps repeated CONFIRMED updates from running two
            // tickers; the first tick fires after one second, then every second.
            if (callTimer != null) {
                callTimer.cancel();
            }
            callTimer = new Timer();
            callTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only posts a message; the text update
                    // happens in handleMsg on the handler's thread.
                    handler.sendEmptyMessage(WHAT_UPDATE_CALL_DURATION);
                }
            }, 1000, 1000);

            break;
        }
        case CallSession.InvState.DISCONNECTED: {
            Log.e("wft ", " onCallStatusChanged 6");
            // setAction replaces the constructor's action, so the broadcast goes out with
            // action_dismiss_floating.
            Intent intent = new Intent("action_show_floating");
            intent.setAction("action_dismiss_floating");
            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
            if (handler == null) {
                handler = new CallHandler(this);
            }
            // Closing 1.5 s later leaves time for the translated end status to be seen; the media
            // reset below runs at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            resetSip();
            break;
        }
        }
    }


    /**
     * Form without a known answer time: the zero makes the CONFIRMED branch use the current time.
     */
    public void onCallStatusChanged(int callState, int statusCode) {
        onCallStatusChanged(callState, statusCode, 0);
    }


    /**
     * 根据通话状态获取状态描述
     *
     * @param context 上下文
     * @return 状态描述
     */
    protected String translationByCallStatus(Context context, int stateCode) {
        // Listed codes map to string resources, several sharing one text. Any other code falls
        // back by range: 403 gives the 4xx text with the call's last reason appended, and a code
        // outside 400–699 returns just that reason. The fallback reads currentCall, so it must be
        // non-null for unlisted codes.
        String stateString = null;
        switch (stateCode) {
        case 100: {
            stateString = context.getString(R.string.call_status_trying);
            break;
        }
        case 180: {
            stateString = context.getString(R.string.call_status_ringing);
            break;
        }
        case 200: {
            stateString = context.getString(R.string.call_status_ok);
            break;
        }
        case 202: {
            stateString = context.getString(R.string.call_status_ok);
            break;
        }
        case 404: {
            stateString = context.getString(R.string.call_status_not_found);
            break;
        }
        case 480: {
            stateString = context.getString(R.string.call_status_busy_here);
            break;
        }
        case 408: {
            stateString = context.getString(R.string.call_status_request_timeout);
            break;
        }
        // 70018 and 120101 lie outside the SIP response range and share the network-error text
        // with 502.
        case 70018: {
            stateString = context.getString(R.string.call_status_net_error);
            break;
        }
        case 120101: {
            stateString = context.getString(R.string.call_status_net_error);
            break;
        }
        case 502: {

            stateString = context.getString(R.string.call_status_net_error);
            break;
        }
        case 603: {
            stateString = context.getString(R.string.call_status_decline);
            break;
        }
        case 487: {
            stateString = context.getString(R.string.call_status_decline);
            break;
        }
        case 486: {
            stateString = context.getString(R.string.call_status_busy_here);
            break;
        }
        // 481 and 483 fall through to one shared message.
        case 481:
        case 483: {
            stateString = context.getString(R.string.call_status_too_many_hops);
            break;
        }
        case 484: {
            stateString = context.getString(R.string.call_status_address_incomplete);
            break;
        }
        }
        if (TextUtils.isEmpty(stateString)) {
            if (stateCode >= 400 && stateCode <= 499) {
                stateString = "错误：code = " + stateCode + ", 请求失败 ：" + currentCall.getCallLastReason();
            } else if (stateCode >= 500 && stateCode <= 599) {
                stateString = "错误：code = " + stateCode + ", 音视频服务器出错";
            } else if (stateCode >= 600 && stateCode <= 699) {
                stateString = "错误：code = " + stateCode + ", 全局性错误：" + stateString;
            } else {
                stateString = currentCall.getCallLastReason();
            }
        }
        return stateString;
    }


    /**
     * 处理定时事件
     *
     * @param msg 消息
     */
    private void handleMsg(Message msg) {
        if (msg.what == WHAT_UPDATE_CALL_DURATION) {
            // The elapsed time is recomputed from the wall clock on each tick rather than counted.
            // For example, 125,000 ms is below the limit and uses mm:ss, while 3,600,000 ms uses
            // hh:mm:ss.
            long interval = System.currentTimeMillis() - answerStartTime;
            updateCallDuration(TimeUtil.getFormatTime((interval < DURATION_SHOW_MINUTE_MAX) ? "mm:ss" : "hh:mm:ss", interval));
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only while no call has been confirmed, since the CONFIRMED branch sets
        // calling to true.
        if (calling != true) super.onBackPressed();
    }
}
