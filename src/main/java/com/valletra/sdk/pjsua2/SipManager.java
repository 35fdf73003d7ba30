/*
 * Owns the life of a PJSIP pjsua2 endpoint on Android and serves as the single front object for
 * logging in, placing calls, sending messages, ringing and device access. Start, stop, login,
 * logout, ringing, refresh and IP-change handling are handed to enqueueJob from the base class
 * rather than run on the caller's thread, and listener results are posted back through the
 * dispatcher's runOnUiThread. startStack builds the endpoint from SipConfigSetting, opens the
 * transport, tunes the H264 codec, then starts the timer task and the network receiver. stopStack
 * undoes this and resets shared state so the stack can be started again. The remote account lives
 * in mSipAccount and is re-registered or replaced by login, while a separate local-account path
 * runs through LocalAccountPresenter on a UDP transport of its own.
 */
package com.valletra.sdk.pjsua2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.valletra.sdk.http.NetWorkChangeReceiver;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.CameraControlListener;
import com.valletra.sdk.listener.InitStackListener;
import com.valletra.sdk.listener.ReceiveDTMFListener;
import com.valletra.sdk.listener.ReceiveMsgListener;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.listener.RingFilterListener;
import com.valletra.sdk.listener.SendMsgStatusListener;
import com.valletra.sdk.litego.SmartExecutor;
import com.valletra.sdk.manager.CameraManager;
import com.valletra.sdk.pjsua2.exception.SipExceptionParser;
import com.valletra.sdk.pjsua2.transport.TransportType;
import com.valletra.sdk.utils.AudioSourceUtil;
import com.valletra.sdk.utils.FileUtil;
import com.valletra.setting.AudioSettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.CodecFmtpVector;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.IpChangeParam;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.LogWriter;
import org.pjsip.pjsua2.MediaFormatVideo;
import org.pjsip.pjsua2.TlsConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.TransportInfo;
import org.pjsip.pjsua2.VidCodecParam;
import org.pjsip.pjsua2.VidDevManager;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pj_qos_type;
import org.pjsip.pjsua2.pjsip_transport_type_e;
import org.pjsip.pjsua2.pjsua_state;

/**
 * Extends AbstractSipCore, which supplies mApp, enqueueJob and the destroy method that stopStack
 * calls first.
 */
public class SipManager extends AbstractSipCore {

    private static final String TAG = "SipManager";

