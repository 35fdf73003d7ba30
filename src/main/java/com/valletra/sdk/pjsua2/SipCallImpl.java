/*
 * Wraps one pjsua2 call, outgoing or incoming, and turns its native callbacks into state changes
 * for this call's listeners and for the core's listener dispatcher. Most user actions, such as
 * answer, hang up, hold, mute, transfer, DTMF, INFO and camera changes, are queued as jobs on the
 * SIP core instead of running on the caller's thread. Callbacks such as onCallState and
 * onCallMediaState connect audio and video as the library reports them active. The mute and hold
 * flags, camera index, saved surfaces and cached native media objects are written from both paths.
 * A main-looper timer hangs up calls that outlive the account timeout; the disconnect path cancels
 * it, writes a call-log row on a thread pool and finally frees the native call with delete().
 */
package com.valletra.sdk.pjsua2;

import android.content.ContentValues;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.valletra.sdk.db.DBHelper;
import com.valletra.sdk.listener.CallInfoMessageListener;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.VideoEnableListener;
import com.valletra.sdk.litego.SmartExecutor;
import com.valletra.sdk.manager.CallLogHelper;
import com.valletra.sdk.manager.CameraManager;
import com.valletra.sdk.pjsua2.transport.TransportUtils;
import com.valletra.sdk.utils.CameraUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSendDtmfParam;
import org.pjsip.pjsua2.CallSendRequestParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.Media;
import org.pjsip.pjsua2.OnCallMediaEventParam;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallReplaceRequestParam;
import org.pjsip.pjsua2.OnCallReplacedParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnCallTransferRequestParam;
import org.pjsip.pjsua2.OnCallTransferStatusParam;
import org.pjsip.pjsua2.OnCallTsxStateParam;
import org.pjsip.pjsua2.OnCallTxOfferParam;
import org.pjsip.pjsua2.OnDtmfDigitParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipTxOption;
import org.pjsip.pjsua2.StreamStat;
import org.pjsip.pjsua2.TsxStateEvent;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoPreviewOpParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjmedia_event_type;
import org.pjsip.pjsua2.pjmedia_orient;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_event_id_e;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_flag;
import org.pjsip.pjsua2.pjsua_call_media_status;
import org.pjsip.pjsua2.pjsua_call_vid_strm_op;
import org.pjsip.pjsua2.pjsua_dtmf_method;

/**
 * 呼叫实现
 */
public class SipCallImpl extends Call implements SipCall, Serializable {

    private static final String TAG = "SipCallImpl";
    // 状态
    private int mState;
    // 对端sip号码
    private String mSipNum;
    // 对端通话uri
    private String mCalleeUri;
    // 对端名称
    private String mCalleeName;
    // 呼叫id
    private int mId;
    // 呼叫最后的达到的状态
    private int mCallLastStatusCode;
    // 呼叫最后的达到的状态描述
    private String mCallLastReason;
    // 呼叫本地hold状态
    private boolean localHold = false;
    // 呼叫本地静音状态
    private boolean localMute = false;
    // 呼叫是否携带视频
    private boolean videoCall = false;
    // 视频预览来电接通后是否已处理音频
    public boolean isPlayAudio;
    // recordedVoice是否已经播放完毕
    private boolean isPlayed;
    /**
     * Call's active audio port and the library's audio device manager, both cached by
     * handleAudioMedia. setRemoteMute does nothing until both are set, and the end-of-playback job
     * reuses them to restore the connections.
     */
    private AudioMedia audioMedia;
    private AudDevManager audDevManager;
    // 呼叫的中间配置
    private SipCallSetting mSipCallSetting = new SipCallSetting();
    // 帐户管理实例
    private SipAccountImpl account;
    // sip核心实现
    private ISipCore mSipCore;
    // 侦听器调度程序
    private ListenerDispatcher mListenerDispatcher;
    // recordedVoice播放器
    private RXAudioMediaPlayer mAudioMediaPlayer;
    // 呼入呼出状态
    private boolean isInComing = false;
    // 接收的消息数据
    private String mRdataMessage;
    // 外拨等待响铃
    private ToneGenerator toneGenerator;
    // 设置是否播放preRecordVoice
    private boolean mPlayMedia;
    // 音频收包监听
    private PacketListener mPacketListener;
    // 屏幕预览VideoPreview
    private VideoPreview mSelfVideoPreview;
    //屏幕展现VideoWindow
    private VideoWindow mOtherVideoWindow;
    // 默认摄像头id
    private int mInitCameraId;
    // 只用默认的摄像头
    private boolean mIsUseDefaultCameraOnly;
    // 是否已经设置了Orient
    private boolean mIsAlreadySetOrient;
    /**
     * Last surfaces handed in for local preview and remote video. They are kept even while no
     * preview or window exists, so handleVideoMedia can rebind them after it rebuilds the native
     * objects.
     */
    private Surface mPreviewSurface;
    private Surface mVideoSurface;
    // 媒体监听器
    private MediaStatusListener mMediaStatusListener;
    /**
     * Read by onCallState and onCallMediaState: while true, audio for the call is connected only
     * once isPlayAudio is set, which happens when an incoming call reaches CONFIRMED.
     */
    public boolean mIsVideoPreview;
    // 视频摄像头id集合
    private final List<Integer> mCameraIdList = new CopyOnWriteArrayList<>();
    // 当前的摄像头索引
    private int mCurrentCameraIndex = 0;

    /**
     * Method name used both to send INFO requests and to recognise received INFO messages, whose
     * raw text begins with the request line.
     */
    private static final String SIP_METHOD_INFO = "INFO";

