/*
 * Wraps a pjsua2 Account as the SDK's SIP account: it places outgoing calls and sends instant
 * messages by queuing jobs on the core's job queue, and it turns pjsua2 callbacks for incoming
 * calls, registration state and messages into events on the core's listener dispatcher. Live calls
 * are kept in activeCalls, whose last element counts as the current call; calls join it in
 * makeCall and onIncomingCall and leave through removeCall or a failed dial. Registration requests
 * are gated by isRegFinished, which onRegStarted clears and onRegState sets, so setRegister only
 * acts after the previous attempt has reported a result. create must run first, since it builds
 * the accountConfig that changeDisplayName later edits.
 */
package com.valletra.sdk.pjsua2;

import android.text.TextUtils;

import com.valletra.sdk.listener.SendMsgStatusListener;
import com.valletra.sdk.manager.CameraManager;
import com.valletra.sdk.pjsua2.transport.TransportUtils;
import com.valletra.sdk.quality.QualityManager;
import com.valletra.sdk.utils.NetUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.pjsip_status_code;

@SuppressWarnings({"all"})
public class SipAccountImpl extends Account implements SipAccount {

    // Last registration outcome seen by onRegState; DEFAULT_REGISTER means none yet, so the first
    // result of either kind is always passed to the dispatcher.
    protected static final int REGISTER_SUCCESS = 0;
    protected static final int REGISTER_FAILURE = 1;
    protected static final int DEFAULT_REGISTER = -1;
    protected int registerResult = DEFAULT_REGISTER;
    private final static String TAG = "SipAccountImpl";

    protected ISipCore mSipCore;
    // Iteration over this list works on a snapshot, so readers of getAllCalls see a stable list
    // while jobs and callbacks add or remove calls.
    private CopyOnWriteArrayList<SipCall> activeCalls = new CopyOnWriteArrayList<>();
    // Buddies keyed by the exact URI string from their BuddyConfig; addBuddy uses it to hand back
    // the existing buddy for a repeated URI.
    public HashMap<String, CustomBuddy> buddyMap = new HashMap<>();
    private AccountConfig accountConfig;
    // Starts false, so setRegister does nothing until the first onRegState callback has set it.
    private volatile boolean isRegFinished = false;
    protected SipAccountBuilder mSipBuilder;
    //通话记录标识
    public boolean isIncoming;
    // Replaced on every outgoing dial job and every incoming call; setCallLog fills whichever
    // instance is newest.
    public CallLog mCallLog;
    //通话记录的开始时间
    public long callStart;

    public SipAccountImpl(ISipCore iSipCore, SipAccountBuilder sipAccountBuilder) {
        this.mSipCore = iSipCore;
        this.mSipBuilder = sipAccountBuilder;
    }

    @Override
    public void create() throws Exception {
        // The built config is kept so changeDisplayName can change and re-apply the same object
        // later.
        accountConfig = mSipBuilder.build();
        create(accountConfig);
    }

    @Override
    public ISipCore getSipCore() {
        return mSipCore;
    }

    @Override
    public SipAccountBuilder getSipAccountBuilder() {
        return mSipBuilder;
    }

    @Override
    public SipCall getCurrentCall() {
        if (!activeCalls.isEmpty()) {
            // The most recently added call wins: with one call up and a second arriving, the
            // incoming one is returned.
            return activeCalls.get(activeCalls.size() - 1);
        }
        return null;
    }


    @Override
    public List<SipCall> getAllCalls() {
        // Returns the field itself, so callers see later adds and removes.
        return activeCalls;
    }

