/*
 * Turns intent commands into calls on one ISipCore, and turns the core's listener callbacks into
 * EventCallBack events. onCreate gets the core from SipStackHandler, attaches the call, message
 * and DTMF listeners and starts the stack. onStartCommand then dispatches on the action string,
 * reading the call id and the other extras it needs. onDestroy detaches the listeners, logs out
 * and destroys the core. Every event carries mAccountId, which only ACTION_SET_ACCOUNT sets, so
 * events raised before that carry null.
 */
package com.valletra.sdk.pjsua2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Surface;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.InitStackListener;
import com.valletra.sdk.listener.ReceiveDTMFListener;
import com.valletra.sdk.listener.ReceiveMsgListener;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.listener.SendMsgStatusListener;

import java.util.List;

import org.pjsip.pjsua2.CallOpParam;

/**
 * Runs the commands that SipServiceCommand sends (one intent action each) on the SIP stack of
 * SipStackHandler, and reports the stack's events to the EventCallBack set by RXCallService. The
 * stack is shared with the app's SipManage, so the two are not logged in at the same time.
 */
public class SipService extends Service {
    private static final String TAG = "SipService";

    /**
     * Each action string selects one case in onStartCommand; changing a value breaks any sender
     * still building intents with the old string.
     */
    public static final String ACTION_SET_ACCOUNT = "sip.set_account";
    public static final String ACTION_REMOVE_ACCOUNT = "sip.remove_account";
    public static final String ACTION_REFRESH_REGISTRATION = "sip.refresh_registration";
    public static final String ACTION_MAKE_CALL = "sip.make_call";
    public static final String ACTION_ACCEPT_INCOMING_CALL = "sip.accept_incoming_call";
    public static final String ACTION_HANG_UP_CALL = "sip.hang_up_call";
    public static final String ACTION_SET_AUTO_ANSWER = "sip.set_auto_answer";
    public static final String ACTION_SET_AUTO_REFUSE = "sip.set_auto_refuse";
    public static final String ACTION_SET_AUTO_PREVIEW = "sip.set_auto_preview";
    public static final String ACTION_SEND_MESSAGE = "sip.send_message";
    public static final String ACTION_SEND_DTMF = "sip.send_dtmf";
    public static final String ACTION_SET_CALL_MUTE = "sip.set_call_mute";
    public static final String ACTION_SET_AUDIO_ROUTE = "sip.set_audio_route";
    public static final String ACTION_START_VIDEO_PREVIEW = "sip.start_video_preview";
    public static final String ACTION_STOP_VIDEO_PREVIEW = "sip.stop_video_preview";
    public static final String ACTION_SET_INCOMING_VIDEO_FEED = "sip.set_incoming_video_feed";
    public static final String ACTION_TOGGLE_CALL_HOLD = "sip.toggle_call_hold";
    public static final String ACTION_HOLD_ACTIVE_CALLS = "sip.hold_active_calls";
    public static final String ACTION_TRANSFER_CALL = "sip.transfer_call";
    public static final String ACTION_CHANGE_VIDEO_ORIENTATION = "sip.change_video_orientation";
    public static final String ACTION_REINVITE_CALL = "sip.reinvite_call";
    public static final String ACTION_SWITCH_VIDEO_CAPTURE_DEVICE = "sip.switch_video_capture_device";

    /**
     * Extra keys read by onStartCommand; PARAM_CALL_ID is read for every action and defaults to -1
     * when absent.
     */
    public static final String PARAM_ACCOUNT_DATA = "account_data";
    public static final String PARAM_CALL_ID = "call_id";
    public static final String PARAM_DEST_CALL_ID = "dest_call_id";
    public static final String PARAM_NUMBER = "number";
    public static final String PARAM_DISPLAY_NAME = "display_name";
    public static final String PARAM_IS_VIDEO = "is_video";
    /**
     * Shared by auto answer, auto refuse, auto preview and mute, each reading it as a boolean that
     * defaults to false.
     */
    public static final String PARAM_FLAG = "flag";
    /**
     * Its type depends on the action: a DTMF string, an audio route int, or an orientation int.
     */
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_CONTENT_TYPE = "content_type";
    public static final String PARAM_SURFACE = "surface";

    /**
     * Static, so it can be set before the service is created and stays set for the life of the
     * process.
     */
    private static boolean sDebug;
    /**
     * Checked for null on every event, so events are dropped while no callback is set.
     */
    private static EventCallBack sEventCallBack;
    private static TransferCallBack sTransferCallBack;