    /**
     * Timer bound to the main looper whose single message uses what 0, the value every cancel
     * removes. It fires once after the account timeout and hangs up with 408 only if the call is
     * still active, so an ended call is left alone.
     */
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isActive()) {
                Logger.d(TAG, "超时自动挂断");
                hangUp(pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT);
            }
        }
    };

    /**
     * 外拨初始化构造参数
     *
     * @param sipCore                 sip核心实现
     * @param account                 帐户管理实例
     */
    public SipCallImpl(ISipCore sipCore, SipAccountImpl account) {
        // Creates a fresh library call bound to the account for an outgoing call; its id is known
        // only after makeCall, which stores it through setCallId. The timeout timer already starts
        // here, before dialing.
        super(account);
        this.account = account;
        this.mSipCore = sipCore;
        this.mListenerDispatcher = new ListenerDispatcher();
        initSetting();
    }

    /**
     * 来电初始化构造参数
     *
     * @param sipCore       sip核心实现
     * @param account       帐户管理实例
     * @param callId        呼叫ID
     */
    public SipCallImpl(ISipCore sipCore, SipAccountImpl account, int callId) {
        // Wraps the call the library already created for an incoming request, identified by
        // callId; this constructor does not itself copy callId into mId.
        super(account, callId);
        this.account = account;
        this.mSipCore = sipCore;
        this.mListenerDispatcher = new ListenerDispatcher();
        initSetting();
    }

    /**
     * Reads the camera choice and timeout from the account setting. Any value above -1 arms the
     * timer, including 0, which fires as soon as the main looper gets to it; for example 30
     * becomes a 30000 ms delay, and -1 or lower arms nothing.
     */
    private void initSetting() {
        mIsUseDefaultCameraOnly = account.getSipAccountBuilder().getSipAccountSetting().isUseDefaultCaptureDeviceOnly();
        mInitCameraId = account.getSipAccountBuilder().getSipAccountSetting().getDefaultCaptureDevice();
        long callTimeoutSec = account.getSipAccountBuilder().getSipAccountSetting().getCallTimeoutSec();
        if (callTimeoutSec > -1) {
            mTimeoutHandler.sendEmptyMessageDelayed(0, callTimeoutSec * 1000L);
        }
    }

    /**
     * Left to the base class, as are the next three transfer and replace callbacks.
     */
    @Override
    public void onCallTransferRequest(OnCallTransferRequestParam prm) {
        // 呼叫转移请求，使用默认处理
        super.onCallTransferRequest(prm);
    }

    /**
     * Returns the flag set through setInComing; it stays false unless that setter is called.
     */
    @Override
    public boolean isIncoming() {
        return isInComing;
    }

    @Override
    public void onCallTransferStatus(OnCallTransferStatusParam prm) {
        //通知应用程序有关呼叫传输请求的状态。
        super.onCallTransferStatus(prm);
    }

    @Override
    public void onCallReplaced(OnCallReplacedParam prm) {
        //通知应用程序呼叫已被替换。
        super.onCallReplaced(prm);
    }

    @Override
    public void onCallReplaceRequest(OnCallReplaceRequestParam prm) {
        //呼叫替换请求，使用默认处理
        super.onCallReplaceRequest(prm);
    }

    /**
     * 通话事务状态回调
     **/
    @Override
    public void onCallTsxState(OnCallTsxStateParam prm) {
        Logger.i(TAG, "onCallTsxState");
        TsxStateEvent tsxState = prm.getE().getBody().getTsxState();
        // Only received-message events are inspected; transmit and timer events pass through
        // untouched.
        if (pjsip_event_id_e.PJSIP_EVENT_RX_MSG.swigValue() == tsxState.getType().swigValue()) {
            String xmlString = tsxState.getSrc().getRdata().getWholeMsg();
            // The whole raw SIP text is tested, so a request line beginning with INFO matches,
            // while responses, which start with the SIP version, fall to the else branch. The full
            // text, headers included, goes to this call's dispatcher only.
            if (!TextUtils.isEmpty(xmlString)&&xmlString.startsWith(SIP_METHOD_INFO)) {
                mListenerDispatcher.processCallInfoMessage(xmlString);
            }else {
                Logger.d(TAG, "sip message is null or not info message");
            }
        }
    }

    @Override
    public void setPacketListener(PacketListener packetListener) {
        this.mPacketListener = packetListener;
    }

    /**
     * Forwards the received audio packet rate to the listener set by setPacketListener; with none
     * set, the value is dropped.
     */
    @Override
    public void onCallAudRxPktPerSecond(int audRxPktPerSecond) {
        if (null != mPacketListener ){
            mPacketListener.onCallAudRxPktPerSecond(audRxPktPerSecond);
        }
    }

    /**
     * 回调呼叫状态/连接状态变化
     **/
    @Override
    public void onCallState(OnCallStateParam prm) {

        CallInfo ci;
        // CallInfo 包含此呼叫的详细信息，如状态、角色、媒体等
        try {
            // A failed or null lookup means the native call can't be queried, so the call is
            // dropped from the account and reported disconnected with a fixed error code, skipping
            // the normal cleanup and the final delete().
            ci = getInfo();
        } catch (Exception e) {
            account.removeCall(this);
            Logger.e(TAG, "onCallState: error while getting call info", e);
            processStateChanged(this, CallSession.InvState.DISCONNECTED, 20230004, "error while getting call info "+e.getMessage());
            return;
        }

        if (null == ci) {
            account.removeCall(this);
            Logger.e(TAG, "onCallState: null while getting call info");
            processStateChanged(this, CallSession.InvState.DISCONNECTED, 20230004, "null while getting call info ");
            return;
        }

        //InvState呼叫的状态
        pjsip_inv_state invState = ci.getState();
        // LastStatusCode编码的最后一个状态码
        pjsip_status_code callStatus = ci.getLastStatusCode();
        // Cached state, last code and reason are updated before any branch, so getters already
        // return the new values to the listeners notified below.
        setCallState(invState.swigValue());
        setCallLastStatusCode(callStatus.swigValue());
        setCallLastReason(ci.getLastReason());
        Logger.d(TAG, "onCallState" + " state: " + invState.swigValue() + " callStatus: " +callStatus.swigValue() );

        if (invState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            // Disconnect cleanup order: cancel the timeout, stop the incoming ringtone and local
            // ringback, stop video, then drop the call from the account before writing the final
            // status into the account's shared call log.
            mTimeoutHandler.removeMessages(0);
            mSipCore.stopRingtone(getCallId(), false);
            checkAndStopLocalRingBackTone();
            stopVideoFeeds();
            account.removeCall(this);
            // The code is stored as its decimal text and the text field gets the enum constant
            // name, for example PJSIP_SC_DECLINE for a declined call.
            account.mCallLog.setStatusCode(callStatus != null ? callStatus.swigValue() + "": "-1");
            account.mCallLog.setStatusText(callStatus != null ? callStatus.toString() : "");
            // 在线程池中写入通话记录
            SmartExecutor.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread so the database write does not block the callback. The
                    // row is built from the account's call log, callStart and incoming flag, and
                    // callStart is reset to 0 only after the row is built.
                    ContentValues values = CallLogHelper.logValuesForCall(account.mCallLog, account.callStart, account.isIncoming);
                    DBHelper.getInstance(mSipCore.getContext()).insert("call_log", values);
                    account.callStart = 0L;
                }
            });
        } else if (invState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            // Answered: the timeout no longer applies, ringing stops with the true flag passed to
            // the core, and the current time becomes the call-log start.
            mTimeoutHandler.removeMessages(0);
            mSipCore.stopRingtone(getCallId(), true);
            checkAndStopLocalRingBackTone();
            account.callStart = System.currentTimeMillis();
            // 视频预览的来电接通后再连接音频
            if (mIsVideoPreview && ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAS) {
                // For an incoming call in video-preview mode, onCallMediaState held audio back;
                // here each active audio stream is connected, and isPlayAudio lets later
                // media-state callbacks connect audio too.
                for (int i = 0; i < ci.getMedia().size(); i++) {
                    Media media = getMedia(i);
                    CallMediaInfo mi = ci.getMedia().get(i);
                    //来电和早期媒体阶段不处理
                    if ((ci.getState() != pjsip_inv_state.PJSIP_INV_STATE_INCOMING) && (ci.getState() != pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
                        if (mi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && media != null && mi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                            Logger.d(TAG, "handleAudioMedia confirmed");
                            isPlayAudio = true;
                            handleAudioMedia(media);
                        }
                    }
                }
            }

        } else if (invState == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            //外呼时未被过滤则播放本地回铃音
            if (ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) {
                // Outgoing early state: unless a ring filter is registered and returns true for
                // this call, a local ringback plays. The stop call just before always nulls the
                // field, so each EARLY callback releases any earlier tone and makes a new
                // ToneGenerator on the voice-call stream at full volume.
                if ((mSipCore.getRingFilterListener() == null) || !mSipCore.getRingFilterListener().outGoingCallRingFilter(this)) {
                    checkAndStopLocalRingBackTone();
                    if( toneGenerator == null  ) {
                        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
                    }
                    Logger.d(TAG, "播放主叫铃声");
                    toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                }
            }
        }
        // Listeners are notified after the local cleanup above but before the native object is
        // freed, so they can still query the call.
        processStateChanged(this, invState.swigValue(), callStatus.swigValue(), ci.getLastReason());
        // 挂断原因为403且注册已失效时重新注册
        if (invState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            // After a 403 disconnect, registration is renewed when the account is still valid and
            // no longer reports an active registration; a failure here is reported as a second
            // disconnect with its own error code.
            if (callStatus == pjsip_status_code.PJSIP_SC_FORBIDDEN) {
                if (null != account && account.isValid()) {
                    try {
                        if (!account.getInfo().getRegIsActive()) {
                            account.setRegistration(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(TAG, "onCallState: error while callStatus == pjsip_status_code.PJSIP_SC_FORBIDDEN", e);
                        processStateChanged(this, CallSession.InvState.DISCONNECTED, 20230003, "error while callStatus == pjsip_status_code.PJSIP_SC_FORBIDDEN "+e.getMessage());
                    }
                }
            }
            // Frees the native call last; afterwards getCPtr returns 0, which hangUp, setHold,
            // setMute and getStreamStats check before touching it.
            delete();
        }
    }

    /**
     * 回调媒体状态已更改，例如呼叫接通、保持/恢复
     **/
    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        Logger.d(TAG, "onCallMediaState");

        CallInfo ci;
        try {
            // If call info can't be read the callback is ignored: no media is connected and no
            // listener is told.
            ci = getInfo();
        } catch (Exception e) {
            Logger.e(TAG, "onCallMediaState: error while getting call info", e);
            return;
        }
        // 连接到声音设备
        for (int i = 0; i < ci.getMedia().size(); i++) {
            // Each media slot is checked by index. Active audio is connected unless the call is in
            // video-preview mode and isPlayAudio is still false; active video rebuilds the preview
            // and incoming window. Inactive slots are skipped.
            Media media = getMedia(i);
            CallMediaInfo callMediaInfo = ci.getMedia().get(i);
            if ((isPlayAudio || !mIsVideoPreview) && callMediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO
                    && media != null && callMediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                Logger.d(TAG, "handleAudioMedia");
                handleAudioMedia(media);
            } else if (callMediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO
                    && callMediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                Logger.d(TAG, "handleVideoMedia ");
                handleVideoMedia(callMediaInfo);
            }
        }
    }

    /**
     * 收到远端DTMF时回调
     * @param prm DTMF数字回调参数
     */
    @Override
    public void onDtmfDigit(OnDtmfDigitParam prm) {
        // Digits go straight to the core-wide dispatcher, not to this call's listeners.
        mSipCore.getListenerDispatcher().processDtmfDigit(prm.getDigit());
    }

    @Override
    public ISipCore getSipCore() {
        return mSipCore;
    }

    @Override
    public void makeCall(String callee, boolean videoCall) throws Exception {
        // Audio or video call with no custom headers.
        makeCall(callee, videoCall, null);
    }

    @Override
    public void makeCall(String callee, boolean isVideo, Map<String, String> headers) throws Exception {

        // The video flag is stored first because setMediaParams reads it to choose the video
        // stream count; audio-only calls also set the library's include-disabled-media flag.
        this.videoCall = isVideo;
        // 呼叫参数
        CallOpParam prm = new CallOpParam();
        setMediaParams(prm);
        if (!isVideo) {
            prm.getOpt().setFlag(pjsua_call_flag.PJSUA_CALL_INCLUDE_DISABLED_MEDIA.swigValue());
        }
        // For callee 1001 and host h the builder holds sip:1001@h before
        // TransportUtils.buildForTransport, whose return is not used, so any change it makes is in
        // the builder. With an empty host the URI is just sip:1001 and the transport step is
        // skipped.
        StringBuilder dest = new StringBuilder();
        dest.append("sip:");
        dest.append(callee);
        //host为空时（点对点）不拼接域名
        if (!TextUtils.isEmpty(account.getSipAccountBuilder().getHost())) {
            dest.append("@");
            dest.append(account.getSipAccountBuilder().getHost());
            TransportUtils.buildForTransport(dest);
        }
        String destUri = dest.toString();
        if (headers != null && !headers.isEmpty()) {
            // Only headers whose name starts with X-VR and whose value is non-empty are sent;
            // others are dropped silently. Name and value bytes add to a running total, e.g.
            // X-VR-A (6 bytes) with a 10-byte value uses 16. Passing 80 throws before makeCall, so
            // nothing is dialed.
            int totalLength = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!TextUtils.isEmpty(key) && key.startsWith("X-VR") && !TextUtils.isEmpty(value)) {
                    totalLength += key.getBytes().length + value.getBytes().length;
                    if (totalLength > 80) {
                        throw new IllegalArgumentException("Total length of custom header cannot be larger than 80 bytes");
                    }
                    SipHeader customHeader = new SipHeader();
                    customHeader.setHName(key);
                    customHeader.setHValue(value);
                    prm.getTxOption().getHeaders().add(customHeader);
                }
            }
        }
        this.makeCall(destUri, prm);
        // After dialing, the library's call id is cached in mId. The stored callee URI drops every
        // sip: occurrence, so sip:1001 becomes 1001.
        setCallId(getId());
        setCalleeUri(destUri.replace("sip:",""));
        // 通知外呼
        mSipCore.getListenerDispatcher().processOutgoingCall(this);
    }

    @Override
    public void answer() {
        // Camera info is refreshed on the caller's thread before queueing; the answer itself runs
        // as a core job, by which time the call may already be removed or ended.
        CameraManager.getInstance().refreshCameraInfoIfNeed(mSipCore, isVideo());
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Membership and isActive are rechecked inside the job; when either fails, or
                // answer throws, a state change with fixed codes is reported instead of answering.
                if (account.getAllCalls().contains(SipCallImpl.this)) {
                    boolean active = isActive();
                    Logger.d(TAG, "执行点击接听：" + active);
                    if (!active) {
                        processStateChanged(SipCallImpl.this, 6, 20230002, "当前通话已挂断");
                        Logger.d(TAG, "当前通话已挂断，无法接听");
                    } else {
                        // Answers with 200 OK, using the same media counts and disabled-media flag
                        // that makeCall uses, chosen from the current video flag.
                        CallOpParam param = new CallOpParam();
                        param.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
                        setMediaParams(param);
                        if (!isVideo()) {
                            param.getOpt().setFlag(pjsua_call_flag.PJSUA_CALL_INCLUDE_DISABLED_MEDIA.swigValue());
                        }
                        try {
                            SipCallImpl.this.answer(param);
                        } catch (Exception e) {
                            processStateChanged(SipCallImpl.this, 6, 20230002, e.getMessage());
                            Logger.e(TAG, "answer exception:" + e.getMessage());
                        }
                    }
                } else {
                    processStateChanged(SipCallImpl.this, 6, 20230002, "当前通话不存在");
                    Logger.d(TAG, "不存在当前call，无法接听");
                }
            }
        });
    }

    @Override
    public void hangUp() {
        // Default hang-up declines with 603.
        hangUp(pjsip_status_code.PJSIP_SC_DECLINE);
    }

    @Override
    public void hangUp(final pjsip_status_code pjsipStatus) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Runs as a core job: the timeout is cancelled first so it cannot start another
                // hang-up, and nothing is sent once delete() has freed the native call. A hangup
                // failure is reported to listeners with a fixed error code.
                mTimeoutHandler.removeMessages(0);
                Logger.d(TAG, "hangUp:" + pjsipStatus.swigValue());
                if (getCPtr(SipCallImpl.this) != 0) {
                    CallOpParam param = new CallOpParam();
                    param.setStatusCode(pjsipStatus);
                    try {
                        SipCallImpl.this.hangup(param);
                    }catch (Exception e){
                        processStateChanged(SipCallImpl.this, 6, 20230001, e.getMessage());
                        Logger.e(TAG, "hangUp exception:" + e.getMessage());
                    }

                }
            }
        });
    }

    /**
     * 静音对端声音
     * @param mute_unmute 是否停止播放对端声音
     */
    @Override
    public void setRemoteMute(boolean mute_unmute) {
        // Works only after handleAudioMedia cached the audio port and device manager. It switches
        // only the remote-to-speaker direction; capture to the call is untouched and no flag
        // records this mute.
        if (audioMedia == null || audDevManager == null) {
            Logger.e(TAG, "audioMedia: " + audioMedia + "  audDevManager:" + audDevManager);
            return;
        }
        try {
            if (mute_unmute) {
                Logger.d(TAG, "stopTransmit2");
                audioMedia.stopTransmit(audDevManager.getPlaybackDevMedia());
            } else {
                Logger.d(TAG, "startTransmit2");
                audioMedia.startTransmit(audDevManager.getPlaybackDevMedia());
            }
        } catch (Exception e) {
            Logger.e(TAG, "setRemoteMute: " + e.getMessage());
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Returns early when the flag already matches; the flag itself changes only inside the
        // queued job, once active audio is found.
        if (localMute == mute) {
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                setMute(mute, false);
            }
        });
    }

    @Override
    public void setMuteAndReleaseAud(boolean mute) {
        // Same as setMute, but the job also changes the sound device mode, passing 1 when muting
        // and 0 when unmuting.
        if (localMute  == mute) {
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                setMute(mute, true);
            }
        });
    }

    public boolean isLocalMute() {
        return localMute;
    }

    @Override
    public boolean toggleMute() {
        // Returns the requested state rather than reading localMute, since the flag updates only
        // when the queued job runs.
        if (localMute) {
            setMute(false);
            return false;
        } else {
            setMute(true);
            return true;
        }
    }

    @Override
    public void transferTo(String number) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Blind transfer target is built as <sip:number@host> from the account host,
                // without the transport step makeCall applies; errors are only printed.
                String destUri = "<sip:" + number + "@" + account.getSipAccountBuilder().getHost() + ">";
                CallOpParam prm = new CallOpParam();
                try {
                    SipCallImpl.this.xfer(destUri, prm);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void transferTo(SipCall destCall) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Attended transfer: the other call must be a SipCallImpl, and the library refers
                // the peer to it with Replaces. A null target is ignored.
                if (destCall != null) {
                    CallOpParam prm = new CallOpParam();
                    try {
                        SipCallImpl.this.xferReplaces((SipCallImpl) destCall, prm);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 保持/恢复通话
     *  @param hold 是否保持
     */
    @Override
    public void setHold(final boolean hold) {
        // Skipped when the flag already matches or the native call is freed. Holding uses the
        // library hold; unholding re-INVITEs with the unhold flag and current media counts.
        // localHold changes only after the request succeeds.
        if (localHold == hold) {
            return;
        }
        if (getCPtr(this) == 0) {
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                CallOpParam prm = new CallOpParam();
                try {
                    if (hold) {
                        Logger.d(TAG, "holding call with ID " + getCallId());
                        SipCallImpl.this.setHold(prm);
                        localHold = true;
                    }else {
                        Logger.d(TAG, "un-holding call with ID " + getCallId());
                        setMediaParams(prm);
                        prm.getOpt().setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue());
                        SipCallImpl.this.reinvite(prm);
                        localHold = false;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Error while trying to " + (hold ? "hold" : "unhold") + " call", e);
                }
            }
        });
    }

    @Override
    public void sendDTMF(final String dtmfToneString) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                CallSendDtmfParam dtmfParam = new CallSendDtmfParam();
                // 使用RFC2833方式发送DTMF
                dtmfParam.setMethod(pjsua_dtmf_method.PJSUA_DTMF_METHOD_RFC2833);
                dtmfParam.setDigits(dtmfToneString);
                try {
                    // The digits string goes out as given in one request; the parameter is freed
                    // after a successful send.
                    SipCallImpl.super.sendDtmf(dtmfParam);
                    dtmfParam.delete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sendMessage(String toNumber, String message, String contentType) throws Exception {

        // A number starting with sip: is used as the URI as is; otherwise sip:number@host is
        // built. Both forms go through the transport step, unlike transferTo.
        StringBuilder phoneNumber = new StringBuilder();
        if (toNumber.startsWith("sip:")) {
            phoneNumber.append(toNumber);
        } else {
            phoneNumber.append("sip:");
            phoneNumber.append(toNumber);
            phoneNumber.append("@");
            phoneNumber.append(account.getSipAccountBuilder().getHost());
        }
        TransportUtils.buildForTransport(phoneNumber);
        String destUri = phoneNumber.toString();
        BuddyConfig buddyConfig = new BuddyConfig();
        buddyConfig.setUri(destUri);
        buddyConfig.setSubscribe(false);

        // A temporary unsubscribed buddy carries the message and is deleted after sending; errors
        // propagate to the caller. The content type is set only when given, otherwise the
        // parameter keeps its default.
        Buddy buddy = new Buddy();
        SendInstantMessageParam param = new SendInstantMessageParam();
        if (contentType != null) {
            param.setContentType(contentType);
        }
        param.setContent(message);
        buddy.create(account, buddyConfig);
        buddy.sendInstantMessage(param);
        buddy.delete();
    }

    @Override
    public void addCallListener(CallListener listener) {
        mListenerDispatcher.addCallListener(listener);
    }

    @Override
    public void removeCallListener(CallListener listener) {
        mListenerDispatcher.removeCallListener(listener);
    }

    @Override
    public void addCallInfoMessageListener(CallInfoMessageListener callInfoMessageListener) {
        mListenerDispatcher.addCallInfoMessageListener(callInfoMessageListener);
    }

    @Override
    public void removeCallInfoMessageListener(CallInfoMessageListener callInfoMessageListener) {
        mListenerDispatcher.removeCallInfoMessageListener(callInfoMessageListener);
    }

    /**
     * 获取呼叫ID
     * @return 呼叫ID
     */
    @Override
    public int getCallId() {
        return mId;
    }

    /**
     * Set from the library id after makeCall; equals compares calls by this value.
     */
    protected void setCallId(int callId) {
        mId = callId;
    }

    /**
     * Every state change goes first to this call's listeners, then to the core-wide dispatcher.
     */
    private void processStateChanged(SipCall call, int state, int errCode, String msg) {
        mListenerDispatcher.processStateChanged(call, state, errCode, msg);
        mSipCore.getListenerDispatcher().processStateChanged(call, state, errCode, msg);
    }

    @Override
    public boolean toggleHold() {
        if (localHold) {
            setHold(false);
            return !localHold;
        } else {
            setHold(true);
            return localHold;
        }
    }

    /**
     * 更改采集方向：0→旋转270°，1→不旋转，2→旋转90°，3→旋转180°，其他值不处理
     * @param orientation 更改拍摄设备方向
     */
    @Override
    public void changeVideoOrientation(int orientation) {
        // Camera ids are loaded lazily into the list; with none, nothing is queued. The
        // orientation is applied to the camera at mCurrentCameraIndex, and values that end as
        // UNKNOWN are ignored.
        CameraManager.getInstance().initCameraIdListIfNeed(mCameraIdList);
        if (mCameraIdList.isEmpty()) {
            Logger.e(TAG, "未获取摄像头列表");
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                pjmedia_orient orient;
                switch (orientation) {
                    case 0:
                        orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_270DEG;
                        break;
                    case 1:
                        orient = pjmedia_orient.PJMEDIA_ORIENT_NATURAL;
                        break;
                    case 2:
                        orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_90DEG;
                        break;
                    case 3:
                        orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_180DEG;
                        break;
                    default:
                        orient = pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN;
                        break;
                }
                if (orient != pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN) {
                    try {
                        mSipCore.getVidDevManager().setCaptureOrient(mCameraIdList.get(mCurrentCameraIndex), orient, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 收到的sip消息附加的数据
     **/
    @Override
    public String getRdataMessage() {
        return mRdataMessage;
    }

    public void setRdataMessage(String rdataMessage) {
        this.mRdataMessage = rdataMessage;
    }

    public boolean isLocalHold() {
        return localHold;
    }

    /**
     * 停止并释放本地回铃音
     */
    private void checkAndStopLocalRingBackTone() {
        // Stops, releases and nulls the generator; further calls do nothing once the field is
        // null.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * 处理音频媒体
     **/
    private void handleAudioMedia(Media aMedia) {
        // 与声音设备连接
        audioMedia = AudioMedia.typecastFromMedia(aMedia);
        // If the typecast yields null, only the device manager is cached and no connection is
        // made.
        try {
            // 此设备管理器，由库自动管理
            audDevManager = mSipCore.getAudDevManager();
            if(null != audioMedia) {
                try {
                    // Rx and Tx levels come from the global audio config; a failure here is logged
                    // and does not stop the connection below.
                    audioMedia.adjustRxLevel(SipConfigSetting.with().getAudioParams().getRxLevel());
                    audioMedia.adjustTxLevel(SipConfigSetting.with().getAudioParams().getTxLevel());
                }catch (Exception e){
                    Logger.e(TAG, "Error while adjusting levels", e);
                }
                // The cast requires the core to be a SipManager; otherwise the outer catch logs it
                // and no audio is connected.
                String filePath = ((SipManager) mSipCore).getMediaPath();
                // Pre-recorded voice path: only for an outgoing call with play media enabled, not
                // yet played, an existing file, and the call CONNECTING or CONFIRMED. Remote audio
                // is cut from the speaker and, unless muted, the microphone is cut from the call,
                // so the far end hears only the file.
                if (!isPlayed && (isPlayMedia()) && getInfo().getRole() == pjsip_role_e.PJSIP_ROLE_UAC
                    && !TextUtils.isEmpty(filePath) && new File(filePath).exists()
                    && (getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING
                    || getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)) {
                    // 暂停对端声音的本地播放
                    audioMedia.stopTransmit(audDevManager.getPlaybackDevMedia());
                    // 暂停本地采集发送
                    if (!isLocalMute()) {
                        audDevManager.getCaptureDevMedia().stopTransmit(audioMedia);
                    }
                    if (null == mAudioMediaPlayer) {
                        Logger.d(TAG, "create Player");
                        mAudioMediaPlayer = new RXAudioMediaPlayer();
                        // PJMEDIA_FILE_NO_LOOP => 1
                        mAudioMediaPlayer.createPlayer(filePath, 1L);
                        // The player is made once per call. Its end listener marks the file
                        // played, detaches and frees the player, then after 50 ms restores the
                        // speaker link and, if not muted, the microphone link; until then each
                        // pass through this path reuses the same player.
                        mAudioMediaPlayer.setAudioPlayerEndListener(new RXAudioMediaPlayer.AudioPlayerEndListener(){
                            @Override
                            public boolean onPlayerEnd() {
                                Logger.d(TAG, "onPlayerEnd");
                                try {
                                    isPlayed = true;
                                    mAudioMediaPlayer.stopTransmit(audioMedia);
                                    mAudioMediaPlayer.delete();
                                    mAudioMediaPlayer = null;
                                    // 延迟恢复音频连接
                                    mSipCore.enqueueDelayedJob(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.d(TAG, "PlaybackDevMedia startTransmit");
                                            try {
                                                audioMedia.startTransmit(audDevManager.getPlaybackDevMedia());
                                                // 恢复本地采集发送
                                                if (!isLocalMute()) {
                                                    Logger.d(TAG, "CaptureDevMedia startTransmit");
                                                    audDevManager.getCaptureDevMedia().startTransmit(audioMedia);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                         }
                                    }, 50L);
                                } catch (Exception e) {
                                    Logger.e(TAG, "Error while connecting audio media to sound device when mediaPlayer end", e);
                                }
                                return true;
                            }
                        });
                    }
                    // Rewinds on every pass, so a media-state callback arriving before the end
                    // restarts the file from the beginning.
                    mAudioMediaPlayer.setPos(0L);
                    mAudioMediaPlayer.startTransmit(audioMedia);
                    Logger.d(TAG, "startTransmit");
                } else {
                    // 建立双向音频连接
                    audioMedia.startTransmit(audDevManager.getPlaybackDevMedia());
                    // Normal path: remote audio to the speaker, and the microphone to the call
                    // only when not muted, so a call muted before media came up stays muted.
                    if (!isLocalMute()) {
                        audDevManager.getCaptureDevMedia().startTransmit(audioMedia);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error while connecting audio media to sound device", e);
        }
    }

    /**
     * 处理视频媒体
     * @param mediaInfo 视频媒体信息
     */
    private void handleVideoMedia(CallMediaInfo mediaInfo) {
        // The native window and preview are deleted and rebuilt on each active-video callback from
        // this callback's capture device and incoming window id. The existed flags record whether
        // objects were there before; only then are the saved surfaces rebound with refresh forced.
        boolean existed = false;
        if (null != mOtherVideoWindow) {
            mOtherVideoWindow.delete();
            mOtherVideoWindow = null;
            existed = true;
        }
        boolean existedPreview = false;
        if (null != mSelfVideoPreview) {
            mSelfVideoPreview.delete();
            mSelfVideoPreview = null;
            existedPreview = true;
        }
        mSelfVideoPreview = new VideoPreview(mediaInfo.getVideoCapDev());
        // No incoming window is made when the library reports an invalid id; setVideoSurface then
        // tells its listener that video is off.
        if (mediaInfo.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {
            mOtherVideoWindow = new VideoWindow(mediaInfo.getVideoIncomingWindowId());
        }
        if (existed && null != mVideoSurface && null != mOtherVideoWindow) {
            Logger.d(TAG, "handleVideoMedia setVideoSurface");
            setVideoSurface(mVideoSurface, true);
        }
        if (existedPreview && null != mPreviewSurface) {
            Logger.d(TAG, "handleVideoMedia setPreviewSurface");
            setPreviewSurface(mPreviewSurface, true);
        }
        // After each rebuild the media listener is told on the UI thread through the core
        // dispatcher.
        if (null != mMediaStatusListener) {
            mSipCore.getListenerDispatcher().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMediaStatusListener.onMediaReady();
                }
            });
        }
    }

    /**
     * 显示预览视频流
     * @param previewSurface 自己的Surface
     */
    @Override
    public void setPreviewSurface(Surface previewSurface) {
        setPreviewSurface(previewSurface, false);
    }

    /**
     * 显示预览视频流
     * @param isRefresh 是否强制刷新，相同的Surface也重新设置
     */
    private void setPreviewSurface(Surface previewSurface, boolean isRefresh) {
        // The account's default camera id is mapped to its list index once, then marked -1 so
        // later calls keep the current index. E.g. list [0, 1] with default 1 gives index 1; a
        // default missing from the list leaves the index unchanged.
        CameraManager.getInstance().initCameraIdListIfNeed(mCameraIdList);
        if (-1 != mInitCameraId) {
            for (int i = 0; i < mCameraIdList.size(); i++) {
                if (mInitCameraId == mCameraIdList.get(i)) {
                    mCurrentCameraIndex = i;
                    break;
                }
            }
            mInitCameraId = -1;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // The same surface again is ignored unless refresh is forced. The surface is saved
                // even while no preview exists; handleVideoMedia rebinds a saved surface only when
                // it replaces an existing preview.
                if (!isRefresh) {
                    if (null != mPreviewSurface && mPreviewSurface == previewSurface) {
                        return;
                    }
                }
                mPreviewSurface = previewSurface;
                if (null != mSelfVideoPreview) {
                    try {
                        Logger.d(TAG, "setPreviewSurface start");
                        VideoWindowHandle videoWindowHandle = new VideoWindowHandle();
                        videoWindowHandle.getHandle().setWindow(mPreviewSurface);
                        VideoPreviewOpParam param = new VideoPreviewOpParam();
                        param.setWindow(videoWindowHandle);
                        // The preview is stopped before restarting so the new window takes effect.
                        // The capture orientation is set from the display rotation once per call,
                        // on the first start.
                        mSelfVideoPreview.stop();
                        mSelfVideoPreview.start(param);
                        if (!mIsAlreadySetOrient) {
                            mIsAlreadySetOrient = true;
                            // 首次预览时按屏幕方向设置采集方向
                            mSipCore.getVidDevManager().setCaptureOrient(mCameraIdList.get(mCurrentCameraIndex), CameraUtil.getDisplayRotation(mSipCore.getContext()), true);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "Unable to start Video Preview", e);
                    }
                }
            }
        });
    }

    /**
     * 显示其他人视频流
     *
     * @param videoSurface 其他人的视频Surface
     */
    @Override
    public void setVideoSurface(Surface videoSurface) {
        setVideoSurface(videoSurface, false);
    }

    private void setVideoSurface(Surface videoSurface, boolean isReset) {
        setVideoSurface(videoSurface, isReset, null);
    }

    @Override
    public void setVideoSurface(Surface videoSurface, VideoEnableListener videoEnableListener) {
        setVideoSurface(videoSurface, false, videoEnableListener);
    }

    /**
     * Public variants pass no reset; handleVideoMedia passes true so the same surface is bound
     * again to the rebuilt window.
     */
    private void setVideoSurface(Surface videoSurface, boolean isReset, VideoEnableListener videoEnableListener) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // The same surface is ignored unless reset is forced. The listener hears true when
                // an incoming window exists and the surface was attached, false when no window
                // exists yet, and nothing when an exception is thrown.
                if (!isReset) {
                    if (null != mVideoSurface && mVideoSurface == videoSurface) {
                        return;
                    }
                }
                mVideoSurface = videoSurface;
                try {
                    VideoWindowHandle videoWindowHandle = new VideoWindowHandle();
                    videoWindowHandle.getHandle().setWindow(mVideoSurface);
                    if (null != mOtherVideoWindow) {
                        mOtherVideoWindow.setWindow(videoWindowHandle);
                        if (null != videoEnableListener) {
                            videoEnableListener.onVideoEnable(true);
                        }
                        Logger.d(TAG, "setVideoSurface setWindow");
                    } else {
                        if (null != videoEnableListener) {
                            videoEnableListener.onVideoEnable(false);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Unable to setup Incoming Video Feed", e);
                }
            }
        });
    }

    /**
     * stop所有视频媒体
     **/
    private void stopVideoFeeds() {
        // On disconnect the incoming window is deleted but the preview is only stopped;
        // unRegisterMediaListener deletes both.
        if (null != mOtherVideoWindow) {
            mOtherVideoWindow.delete();
            mOtherVideoWindow = null;
        }
        if (null != mSelfVideoPreview) {
            try {
                mSelfVideoPreview.stop();
            } catch (Exception e) {
                Logger.e(TAG, "Unable to stop preview video feed", e);
            }
        }
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public void switchVideoCaptureDevice() {
        // Needs a non-empty camera list; the next index is picked inside the job, then the capture
        // device of the running video stream is changed.
        CameraManager.getInstance().initCameraIdListIfNeed(mCameraIdList);
        if (mCameraIdList.isEmpty()) {
            Logger.e(TAG, "未获取摄像头列表");
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                CallVidSetStreamParam param = new CallVidSetStreamParam();
                param.setCapDev(mCameraIdList.get(getNextCameraIdIndex()));
                try {
                    SipCallImpl.this.vidSetStream(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV, param);
                }catch (Exception e) {
                    Logger.e(TAG, "switchVideoCaptureDevice Exception", e);
                }

            }
        });
    }

    @Override
    public void switchCallMode(boolean videoCall) {

        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                pjsua_call_vid_strm_op op;
                // Checks whether video is being sent on the call's default video stream and queues
                // only a real change: start when video is wanted and not sending, stop when
                // unwanted and sending.
                boolean result = SipCallImpl.this.vidStreamIsRunning(SipCallImpl.this.vidGetStreamIdx(), pjmedia_dir.PJMEDIA_DIR_ENCODING);
                if (videoCall) {
                    if (result) {
                        return;
                    }
                    op = pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT;
                } else {
                    if (!result) {
                        return;
                    }
                    op = pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_STOP_TRANSMIT;
                }
                CallVidSetStreamParam param = new CallVidSetStreamParam();
                try {
                    SipCallImpl.this.vidSetStream(op, param);
                } catch (Exception e) {
                    Logger.e(TAG, "changeCallMode Exception", e);
                }

            }
        });
    }

    @Override
    public void switchToCamera(final int cameraId) {
        CameraManager.getInstance().initCameraIdListIfNeed(mCameraIdList);
        // An id not in the list is rejected before queueing. The index is updated before the
        // switch is requested, so it moves even if vidSetStream fails.
        if (!mCameraIdList.contains(cameraId)) {
            Logger.e(TAG, "该摄像头ID不存在：" + cameraId);
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                CallVidSetStreamParam param = new CallVidSetStreamParam();
                param.setCapDev(cameraId);
                for (int i = 0; i < mCameraIdList.size(); i++) {
                    if (cameraId == mCameraIdList.get(i)) {
                        mCurrentCameraIndex = i;
                        break;
                    }
                }
                try {
                    SipCallImpl.this.vidSetStream(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV, param);
                } catch (Exception e) {
                    Logger.e(TAG, "switchVideoCaptureDevice Exception", e);
                }
            }
        });
    }

    @Override
    public SipCallSetting getSipCallSetting() {
        return mSipCallSetting;
    }

    @Override
    public String getCalleeName() {
        // Never returns null; an unset or empty name gives an empty string.
        if (!TextUtils.isEmpty(mCalleeName)) {
            return mCalleeName;
        }
        return "";
    }

    protected void setCalleeName(String calleeName) {
        mCalleeName = calleeName;
    }

    @Override
    public int getCallState() {
        return mState;
    }

    private void setCallState(int state) {
        mState = state;
    }

    @Override
    public String getSipNum() {
        return mSipNum;
    }

    protected void setSipNum(String sipNum) {
        mSipNum = sipNum;
    }

    @Override
    public String getCalleeUri() {
        return mCalleeUri;
    }

    protected void setCalleeUri(String calleeUri) {
        mCalleeUri = calleeUri;
    }

    @Override
    public int getCallLastStatusCode() {
        return mCallLastStatusCode;
    }

    private void setCallLastStatusCode(int callLastStatusCode) {
        mCallLastStatusCode = callLastStatusCode;
    }

    @Override
    public String getCallLastReason() {
        return mCallLastReason;
    }

    private void setCallLastReason(String callLastReason) {
        mCallLastReason = callLastReason;
    }

    @Override
    public boolean isVideo() {
        return videoCall;
    }

    public void setVideoCall(boolean isVideo) {
        this.videoCall = isVideo;
    }

    private void setMediaParams(CallOpParam prm) {
        CallSetting opt = prm.getOpt();
        // Always one audio stream; video count is 1 or 0 by the current video flag, so
        // setVideoCall must be set before answering or unholding to change it.
        opt.setAudioCount(1);
        opt.setVideoCount(isVideo()? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by call id only, so two objects with the same id compare equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return getCallId() == ((SipCallImpl)o).getCallId();
    }

    protected boolean isPlayMedia() {
        return mPlayMedia;
    }

    /**
     * Enables the pre-recorded voice path in handleAudioMedia for outgoing calls.
     */
    protected void setPlayMedia(boolean playMedia) {
        mPlayMedia = playMedia;
    }

    @Override
    public void stopRing() {
        // Stops the core ringtone for this call, then any local ringback; the ringback step does
        // nothing when no tone is playing.
        if (null != mSipCore) {
            mSipCore.stopRingtone(getCallId(), false);
        }
        checkAndStopLocalRingBackTone();
    }

    @Override
    public void sendInfoRequest(final String content) {
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
        // Sends an in-dialog INFO request whose body is the given text as text/plain; errors are
        // only printed.
        CallSendRequestParam arg = new CallSendRequestParam();
        arg.setMethod(SIP_METHOD_INFO);
        SipTxOption txOption = new SipTxOption();
                txOption.setContentType("text/plain");
                txOption.setMsgBody(content);
        arg.setTxOption(txOption);
                try {
                    SipCallImpl.this.sendRequest(arg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<StreamStat> getStreamStats() {
        List<StreamStat> streamStatList = new ArrayList<>();
        // Returns an empty list once the native call is freed or info fails. A slot whose stat
        // throws or is null is skipped, so list positions need not match media indexes.
        if (getCPtr(this) == 0) {
            return streamStatList;
        }
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            Logger.e(TAG, "getStreamStats: error while getting call info", e);
            return streamStatList;
        }
        for (int i = 0; i < ci.getMedia().size(); i++) {
            try {
                StreamStat streamStat = getStreamStat(i);
                if(null != streamStat) {
                    streamStatList.add(streamStat);
                }
            } catch (Exception e) {
                Logger.e(TAG, "getStreamStats: error while getting call info", e);
            }
        }
        return streamStatList;
    }

    @Override
    public void registerMediaListener(MediaStatusListener mediaStatusListener) {
        // Only one listener is held; a new one replaces the old.
        mMediaStatusListener = mediaStatusListener;
    }

    @Override
    public void unRegisterMediaListener() {
        // Deletes the native incoming window and preview but keeps the media listener; the next
        // active-video callback rebuilds both.
        if (null != mOtherVideoWindow) {
            mOtherVideoWindow.delete();
            mOtherVideoWindow = null;
        }
        if (null != mSelfVideoPreview) {
            mSelfVideoPreview.delete();
            mSelfVideoPreview = null;
        }
    }

    private void setMute(boolean mute_unmute, boolean isCaptureDev) {
        // Walks every media slot and acts on active audio only: muting cuts the microphone from
        // the call, unmuting reconnects it. localMute changes only when such a slot exists, so
        // with no active audio the flag stays and a later call tries again. Per-slot errors are
        // logged and the loop goes on.
        if (getCPtr(this) == 0) {
            return;
        }
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            Logger.e(TAG, "setMute: error while getting call info", e);
            return;
        }
        for (int i = 0; i < ci.getMedia().size(); i++) {
            try {
                Media media = getMedia(i);
                CallMediaInfo mi = ci.getMedia().get(i);
                if (mi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && media != null
                        && mi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                    AudioMedia audioMedia = AudioMedia.typecastFromMedia(media);
                    // 连接/断开连接到音效设备（如果有） //类AudDevManager由SDK管理-无需删除
                    AudDevManager mgr =  mSipCore.getAudDevManager();
                    if(mute_unmute){
                        mgr.getCaptureDevMedia().stopTransmit(audioMedia);
                        if (isCaptureDev) {
                            // Sound device mode changes only for the setMuteAndReleaseAud path.
                            mSipCore.getAudDevManager().setSndDevMode(1L);
                        }
                        localMute = true;
                    }else{
                        mgr.getCaptureDevMedia().startTransmit(audioMedia);
                        if (isCaptureDev) {
                            mSipCore.getAudDevManager().setSndDevMode(0L);
                        }
                        localMute = false;
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "setMute: error while connecting audio media to sound device", e);
            }
        }
    }

    public void setInComing(boolean inComing) {
        isInComing = inComing;
    }

    /**
     * 切换摄像头
     * @return 需要切换的摄像头索引
     */
    private int getNextCameraIdIndex() {
        // With default-only camera the index never moves. Otherwise it advances and wraps: with
        // two cameras, index 1 becomes 2 and wraps to 0.
        CameraManager.getInstance().initCameraIdListIfNeed(mCameraIdList);
        if (mIsUseDefaultCameraOnly) {
            return mCurrentCameraIndex;
        }
        if (!mCameraIdList.isEmpty()) {
            ++mCurrentCameraIndex;
            if (mCurrentCameraIndex < 0 || mCurrentCameraIndex >= mCameraIdList.size()) {
                mCurrentCameraIndex = 0;
            }
        }
        return mCurrentCameraIndex;
    }

    @Override
    public synchronized void onCallMediaEvent(OnCallMediaEventParam prm) {
        // The base handler runs first; this method is synchronized on the call object.
        super.onCallMediaEvent(prm);
        if (prm.getEv().getType() == pjmedia_event_type.PJMEDIA_EVENT_FMT_CHANGED) {
            prm.getEv().getData().getFmtChanged().getNewWidth();
            prm.getEv().getData().getFmtChanged().getNewHeight();
        }
    }

    @Override
    public void onCallTxOffer(final OnCallTxOfferParam prm) {
    }
}