    @Override
    public void makeCall(String callName, String numberToDial, boolean videoCall, boolean playMedia, final Map<String, String> headers) {
        //上报当前的摄像头信息
        CameraManager.getInstance().refreshCameraInfoIfNeed(mSipCore, videoCall);
        // Read once here so the UI-thread lambdas below can report to it.
        SipCall.Callback callback = mSipCore.getCallCallback();
        //无网络情况下，拨打电话，直接return，不做任何处理
        if (TextUtils.isEmpty(NetUtils.getIpAddress(mSipCore.getContext()))) {
            mSipCore.getListenerDispatcher().runOnUiThread(() -> {
                if (callback != null) {
                    callback.onCallMessage(20220004, "请检查网络");
                }
                Logger.e(TAG, "呼叫失败，请检查网络");
            });
            return;
        }
        // An empty number or one containing a space, such as "10 01", is rejected before anything
        // is queued.
        if (TextUtils.isEmpty(numberToDial) || numberToDial.contains(" ")) {
            mSipCore.getListenerDispatcher().runOnUiThread(() -> {
                if (callback != null) {
                    callback.onCallMessage(20220003, "无效的SIP号：" + numberToDial);
                }
                Logger.d(TAG, "无效的SIP号：" + numberToDial);
            });
            return;
        }
        // Equality with the configured limit blocks a new dial: with maxCalls 4 and four calls
        // listed, the caller gets code 20230005.
        if (SipConfigSetting.with().getUaConfig().getMaxCalls() == activeCalls.size()) {
            mSipCore.getListenerDispatcher().runOnUiThread(() -> {
                if (callback != null) {
                    callback.onCallMessage(20230005, "当前已激活的call数量已达到配置的最大值，无法发起新的呼叫");
                }
                Logger.d(TAG, "当前已激活的call数量已达到配置的最大值，不能再发起新的呼叫");
            });
            return;
        }

        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Call direction and a fresh CallLog are set first so setCallLog below writes into
                // this call's log.
                isIncoming = false;
                mCallLog = new CallLog();
                SipCallImpl call = new SipCallImpl(mSipCore, SipAccountImpl.this);
                call.setCalleeName(callName);
                call.setInComing(false);
                call.setSipNum(numberToDial);
                call.setPlayMedia(playMedia);
                try {
                    // Added before dialing, so the call already counts as active and is current
                    // while makeCall runs; the catch block takes it out again.
                    activeCalls.add(call);
                    call.makeCall(numberToDial, videoCall, headers);
                    // The log entry is only filled once makeCall has returned without throwing.
                    setCallLog(callName, numberToDial);
                } catch (Exception e) {
                    // Unlike the checks above, these failure reports run on the job thread, not
                    // the UI thread.
                    mSipCore.getListenerDispatcher().processStateChanged(call, 6, 20240001, e.getMessage());
                    //如果call状态出现异常，则主动移除，兜底保障
                    activeCalls.remove(call);
                    if (callback != null) {
                        callback.onCallMessage(20240001, "呼叫异常：" + e.getMessage());
                    }
                    Logger.e(TAG, "makeCall exception:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void makeCall(String callName, String numberToDial, boolean videoCall, boolean playMedia) {
        makeCall(callName, numberToDial, videoCall, playMedia, null);
    }

    @Override
    public void makeCall(String domain, boolean videoCall) {
        // The domain serves as both display name and number; no media is played and no extra
        // headers are sent.
        makeCall(domain, domain, videoCall, false);
    }


    @Override
    public void sendMessage(final String toNumber, final String msg, final SendMsgStatusListener listener) {
        sendMessage(toNumber, msg, null, listener);
    }

    @Override
    public void sendMessage(final String toNumber, final String msg, final String mimeType, final SendMsgStatusListener listener) {
        // Unlike makeCall, a missing network is reported straight away on the caller's thread,
        // with code -1.
        if (TextUtils.isEmpty(NetUtils.getIpAddress(mSipCore.getContext()))) {
            if (listener != null) {
                listener.onFailed(toNumber, msg, new Message("请检查网络", -1));
            }
            return;
        }
        mSipCore.enqueueJob(new Runnable() {
            @Override
            public void run() {
                // The listener is keyed by the message text so processMessageState can find it
                // when onInstantMessageStatus reports the result; messages with the same text
                // share one key.
                mSipCore.getListenerDispatcher().addMsgStatusListener(msg, listener);
                try {
                    StringBuilder sb = new StringBuilder();
                    // A full "sip:" URI is used as given; a bare number such as "1001" becomes
                    // "sip:1001@" plus the builder's host.
                    if (toNumber.startsWith("sip:")) {
                        sb.append(toNumber);
                    } else {
                        sb.append("sip:").append(toNumber).append("@").append(getSipAccountBuilder().getHost());
                    }
                    //决定是否需要设置transport
                    TransportUtils.buildForTransport(sb);
                    String addUri = sb.toString();
                    BuddyConfig buddyConfig = new BuddyConfig();
                    buddyConfig.setUri(addUri);
                    // No presence subscription: this buddy exists only to carry one message and is
                    // deleted right after sending.
                    buddyConfig.setSubscribe(false);
                    Buddy buddy = new Buddy();
                    SendInstantMessageParam smp = new SendInstantMessageParam();
                    if (mimeType != null) {
                        smp.setContentType(mimeType);
                    }
                    smp.setContent(msg);
                    buddy.create(SipAccountImpl.this, buddyConfig);
                    buddy.sendInstantMessage(smp);
                    buddy.delete();
                } catch (Exception e) {
                    Logger.e(TAG, "send message exception " + e.getMessage());
                    if (listener != null) {
                        listener.onFailed(toNumber, msg, new Message(e.getMessage(), -1));
                        // On failure the key is removed again so a later message with the same
                        // text gets a fresh entry.
                        mSipCore.getListenerDispatcher().removeMsgStatusKey(msg);
                    }
                }
            }
        });
    }


    @Override
    public void logout() {
        Logger.d(TAG, "logout " + mSipBuilder.getIdUri());
        ((SipManager) mSipCore).resetSipAccount();
        mSipCore.getListenerDispatcher().clearMsgStatusListener();
        mSipCore.getListenerDispatcher().clearRegListener();
        delete();
    }

    @Override
    public void changeDisplayName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The limit is 60 UTF-8 bytes, not characters: 20 Chinese characters at 3 bytes each pass,
        // 21 are dropped.
        if (name.getBytes(StandardCharsets.UTF_8).length > 60) {
            return;
        }
        if (mSipBuilder != null && accountConfig != null) {
            mSipBuilder.setDisplayName(name);
            String uri = "\"" + name + "\"" + " <" + mSipBuilder.getIdUri() + ">";
            accountConfig.setIdUri(uri);
            mSipCore.enqueueJob(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Applied on the job queue; failures are only logged, and the builder
                        // keeps the new name regardless.
                        modify(accountConfig);
                    } catch (Exception e) {
                        Logger.d(TAG, "changeDisplayName exception " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册方法，true代表注册，false代表注销
     *
     * @param register 注册，true代表注册，false代表注销
     */
    public synchronized void setRegister(boolean register) {
        // Without a network the request is dropped and isRegFinished is left as it was.
        if (TextUtils.isEmpty(NetUtils.getIpAddress(mSipCore.getContext()))) {
            return;
        }
        //已经处于正在注册过程中，就不重新注册了
        if (!isRegFinished) {
            return;
        }
        // Cleared before the request so any further call returns early until onRegState sets the
        // flag again.
        isRegFinished = false;
        Logger.d(TAG, "setRegister " + register);
        try {
            //底层对象仍存在时才设置注册状态
            if (getCPtr(SipAccountImpl.this) != 0) {
                setRegistration(register);
            }
        } catch (Exception e) {
            Logger.d(TAG, "setRegister exception " + e.getMessage());
            // Restored on failure, since no onRegState will follow, so the next setRegister can
            // try again.
            isRegFinished = true;
        }
    }

    // Needs a non-null config with a non-empty URI; a repeated URI returns the stored buddy, a
    // native create failure returns null and stores nothing, and a failed presence subscription is
    // ignored while the buddy stays stored.
    public CustomBuddy addBuddy(BuddyConfig cfg) {
        Objects.requireNonNull(cfg, "when addBuddy BuddyConfig can not be null");
        if (TextUtils.isEmpty(cfg.getUri())) {
            throw new NullPointerException("when addBuddy BuddyConfig's uri not be null");
        }
        if (buddyMap.get(cfg.getUri()) != null) {
            Logger.d(TAG, "this sip number " + cfg.getUri() + " has already add !");
            return buddyMap.get(cfg.getUri());
        }
        CustomBuddy budInst = new CustomBuddy(cfg);
        try {
            budInst.create(this, cfg);
        } catch (Exception e) {
            budInst.delete();
            budInst = null;
        }
        if (budInst != null) {
            buddyMap.put(cfg.getUri(), budInst);
            if (cfg.getSubscribe()) {
                try {
                    budInst.subscribePresence(true);
                } catch (Exception e) {
                }
            }
        }
        return budInst;
    }

    // The map entry is found through the buddy's own config URI before its native object is freed.
    public void deleteBuddy(CustomBuddy buddy) {
        buddyMap.remove(buddy.cfg.getUri());
        buddy.delete();
    }

    // An unknown URI leaves the map as it was and frees nothing.
    public void deleteBuddy(String uri) {
        final CustomBuddy buddy = buddyMap.get(uri);
        buddyMap.remove(uri);
        if (buddy != null) {
            buddy.delete();
        }
    }


    protected void removeCall(SipCall call) {
        activeCalls.remove(call);
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {

        // Set before the call is built so setCallLog at the end writes into this call's fresh log.
        isIncoming = true;
        mCallLog = new CallLog();
        SipCallImpl call = new SipCallImpl(mSipCore, SipAccountImpl.this, prm.getCallId());
        try {
            CallInfo ci = call.getInfo();
            boolean remOffer = ci.getRemOfferer();
            long remVideoCount = ci.getRemVideoCount();
            CallOpParam answerParam = new CallOpParam();
            // Video only when the remote side made the offer with at least one video stream; a
            // remote offer with zero video streams is treated as audio.
            call.setVideoCall(remOffer && remVideoCount > 0);
            call.setInComing(true);
            call.setCallId(prm.getCallId());
            CallerInfo callerInfo = new CallerInfo(ci);
            // Falls back to the remote URI when the caller sent no display name.
            call.setCalleeName(TextUtils.isEmpty(callerInfo.getDisplayName()) ? callerInfo.getRemoteUri() : callerInfo.getDisplayName());
            String remoteUri = callerInfo.getRemoteUri();
            call.setCalleeUri(remoteUri);
            call.setSipNum(remoteUri.replace("sip:", "").split("@")[0]);


            activeCalls.add(call);
            if (SipConfigSetting.with().getVideoParams().isPreviewVideo()) {
                //支持视频预览，就回复183 progress的消息
                call.mIsVideoPreview = true;
                answerParam.setStatusCode(pjsip_status_code.PJSIP_SC_PROGRESS);
            } else {
                //回复180 ringing的消息
                answerParam.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
            }
            // This provisional answer only signals progress or ringing; the call stays unanswered
            // until the app answers it.
            call.answer(answerParam);
            Logger.d(TAG, "Sending 180 ringing");
            if (prm.getRdata() != null) {
                call.setRdataMessage(prm.getRdata().getWholeMsg());
            }
            // The ringtone plays unless a ring filter is set and returns true for this call.
            if (mSipCore.getRingFilterListener() == null) {
                mSipCore.startRingtone(call.getId());
            } else {
                if (!mSipCore.getRingFilterListener().inComingCallRingFilter(call)) {
                    mSipCore.startRingtone(call.getId());
                }
            }
            mSipCore.getListenerDispatcher().processIncomingCall(call);
            setCallLog(call.getCalleeName(), Utils.parseRemoteUri(call.getCalleeUri()));
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting caller info", e);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SipAccountImpl that = (SipAccountImpl) o;
            return this.mSipBuilder.equals(that.mSipBuilder);
        } else {
            return false;
        }
    }

    @Override
    public void onRegStarted(OnRegStartedParam prm) {
        super.onRegStarted(prm);
        isRegFinished = false;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // Failure when the status is non-zero, the code is not 200 or the expiry is 0 or less, so
        // an unregister reply with expiry 0 counts as failure.
        if (prm.getStatus() != 0 || prm.getCode().swigValue() != pjsip_status_code.PJSIP_SC_OK.swigValue() || prm.getExpiration() <= 0) {
            // Only a change of outcome is dispatched: repeated successful refreshes, or repeated
            // failures, fire once.
            if (registerResult != REGISTER_FAILURE) {
                mSipCore.getListenerDispatcher().processRegistrationState(mSipBuilder.getUsername(), prm.getCode().swigValue(), prm.getReason(), false);
            }
            registerResult = REGISTER_FAILURE;
        } else {
            if (registerResult != REGISTER_SUCCESS) {
                //长时间在线，只是注册过期，不再抛出onRegisterSuccess()回调
                mSipCore.getListenerDispatcher().processRegistrationState(mSipBuilder.getUsername(), prm.getCode().swigValue(), prm.getReason(), true);
            }
            registerResult = REGISTER_SUCCESS;
        }
        // Set on every result, success or failure, which lets setRegister act again.
        isRegFinished = true;
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        Logger.d(TAG, "onInstantMessage " + prm.getMsgBody());
        //全量记录IM接收日志
        QualityManager.getInstance().addCallSession(prm.getMsgBody());
        String shortNum = Utils.parseSipContact(prm.getFromUri());
        // Local accounts append their port, so "1001" arrives as "1001:5060" when the builder port
        // is 5060.
        String fromNum = this instanceof LocalSipAccountImpl ? shortNum + ":" + mSipBuilder.getPort() : shortNum;
        mSipCore.getListenerDispatcher().processInstantMessage(fromNum, prm.getToUri(), prm.getMsgBody());
    }

    @Override
    public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
        Logger.d(TAG, "onInstantMessageStatus " + prm.getMsgBody());
        mSipCore.getListenerDispatcher().processMessageState(prm.getCode().swigValue(), prm.getReason(), prm.getToUri(), prm.getMsgBody());
    }


    private void setCallLog(String name, String num) {
        mCallLog.setName(name);
        mCallLog.setDate(System.currentTimeMillis());
        // Local accounts are identified by device IP, others by username.
        if (mSipBuilder instanceof LocalAccountBuilder) {
            mCallLog.setAccountId(((LocalAccountBuilder) mSipBuilder).getDeviceIp());
        } else {
            mCallLog.setAccountId(mSipBuilder.getUsername());
        }
        mCallLog.setNumber(num);
    }

    public boolean isRegFinished() {
        return isRegFinished;
    }
}