    /**
     * Assigned in onCreate, which Android runs before onStartCommand, so every command handler can
     * use it.
     */
    private ISipCore mSipCore;
    private String mAccountId;
    private boolean mAutoAnswer;
    /**
     * Both flags are checked only when a call comes in, so changing them does not affect a call
     * that is already ringing.
     */
    private boolean mAutoRefuse;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setEventCallBack(EventCallBack eventCallBack) {
        sEventCallBack = eventCallBack;
    }

    public static void setTransferCallBack(TransferCallBack transferCallBack) {
        sTransferCallBack = transferCallBack;
    }

    private final CallListener mCallListener = new CallListener() {
        @Override
        public void onIncomingCall(SipCall sipCall) {
            // Refusal wins over auto answer: the call is hung up before any event is sent, so the
            // app never sees it.
            if (mAutoRefuse) {
                sipCall.hangUp();
                return;
            }
            if (sEventCallBack != null) {
                sEventCallBack.onIncomingCall(mAccountId, sipCall.getCallId(), sipCall.getCalleeName(), sipCall.getCalleeUri(), sipCall.isVideo());
            }
            // Answering comes after the event, so the app learns of the call before it is picked
            // up.
            if (mAutoAnswer) {
                sipCall.answer();
            }
        }

        @Override
        public void onOutgoingCall(SipCall sipCall) {
            if (sEventCallBack != null) {
                sEventCallBack.onOutgoingCall(mAccountId, sipCall.getCallId(), sipCall.getCalleeName(), sipCall.getSipNum(), sipCall.isVideo(), false);
            }
        }

        @Override
        public void onStateChanged(SipCall sipCall, int state, int sipCode, String message) {
            if (sEventCallBack != null) {
                // Hold and mute state come from SipCallImpl because the SipCall interface has no
                // getters for them; the 0L and the final false are fixed.
                SipCallImpl call = (SipCallImpl) sipCall;
                sEventCallBack.onCallState(mAccountId, sipCall.getCallId(), state, sipCode, message, 0L,
                        call.isLocalHold(), call.isLocalMute(), false);
            }
        }

        @Override
        public void onTransferStateChanged(SipCall sipCall, SipCall.State state) {
        }
    };

    private final RegistrationListener mRegistrationListener = new RegistrationListener() {
        @Override
        public void onSuccessful(String sipNo) {
            if (sEventCallBack != null) {
                // The expiration comes from the account builder's settings when the core has a
                // builder, otherwise 0; success is always reported as state 0 with 200 OK.
                int expiration = mSipCore.getSipAccountBuilder() != null
                        ? mSipCore.getSipAccountBuilder().getSipAccountSetting().getRegExpirationTimeout() : 0;
                sEventCallBack.onRegistrationState(mAccountId, 0, 200, "OK", expiration);
            }
        }

        @Override
        public void onFailed(String sipNo, Message message) {
            if (sEventCallBack != null) {
                // A failure is reported as state -1 with the code and reason carried in Message,
                // and expiration 0.
                sEventCallBack.onRegistrationState(mAccountId, -1, message.getCode(), message.getMsg(), 0);
            }
        }
    };

    private final SendMsgStatusListener mSendMsgStatusListener = new SendMsgStatusListener() {
        @Override
        public void onSuccessful(String toNumber, String msg) {
            if (sEventCallBack != null) {
                // Success is always reported as 200 OK, passing the recipient and text through.
                sEventCallBack.onMessageState(mAccountId, 200, "OK", toNumber, msg);
            }
        }

        @Override
        public void onFailed(String toNumber, String msg, Message message) {
            if (sEventCallBack != null) {
                sEventCallBack.onMessageState(mAccountId, message.getCode(), message.getMsg(), toNumber, msg);
            }
        }
    };

    private final ReceiveMsgListener mReceiveMsgListener = new ReceiveMsgListener() {
        @Override
        public void onReceiveMessage(String from, String msg) {
            if (sEventCallBack != null) {
                // The account ID fills both the account and the recipient argument.
                sEventCallBack.onInstantMessage(mAccountId, from, mAccountId, msg);
            }
        }
    };