    static {
        // Loads the native pjsua2 library when the class is first initialized. A load failure is
        // logged and rethrown as a RuntimeException, so the class fails to initialize and no
        // SipManager can exist without the native code.
        try {
            System.loadLibrary("pjsua2");
            Logger.d(TAG, "PJSIP pjsua2 loaded");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "Error while loading PJSIP pjsua2 native library", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Receives the outcome of startStack on the UI thread. It is set by start(listener) or
     * setInitStackListener and cleared by destroy.
     */
    private InitStackListener mInitStackListener;

    private CameraControlListener mCameraControlListener;


    public SmartExecutor mSmartExecutor = new SmartExecutor();

    /**
     * Pattern passed with repeat index 0: no initial delay, one second on, one second off,
     * repeated from the start until the vibrator is cancelled.
     */
    private static final long[] VIBRATOR_PATTERN = new long[]{0, 1_000L, 1_000L};

    /**
     * 处理和通话相关的监听器的封装类，集中处理，直接调用该类的函数，该类会分发给对应的监听器
     */
    private final ListenerDispatcher mListenerDispatcher = new ListenerDispatcher();
    /**
     * Ids of calls that asked for ringing, in request order. It is touched only inside the
     * ringtone jobs and in stopStack, and the device is silenced only when the list empties or a
     * stop is forced.
     */
    private final List<Integer> mRingCallList = new ArrayList<>();

    /**
     * Set at the start of startStack and cleared in stopStack's finally block. Being volatile, a
     * read on another thread sees the latest value. It blocks a double start and makes stopping an
     * unstarted stack a no-op.
     */
    private volatile boolean mStarted;
    /**
     * Native endpoint. It is null before startStack and after stopStack, which is why every
     * accessor below checks it before use.
     */
    private Endpoint mEndpoint;
    /**
     * Id of the camera in use, with -1 meaning none has been set; stopStack puts it back to -1.
     */
    private int mUsingCameraId = -1;
    private String mMediaPath;

    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private Ringtone mRingTone;

    private BroadcastReceiver mNetBroadcastReceiver;
    private RegistrationListener mRegistrationListener;
    private TimerTask mTimerTask;
    private LocalAccountPresenter mLocalAccountPresenter;
    /**
     * One-shot callback for the next outgoing call. It is set by the makeCall overload that takes
     * it, and cleared when a call fails for lack of an account or when getCallCallback hands it
     * over.
     */
    private SipCall.Callback mCallCallback;

    /**
     * Public and mutable, but read only when startStack builds the endpoint config, so a change
     * takes effect from the next stack start.
     */
    public static String AGENT_NAME = "VRA";
    private LogWriter mLogWriter;

    private RingFilterListener mRingFilterListener;
    /**
     * Current remote SIP account. It is replaced by login, cleared when its creation fails, and
     * cleared by stopStack through resetSipAccount.
     */
    private SipAccount mSipAccount;

    public SipManager(Application app) {
        super(app);
    }

    /**
     * Hands startStack to enqueueJob instead of calling it on the caller's thread; the result
     * reaches mInitStackListener if one is set.
     */
    @Override
    public void start() {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                startStack();
            }
        });
    }


    /**
     * Stores the listener before queuing startup, so the job already sees it when reporting the
     * result.
     */
    @Override
    public void start(InitStackListener listener) {
        mInitStackListener = listener;
        start();
    }

    /**
     * Clears the camera-scan flag and every listener at once on the caller's thread, while the
     * native teardown itself is handed to enqueueJob.
     */
    @Override
    public void destroy() {
        CameraManager.getInstance().setCameraInfoScanned(false);
        mRingFilterListener = null;
        mInitStackListener = null;
        mCameraControlListener = null;
        mListenerDispatcher.clearAllListener();
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                stopStack();
            }
        });
    }

    /**
     * Inside a job, checks the builder, then either re-registers the existing account or replaces
     * it. Each failure goes to registrationListener on the UI thread: 20220001, 20220002 and
     * 20220003 for the three checks, and a parsed code for creation errors.
     */
    @Override
    public void login(final SipAccountBuilder builder, final RegistrationListener registrationListener) {
        // Kept so that sendMessage can report a missing account through the same listener.
        mRegistrationListener = registrationListener;
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                // A null builder is reported with an empty user name, since there is none to read.
                if (builder == null) {
                    Logger.e(TAG, "builder must not be none");
                    mListenerDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registrationListener.onFailed("", new Message("登录信息为空", 20220001));
                        }
                    });
                    return;
                }
                String displayName = builder.displayName;
                // The limit counts UTF-8 bytes, not characters. For example, 60 ASCII characters
                // pass, while 21 characters of a three-byte script make 63 bytes and are rejected.
                if (!TextUtils.isEmpty(displayName) && displayName.getBytes(StandardCharsets.UTF_8).length > 60) {
                    mListenerDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registrationListener.onFailed(builder.getUsername(),
                                    new Message("login exception: Display name too long", 20220002));

                        }
                    });
                    return;
                }
                if (!builder.isValid()) {
                    mListenerDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String error = "Check sip info: " + builder.getHost()
                                    + "，userName: " + builder.getUsername() + "，pass: " + builder.getPassword();
                            registrationListener.onFailed(builder.getUsername(),
                                    new Message(error, 20220003));
                            Logger.e(TAG, "Check sip info: " + builder.getHost()
                                    + "，userName: " + builder.getUsername());
                        }
                    });
                    return;
                }
                // 已经设置，如果是同一条线路直接重新注册，如果是多条线路需要先注销再创建新的
                if (mSipAccount != null && mSipAccount.getSipAccountBuilder().equals(builder)) {
                    // 重新注册流程
                    ((SipAccountImpl) mSipAccount).setRegister(true);
                } else {
                    // A builder that is not equal to the current one means another line, so the
                    // old account is logged out before being replaced.
                    if (mSipAccount != null) {
                        mSipAccount.logout();
                    }
                    Logger.d(TAG, Log.getStackTraceString(new Throwable()));
                    mSipAccount = new SipAccountImpl(SipManager.this, builder);
                    // The listener is added to the dispatcher before create, so it is in place for
                    // any registration event that follows.
                    addRegistrationListener(registrationListener);
                    try {
                        mSipAccount.create();
                    } catch (final Exception e) {
                        // Dropping the half-built account makes later calls behave as not logged
                        // in. The parser is given 20220001 and a prefixed message together with
                        // the exception text, and its result supplies the code and text reported.
                        mSipAccount = null;
                        Logger.d(TAG, Log.getStackTraceString(new Throwable()));
                        Logger.e(TAG, "login exception " + e.getMessage());
                        if (registrationListener != null) {
                            mListenerDispatcher.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SipExceptionParser.ExceptionResult result =
                                            new SipExceptionParser(20220001, "login exception " + e.getMessage())
                                                    .parse(e.getMessage());

                                    registrationListener.onFailed(builder.getUsername(),
                                            new Message(result.getMessage(), result.getCode()));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs out the current account inside a job and does nothing when there is none.
     */
    @Override
    public void logout() {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                if (mSipAccount != null) {
                    mSipAccount.logout();
                }
            }
        });
    }


    @Override
    public SipAccountBuilder getSipAccountBuilder() {
        if (mSipAccount != null) {
            return mSipAccount.getSipAccountBuilder();
        }
        return null;
    }

    public SipAccount getSipAccount() {
        return mSipAccount;
    }

    /**
     * Lets code in this package swap the account. The logged stack trace shows which caller
     * changed it.
     */
    protected void setSipAccount(SipAccount sipAccount) {
        this.mSipAccount = sipAccount;
        Logger.d(TAG, Log.getStackTraceString(new Throwable()));
    }

    /**
     * Called from stopStack's finally block; like setSipAccount, it logs the caller's stack trace.
     */
    protected void resetSipAccount() {
        this.mSipAccount = null;
        Logger.d(TAG, Log.getStackTraceString(new Throwable()));
    }

    /**
     * 设置监听器
     *
     * @param listener the value of {@link InitStackListener}
     */
    @Override
    public void setInitStackListener(InitStackListener listener) {
        mInitStackListener = listener;
    }

    /**
     * 设置CameraControlListener
     *
     * @param listener {@link CameraControlListener}
     */
    @Override
    public void setCameraControlListener(CameraControlListener listener) {
        mCameraControlListener = listener;
    }

    @Override
    public InitStackListener getInitStackListener() {
        return mInitStackListener;
    }

    @Override
    public CameraControlListener getCameraControlListener() {
        return mCameraControlListener;
    }

    /**
     * Both device managers are null until the stack has started, so refreshAudDevs and
     * refreshVidDevs below do nothing in that case.
     */
    @Override
    public AudDevManager getAudDevManager() {
        return mEndpoint != null ? mEndpoint.audDevManager() : null;
    }

    @Override
    public VidDevManager getVidDevManager() {
        return mEndpoint != null ? mEndpoint.vidDevManager() : null;
    }

    @Override
    public void refreshAudDevs() throws Exception {
        if (getAudDevManager() != null) {
            getAudDevManager().refreshDevs();
        }
    }

    @Override
    public void refreshVidDevs() throws Exception {
        if (getVidDevManager() != null) {
            getVidDevManager().refreshDevs();
        }
    }

    @Override
    public Context getContext() {
        return mApp.getApplicationContext();
    }

    /**
     * Asks the endpoint to react to a network address change using default parameters. With no
     * endpoint the job does nothing, and native errors are only logged.
     */
    @Override
    public void handleIpChange() {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                if (mEndpoint != null) {
                    try {
                        IpChangeParam param = new IpChangeParam();
                        mEndpoint.handleIpChange(param);
                    } catch (Exception e) {
                        Logger.e(TAG, "handleIpChange Exception: " + e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Re-registers only a SipAccountImpl whose previous registration has finished, so a refresh
     * does not start a second register while one is still running.
     */
    @Override
    public void refreshAllAccount() {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                if (mSipAccount instanceof SipAccountImpl
                        && ((SipAccountImpl) mSipAccount).isRegFinished()) {
                    ((SipAccountImpl) mSipAccount).setRegister(true);
                }
            }
        });
    }

    /**
     * Reports PJSUA_STATE_NULL when no endpoint exists, so a stopped manager reads like an
     * uncreated library.
     */
    @Override
    public pjsua_state libGetState() {
        if (mEndpoint != null) {
            return mEndpoint.libGetState();
        }
        return pjsua_state.PJSUA_STATE_NULL;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context given may be the application rather
     * than an activity.
     */
    @Override
    public void toAudioSetting(Context context) {
        Intent intent = new Intent(context, AudioSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setCameraId(int cameraId) {
        mUsingCameraId = cameraId;
    }

    public int getCameraId() {
        return mUsingCameraId;
    }

    /**
     * Example: calls 1 and 2 are ringing. stopRingtone(1, false) leaves [2] and returns while
     * ringing goes on; stopRingtone(2, false) then empties the list and stops vibration and tone.
     * force skips the wait and clears every id.
     */
    @Override
    public void stopRingtone(int callId, boolean force) {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                // The cast makes List.remove drop the value callId rather than the element at that
                // index. Only the first match is removed, so an id added twice needs two calls.
                mRingCallList.remove((Integer) callId);
                if (!force && !mRingCallList.isEmpty()) {
                    return;
                }
                mRingCallList.clear();
                try {

                    if (mVibrator != null) {
                        mVibrator.cancel();
                    }

                    // The tone is released only while playing; one that is not playing stays in
                    // mRingTone for startRingtone to reuse.
                    if (mRingTone != null && mRingTone.isPlaying()) {
                        mRingTone.stop();
                        mRingTone = null;
                    }

                } catch (Exception e) {
                    // ignore it
                }
            }
        });
    }

    /**
     * Follows the ringer mode: normal mode vibrates (if enabled) and plays the default ringtone,
     * vibrate mode only vibrates, and other modes do neither. The call id is still recorded in
     * every mode so that stopRingtone can account for it.
     */
    @Override
    public void startRingtone(int callId) {
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager == null) {
                    mAudioManager = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
                }

                // With vibration turned off, any running vibration is cancelled and mVibrator
                // becomes null, which makes both ringer-mode branches below skip vibrating.
                if (SipConfigSetting.with().getAudioParams().isVibration()) {
                    mVibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
                } else {
                    mVibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
                    if (mVibrator.hasVibrator()) {
                        mVibrator.cancel();
                    }
                    mVibrator = null;
                }
                try {
                    if (mAudioManager != null) {
                        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            if (mVibrator != null) {
                                mVibrator.vibrate(VIBRATOR_PATTERN, 0);
                            }

                            // The ringtone is looked up once and reused while it stays in
                            // mRingTone. A null lookup leaves ringing silent without an error.
                            if (mRingTone == null) {
                                mRingTone = RingtoneManager.getRingtone(mApp,
                                        RingtoneManager.getActualDefaultRingtoneUri(mApp, RingtoneManager.TYPE_RINGTONE));
                                if (mRingTone != null) {
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                            .build();
                                    mRingTone.setAudioAttributes(audioAttributes);
                                }
                            }

                            if (mRingTone != null && !mRingTone.isPlaying()) {
                                mRingTone.play();
                            }
                        } else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            if (mVibrator != null) {
                                mVibrator.vibrate(VIBRATOR_PATTERN, 0);
                            }
                        }
                        // Reached only when nothing above threw, so a failed play leaves the id
                        // out of the list.
                        mRingCallList.add(callId);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Error while trying to play ringtone!", e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread rather than in a job. The AudioManager is fetched lazily and
     * shared with startRingtone.
     */
    @Override
    public void setSpeakerphoneOn(boolean on) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        }

        if (on) {
            AudioSourceUtil.connectSpeaker(mAudioManager);
        } else {
            AudioSourceUtil.connectEarpiece(mAudioManager);
        }
    }

    @Override
    public SipCall getCurrentCall() {
        if (mSipAccount != null) {
            return mSipAccount.getCurrentCall();
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when no account exists.
     */
    @Override
    public List<SipCall> getAllCalls() {
        if (mSipAccount != null) {
            return mSipAccount.getAllCalls();
        }
        return null;
    }

    @Override
    public void addRegistrationListener(RegistrationListener registrationListener) {
        mListenerDispatcher.addRegistrationListener(registrationListener);
    }

    @Override
    public void removeRegistrationListener(RegistrationListener registrationListener) {
        mListenerDispatcher.removeRegistrationListener(registrationListener);
    }

    @Override
    public void addReceiveMsgListener(ReceiveMsgListener receiveMsgListener) {
        mListenerDispatcher.addReceiveMsgListener(receiveMsgListener);
    }

    @Override
    public void removeReceiveMsgListener(ReceiveMsgListener receiveMsgListener) {
        mListenerDispatcher.removeReceiveMsgListener(receiveMsgListener);
    }

    private void addMsgStatusListener(String tag, SendMsgStatusListener sendMsgStatusListener) {
        mListenerDispatcher.addMsgStatusListener(tag, sendMsgStatusListener);
    }

    private void clearMsgStatusListener() {
        mListenerDispatcher.clearMsgStatusListener();
    }

    @Override
    public void addDTMFReceiveListener(ReceiveDTMFListener receiveDTMFListener) {
        mListenerDispatcher.addDTMFReceiveListener(receiveDTMFListener);
    }

    @Override
    public void removeDTMFReceiveListener(ReceiveDTMFListener receiveDTMFListener) {
        mListenerDispatcher.removeDTMFReceiveListener(receiveDTMFListener);
    }

    @Override
    public void addCallListener(CallListener callListener) {
        mListenerDispatcher.addCallListener(callListener);
    }

    @Override
    public void removeCallListener(CallListener callListener) {
        mListenerDispatcher.removeCallListener(callListener);
    }

    @Override
    public ListenerDispatcher getListenerDispatcher() {
        return mListenerDispatcher;
    }

    /**
     * Prefixes the number with the literal X and places an audio call that uses the same string as
     * callee and display name.
     */
    @Override
    public void makeCallMobileNumber(String number) {
        makeCall("X" + number, false);
    }

    /**
     * Each shorter overload fills one default and forwards: calleeName equals callee,
     * toLocalNumber is false, and the extra map is null.
     */
    @Override
    public void makeCall(String calleeAccount, boolean videoCall) {
        makeCall(calleeAccount, calleeAccount, videoCall);
    }

    @Override
    public void makeCall(String callee, String calleeName, boolean videoCall) {
        makeCall(callee, calleeName, videoCall, false);
    }

    @Override
    public void makeCall(String callee, String calleeName, boolean videoCall, boolean toLocalNumber) {
        makeCall(callee, calleeName, videoCall, toLocalNumber, null);
    }

    /**
     * Forwards to the account when one exists. Otherwise the pending one-shot callback gets
     * 20230003 and is cleared, and the call is only logged.
     */
    @Override
    public void makeCall(String callee, String calleeName, boolean videoCall, boolean toLocalNumber, Map<String, String> map) {
        if (mSipAccount != null) {
            mSipAccount.makeCall(callee, calleeName, videoCall, toLocalNumber, map);
        } else {
            if (mCallCallback != null) {
                mCallCallback.onCallMessage(20230003, "呼叫失败，请先登录");
            }
            mCallCallback = null;
            Logger.e(TAG, "makeCall mSipAccount is null");
        }
    }

    /**
     * The callback is stored before delegating, so it is available through getCallCallback while
     * the call is placed, or to the no-account branch.
     */
    @Override
    public void makeCall(String callee, String calleeName, boolean videoCall, boolean toLocalNumber, Map<String, String> map, SipCall.Callback callback) {
        mCallCallback = callback;
        makeCall(callee, calleeName, videoCall, toLocalNumber, map);
    }

    @Override
    public void sendMessage(String name, String message, SendMsgStatusListener sendMsgStatusListener) {
        sendMessage(name, message, null, sendMsgStatusListener);
    }

    /**
     * Without an account, the failure goes on the caller's thread to the listener saved by the
     * last login, and sendMsgStatusListener is not called.
     */
    @Override
    public void sendMessage(String name, String message, String tag, SendMsgStatusListener sendMsgStatusListener) {
        if (mSipAccount != null) {
            mSipAccount.sendMessage(name, message, tag, sendMsgStatusListener);
        } else {
            if (mRegistrationListener != null) {
                mRegistrationListener.onFailed("", new Message("发送失败，请先登录", 20220001));
            }
            Logger.e(TAG, "sendMessage mSipAccount is null");
        }
    }

    @Override
    public RingFilterListener getRingFilterListener() {
        return mRingFilterListener;
    }

    @Override
    public void setRingFilterListener(RingFilterListener ringFilterListener) {
        this.mRingFilterListener = ringFilterListener;
    }

    /**
     * Only the first call while no presenter exists does any work: it reuses a UDP transport on
     * the builder's port or creates one, then logs in. With no endpoint, or with a presenter
     * already present, it returns false.
     */
    @Override
    public boolean localAccountLogin(LocalAccountBuilder builder) throws Exception {
        if (mEndpoint == null) {
            Logger.e(TAG, "localAccountLogin endpoint is null");
            return false;
        }
        if (mLocalAccountPresenter == null) {
            mLocalAccountPresenter = new LocalAccountPresenter(this);
            int transport = getTransportId(String.valueOf(builder.getPort()));
            if (transport == -1) {
                TransportConfig transport_cfg = new TransportConfig();
                transport_cfg.setPort(builder.getPort());
                transport = mEndpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transport_cfg);
            }
            if (transport != -1) {
                return mLocalAccountPresenter.localAccountLogin(builder, transport);
            }
        }
        return false;
    }

    public LocalAccountPresenter getLocalAccountPresenter() {
        return mLocalAccountPresenter;
    }

    /**
     * Matches on text: for port 5060, any UDP transport whose local name ends in 5060 is returned.
     * Returns -1 when nothing matches or there is no endpoint.
     */
    private int getTransportId(String port) throws Exception {
        if (mEndpoint == null) {
            Logger.e(TAG, "getTransportId endpoint is null");
            return -1;
        }
        for (int i = 0; i < mEndpoint.transportEnum().size(); i++) {
            TransportInfo info = mEndpoint.transportGetInfo(i);
            if (info.getLocalName().endsWith(port)) {
                if (info.getType().swigValue() == pjsip_transport_type_e.PJSIP_TRANSPORT_UDP.swigValue()) {
                    return info.getId();
                }
            }
        }
        return -1;
    }

    /**
     * Dropping the presenter after logout lets the next localAccountLogin build a fresh one and
     * look up its transport again.
     */
    @Override
    public void localAccountLogout() {
        if (mEndpoint == null) {
            Logger.e(TAG, "localAccountLogout endpoint is null");
            return;
        }
        if (mLocalAccountPresenter != null) {
            mLocalAccountPresenter.localAccountLogout();
            mLocalAccountPresenter = null;
        }
    }

    @Override
    public void makeCallByLocalAccount(String callee, String calleeName, boolean videoCall) {
        if (mLocalAccountPresenter != null) {
            mLocalAccountPresenter.makeCallByLocalAccount(callee, calleeName, videoCall);
        }
    }

    @Override
    public void makeCallByLocalAccount(String callee, boolean videoCall) {
        if (mLocalAccountPresenter != null) {
            mLocalAccountPresenter.makeCallByLocalAccount(callee, videoCall);
        }
    }

    @Override
    public void setMediaPath(String path) {
        this.mMediaPath = path;
    }

    /**
     * Hands over the one-shot callback and clears it, so a second call returns null until a new
     * call stores another.
     */
    @Override
    public SipCall.Callback getCallCallback() {
        SipCall.Callback tmp = mCallCallback;
        mCallCallback = null;
        return tmp;
    }

    protected String getMediaPath() {
        return mMediaPath;
    }

    /**
     * Builds the endpoint in this order: create, init with the full config, open the transport,
     * start, then adjust codecs. Success and failure reach mInitStackListener on the UI thread,
     * and a repeated start while running only reports success again.
     */
    private void startStack() {
        if (mStarted) {
            Logger.d(TAG, "PJSIP already started");
            mListenerDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInitStackListener != null) {
                        mInitStackListener.onStackStatus(true, "");
                    }
                }
            });
            return;
        }
        // Set before any native work so that the catch block's stopStack sees a started stack and
        // tears down whatever was already created.
        mStarted = true;
        try {
            Logger.d(TAG, "Starting PJSIP，当前SDK版本：3.3.6");
            // Create endpoint
            mEndpoint = new Endpoint();
            mEndpoint.libCreate();

            // Init endpoint
            EpConfig endpointConfig = new EpConfig();

            // Apart from the user agent, the SDP NAT type, the clock rate and the thread count,
            // these values come from SipConfigSetting, so that object needs to be filled in before
            // start.
            endpointConfig.getUaConfig().setUserAgent(AGENT_NAME);
            endpointConfig.getUaConfig().setNatTypeInSdp(0);
            endpointConfig.getUaConfig().setMaxCalls(SipConfigSetting.with().getUaConfig().getMaxCalls());
            endpointConfig.getMedConfig().setHasIoqueue(true);
            endpointConfig.getMedConfig().setClockRate(16000L);
            endpointConfig.getMedConfig().setNoVad(SipConfigSetting.with().getAudioParams().isNoVad());
            endpointConfig.getMedConfig().setVadThredshold(SipConfigSetting.with().getAudioParams().getVadThredshold());
            endpointConfig.getMedConfig().setMicSource(SipConfigSetting.with().getAudioParams().getMicSource());
            endpointConfig.getMedConfig().setStreamSource(SipConfigSetting.with().getAudioParams().getStreamSource());
            endpointConfig.getMedConfig().setEcOptions(SipConfigSetting.with().getAudioParams().getOptions());
            endpointConfig.getMedConfig().setEcTailLen(SipConfigSetting.with().getAudioParams().getTailLength());
            endpointConfig.getMedConfig().setAudRecordEnable(SipConfigSetting.with().getAudioParams().isAudRecordEnable());
            endpointConfig.getMedConfig().setJitterBufferEnableType(SipConfigSetting.with().getVideoParams().getJitterBufferEnableType());
            endpointConfig.getMedConfig().setJbInit(SipConfigSetting.with().getAudioParams().getJbInit());
            endpointConfig.getMedConfig().setJbMinPre(SipConfigSetting.with().getAudioParams().getJbMinPre());
            endpointConfig.getMedConfig().setJbMaxPre(SipConfigSetting.with().getAudioParams().getJbMaxPre());
            endpointConfig.getMedConfig().setJbMax(SipConfigSetting.with().getAudioParams().getJbMax());

            endpointConfig.getMedConfig().setAudFecEnable(SipConfigSetting.with().getAudioParams().getAudFecEnable());
            endpointConfig.getMedConfig().setAudFecProtectRTPNum(SipConfigSetting.with().getAudioParams().getAudFecProtectRTPNum());
            endpointConfig.getMedConfig().setAudFecRTPNum(SipConfigSetting.with().getAudioParams().getAudFecRTPNum());
            endpointConfig.getMedConfig().setAudFecLogEnable(SipConfigSetting.with().getAudioParams().getAudFecLogEnable());
            endpointConfig.getMedConfig().setAudQualityEnable(SipConfigSetting.with().getAudioParams().getAudQualityEnable());
            endpointConfig.getMedConfig().setAudRecNoDataTimeOut(SipConfigSetting.with().getAudioParams().getAudRecNoDataTimeOut());
            Logger.d(TAG, "current flavor = openH264");
            endpointConfig.getMedConfig().setHyteraSocket(SipConfigSetting.with().getVideoParams().getVidHyteraSocket());
            endpointConfig.getMedConfig().setVidNackEnable(SipConfigSetting.with().getVideoParams().getVidNackEnable());
            endpointConfig.getMedConfig().setVidNackRTXEnable(SipConfigSetting.with().getVideoParams().getVidNackRTXEnable());

            endpointConfig.getMedConfig().setThreadCnt(2);

            LogConfig log_cfg = endpointConfig.getLogConfig();
            log_cfg.setLevel(SipConfigSetting.with().getLogConfig().getLevel());
            log_cfg.setConsoleLevel(SipConfigSetting.with().getLogConfig().getConsoleLevel());
            log_cfg.setMsgLogging(SipConfigSetting.with().getLogConfig().isMsgLogging() ? 1 : 0);
            // The bitwise OR adds month and day-of-month to whatever decoration bits the default
            // log config already has.
            log_cfg.setDecor(log_cfg.getDecor() | pj_log_decoration.PJ_LOG_HAS_MONTH.swigValue() | pj_log_decoration.PJ_LOG_HAS_DAY_OF_MON.swigValue());

            mLogWriter = new MySipLogWriter();
            log_cfg.setWriter(mLogWriter);
            String logFileDir = SipConfigSetting.with().getLogConfig().getLogFileDir();
            // File logging is set up only when a log directory is configured. Files older than the
            // configured number of days are removed first, and without a cache file the log stays
            // console-only.
            if (!TextUtils.isEmpty(logFileDir)) {
                FileUtil.deleteTimeOutFile(logFileDir, SipConfigSetting.with().getLogConfig().getCacheDays());
                File pjsipLogFile = FileUtil.getCacheLogFile(logFileDir);
                if (pjsipLogFile != null) {
                    log_cfg.setFilename(pjsipLogFile.getAbsolutePath());
                    log_cfg.setFileFlags(4360L);
                }
            }


            // The config is complete at this point; libInit takes it before any transport is
            // created.
            mEndpoint.libInit(endpointConfig);

            // Transport
            TransportConfig transportConfig = new TransportConfig();
            transportConfig.setQosType(pj_qos_type.PJ_QOS_TYPE_VOICE);
            // Only TLS gets an explicit port (5061) and its own TLS config; other transport types
            // keep TransportConfig's default port.
            if (SipConfigSetting.with().getTransportConfig().getTransportType() == TransportType.TLS) {
                //tls 认证
                transportConfig.setPort(5061L);
                TlsConfig tlsConfig = new TlsConfig();
                tlsConfig.setVerifyClient(false);
                tlsConfig.setVerifyServer(false);
                tlsConfig.setRequireClientCert(false);
                transportConfig.setTlsConfig(tlsConfig);
            }
            // The enum's own conversion picks the native transport type, so the configured
            // TransportType alone decides which transport is opened.
            mEndpoint.transportCreate(SipConfigSetting.with().getTransportConfig().getTransportType().toNativeTransportType(), transportConfig);

            // Start sip stack
            mEndpoint.libStart();

            // The configured audio codec gets a priority one below CodecPriority.PRIORITY_MAX. All
            // codec changes in this method follow libStart.
            mEndpoint.codecSetPriority(SipConfigSetting.with().getAudioParams().getCodecDec(), (short) (CodecPriority.PRIORITY_MAX - 1));
            VidCodecParam vidCodecParam = mEndpoint.getVideoCodecParam("H264/97");
            CodecFmtpVector decFmtp = vidCodecParam.getDecFmtp();
            MediaFormatVideo encFmt = vidCodecParam.getEncFmt();

            // A width or height of 0 means not set, and falls back to 480 by 640.
            int width = SipConfigSetting.with().getVideoParams().getVideoWidth() == 0 ? 480 : SipConfigSetting.with().getVideoParams().getVideoWidth();
            int height = SipConfigSetting.with().getVideoParams().getVideoHeight() == 0 ? 640 : SipConfigSetting.with().getVideoParams().getVideoHeight();

            encFmt.setWidth(width);
            encFmt.setHeight(height);
            int videoFps = SipConfigSetting.with().getVideoParams().getVidCodeFps();
            encFmt.setFpsNum(videoFps);
            long videoBps = SipConfigSetting.with().getVideoParams().getVidCodeBps();
            // -1 means no bitrate configured: derive it from resolution and frame rate
            if (videoBps == -1L) {
                // Example: 480 by 640 at 15 fps gives 480*640*15/8 = 576000, which is then used as
                // both the average and the maximum bitrate.
                videoBps = width * height * videoFps / 8;

            }
            encFmt.setAvgBps(videoBps);
            encFmt.setMaxBps(videoBps);

            vidCodecParam.setEncFmt(encFmt);

            // Only the first profile-level-id entry in the decoder fmtp list is rewritten. If
            // there is none, the list is written back unchanged.
            for (int i = 0; i < decFmtp.size(); i++) {
                if ("profile-level-id".equals(decFmtp.get(i).getName())) {
                    decFmtp.get(i).setVal("42e01f");
                    break;
                }
            }
            vidCodecParam.setDecFmtp(decFmtp);
            mEndpoint.setVideoCodecParam("H264/97", vidCodecParam);

            Logger.d(TAG, "PJSIP started!");

            mListenerDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInitStackListener != null) {
                        mInitStackListener.onStackStatus(true, "");
                    }
                }
            });

            // The timer task and the network receiver start only after the endpoint is fully set
            // up, so a failed start never reaches them.
            this.mTimerTask = new TimerTask(mApp.getApplicationContext(), this);
            mTimerTask.run();

            registerReceiver();
        } catch (final Exception e) {
            // Tears down the partial endpoint first; the listener then gets false and the
            // exception message.
            stopStack();
            Logger.e(TAG, "Error while starting PJSIP", e);

            mListenerDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInitStackListener != null) {
                        mInitStackListener.onStackStatus(false, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Listens for the connectivity-change broadcast through NetWorkChangeReceiver. It is
     * registered at the end of a successful start and removed in stopStack.
     */
    private void registerReceiver() {
        mNetBroadcastReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mApp.registerReceiver(mNetBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // The null check and reset avoid a second unregister, which Android rejects with
        // IllegalArgumentException for a receiver that is not registered.
        if (mNetBroadcastReceiver != null) {
            mApp.unregisterReceiver(mNetBroadcastReceiver);
            mNetBroadcastReceiver = null;
        }
    }

    /**
     * Does nothing unless started. Otherwise it runs base-class destroy, stops the timer and
     * removes the receiver, then hangs up, destroys and deletes the endpoint. An exception is
     * logged, and the finally block still resets shared state so that a later start builds a new
     * stack.
     */
    private void stopStack() {
        if (!mStarted) {
            return;
        }
        try {
            super.destroy();
            if (mTimerTask != null) {
                mTimerTask.stop();
            }
            unregisterReceiver();
            Logger.d(TAG, "Stopping PJSIP");
            if (mEndpoint != null) {
                // Hangup all calls
                mEndpoint.hangupAllCalls();
                // libDestroy shuts the library down before delete frees the native endpoint
                // object. mEndpoint is then nulled so every accessor reports no endpoint.
                mEndpoint.libDestroy();
                mEndpoint.delete();
                mEndpoint = null;
            }
            Logger.d(TAG, "PJSIP stopped");
        } catch (Exception e) {
            Logger.e(TAG, "Error while stopping PJSIP", e);
        } finally {
            mUsingCameraId = -1;
            mRingCallList.clear();
            // Clearing the account here means a login after restart builds a new account rather
            // than re-registering the old one.
            resetSipAccount();
            mStarted = false;
        }
    }
}