    private final ReceiveDTMFListener mReceiveDTMFListener = new ReceiveDTMFListener() {
        @Override
        public void onReceiveDTMF(String digit) {
            if (sEventCallBack != null) {
                sEventCallBack.onDtmfDigit(mAccountId, digit);
            }
        }
    };

    private final SipCall.Callback mCallCallback = new SipCall.Callback() {
        @Override
        public void onCallMessage(int code, String message) {
            // The code reaches the app only as a bare status code; the message text goes only to
            // the log.
            Logger.e(TAG, "call not placed: " + code + " " + message);
            if (sEventCallBack != null) {
                sEventCallBack.onStatusCode(code);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The listeners are attached before start, so events raised while the stack starts already
        // reach them.
        mSipCore = SipStackHandler.init(getApplication());
        mSipCore.addCallListener(mCallListener);
        mSipCore.addReceiveMsgListener(mReceiveMsgListener);
        mSipCore.addDTMFReceiveListener(mReceiveDTMFListener);
        // Only the success flag of the start result goes to EventCallBack; the error text is
        // dropped.
        mSipCore.start(new InitStackListener() {
            @Override
            public void onStackStatus(boolean success, String error) {
                if (sEventCallBack != null) {
                    sEventCallBack.onStackStatus(success);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no action, is ignored without touching the core.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (sDebug) {
            Logger.d(TAG, "command " + action);
        }
        // Read once for all actions; -1 when absent, and it only matches a call whose id is -1.
        int callId = intent.getIntExtra(PARAM_CALL_ID, -1);
        switch (action) {
            case ACTION_SET_ACCOUNT:
                SipAccountData data = (SipAccountData) intent.getSerializableExtra(PARAM_ACCOUNT_DATA);
                // Set before login, so the registration events this login triggers already carry
                // the new account ID.
                mAccountId = data.getIdUri();
                SipAccountBuilder builder = new SipAccountBuilder().setUsername(data.getUsername())
                        .setPassword(data.getPassword()).setHost(data.getHost()).setDisplayName(data.getDisplayName());
                mSipCore.login(builder, mRegistrationListener);
                break;
            case ACTION_REMOVE_ACCOUNT:
                mSipCore.logout();
                break;
            case ACTION_REFRESH_REGISTRATION:
                mSipCore.refreshAllAccount();
                break;
            case ACTION_MAKE_CALL:
                // The display name, number and video flag come from the extras; playMedia is
                // false, headers are null, and placement failures reach mCallCallback.
                mSipCore.makeCall(intent.getStringExtra(PARAM_DISPLAY_NAME), intent.getStringExtra(PARAM_NUMBER),
                        intent.getBooleanExtra(PARAM_IS_VIDEO, false), false, null, mCallCallback);
                break;
            case ACTION_ACCEPT_INCOMING_CALL:
                // Call-scoped actions look the call up by id; for an unknown id findCall logs it
                // and the command does nothing.
                if (findCall(callId) != null) {
                    findCall(callId).answer();
                }
                break;
            case ACTION_HANG_UP_CALL:
                if (findCall(callId) != null) {
                    findCall(callId).hangUp();
                }
                break;
            case ACTION_SET_AUTO_ANSWER:
                mAutoAnswer = intent.getBooleanExtra(PARAM_FLAG, false);
                break;
            case ACTION_SET_AUTO_REFUSE:
                mAutoRefuse = intent.getBooleanExtra(PARAM_FLAG, false);
                break;
            case ACTION_SET_AUTO_PREVIEW:
                // Goes into the global SipConfigSetting video params rather than this service, so
                // it affects every later call of the stack.
                SipConfigSetting.with().getVideoParams().setPreviewVideo(intent.getBooleanExtra(PARAM_FLAG, false));
                break;
            case ACTION_SEND_MESSAGE:
                // The content type is null when the extra is missing.
                mSipCore.sendMessage(intent.getStringExtra(PARAM_NUMBER), intent.getStringExtra(PARAM_MESSAGE),
                        intent.getStringExtra(PARAM_CONTENT_TYPE), mSendMsgStatusListener);
                break;
            case ACTION_SEND_DTMF:
                if (findCall(callId) != null) {
                    findCall(callId).sendDTMF(intent.getStringExtra(PARAM_VALUE));
                }
                break;
            case ACTION_SET_CALL_MUTE:
                if (findCall(callId) != null) {
                    findCall(callId).setMute(intent.getBooleanExtra(PARAM_FLAG, false));
                }
                break;
            case ACTION_SET_AUDIO_ROUTE:
                // Route 1 is the loudspeaker; any other route plays through the earpiece.
                mSipCore.setSpeakerphoneOn(intent.getIntExtra(PARAM_VALUE, 0) == 1);
                break;
            case ACTION_START_VIDEO_PREVIEW:
            // Start and stop take the same path, and the surface extra decides what is set;
            // getParcelableExtra gives null when the extra is absent.
            case ACTION_STOP_VIDEO_PREVIEW:
                if (findCall(callId) != null) {
                    findCall(callId).setPreviewSurface((Surface) intent.getParcelableExtra(PARAM_SURFACE));
                }
                break;
            case ACTION_SET_INCOMING_VIDEO_FEED:
                if (findCall(callId) != null) {
                    findCall(callId).setVideoSurface((Surface) intent.getParcelableExtra(PARAM_SURFACE));
                }
                break;
            case ACTION_TOGGLE_CALL_HOLD:
                if (findCall(callId) != null) {
                    findCall(callId).toggleHold();
                }
                break;
            case ACTION_HOLD_ACTIVE_CALLS:
                // Every call the core lists gets setHold(true) instead of toggleHold, so a call
                // that is already held stays held when the command repeats.
                List<SipCall> calls = mSipCore.getAllCalls();
                if (calls != null) {
                    for (SipCall call : calls) {
                        call.setHold(true);
                    }
                }
                break;
            case ACTION_TRANSFER_CALL:
                SipCall call = findCall(callId);
                if (call != null) {
                    // Whether PARAM_DEST_CALL_ID is present chooses between a transfer to another
                    // existing call and a transfer to a number; a destination id that matches no
                    // call passes null to transferTo.
                    if (intent.hasExtra(PARAM_DEST_CALL_ID)) {
                        call.transferTo(findCall(intent.getIntExtra(PARAM_DEST_CALL_ID, -1)));
                    } else {
                        call.transferTo(intent.getStringExtra(PARAM_NUMBER));
                    }
                }
                break;
            case ACTION_CHANGE_VIDEO_ORIENTATION:
                if (findCall(callId) != null) {
                    // The orientation defaults to 1 when the extra is absent.
                    findCall(callId).changeVideoOrientation(intent.getIntExtra(PARAM_VALUE, 1));
                }
                break;
            case ACTION_REINVITE_CALL:
                // Acts on the core's current call; the callId extra is not used.
                reinviteCurrentCall();
                break;
            case ACTION_SWITCH_VIDEO_CAPTURE_DEVICE:
                if (findCall(callId) != null) {
                    findCall(callId).switchVideoCaptureDevice();
                }
                break;
            default:
                Logger.e(TAG, "unknown command " + action);
                break;
        }
        // START_NOT_STICKY: Android does not recreate the service after the process is killed, so
        // lost commands are not replayed.
        return START_NOT_STICKY;
    }

    /**
     * Scans the core's call list in order and returns the first call with the id, or logs and
     * returns null when the list is null or has no match.
     */
    private SipCall findCall(int callId) {
        List<SipCall> calls = mSipCore.getAllCalls();
        if (calls != null) {
            for (SipCall call : calls) {
                if (call.getCallId() == callId) {
                    return call;
                }
            }
        }
        Logger.e(TAG, "no call " + callId);
        return null;
    }

    private void reinviteCurrentCall() {
        // Declared final so the Runnable below can capture it.
        final SipCall current = mSipCore.getCurrentCall();
        if (current == null) {
            return;
        }
        // The re-INVITE runs on the core's job queue; the video count is read when the job runs: 1
        // for a video call, otherwise 0.
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                CallOpParam param = new CallOpParam();
                param.getOpt().setVideoCount(current.isVideo() ? 1 : 0);
                try {
                    ((SipCallImpl) current).reinvite(param);
                } catch (Exception e) {
                    // A failed re-INVITE is only logged; no event reaches EventCallBack.
                    Logger.e(TAG, "reinvite failed", e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The listeners are detached first, so this service stops getting events before the core
        // logs out and is destroyed.
        mSipCore.removeCallListener(mCallListener);
        mSipCore.removeReceiveMsgListener(mReceiveMsgListener);
        mSipCore.removeDTMFReceiveListener(mReceiveDTMFListener);
        mSipCore.logout();
        mSipCore.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes binding fail, so the service is driven only through start intents.
        return null;
    }
}
