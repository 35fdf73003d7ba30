package com.valletra.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Surface;

import com.valletra.sdk.http.NetWorkChangeReceiver;
import com.valletra.sdk.listener.RXCallReceiveDTMFListener;
import com.valletra.sdk.listener.RXCallReceiveMsgListener;
import com.valletra.sdk.listener.RXCallRegistrationListener;
import com.valletra.sdk.listener.RXCallSendMsgStatusListener;
import com.valletra.sdk.listener.RXCallServiceListener;
import com.valletra.sdk.listener.StatusCodeListener;
import com.valletra.sdk.pjsua2.CodecPriority;
import com.valletra.sdk.pjsua2.EventCallBack;
import com.valletra.sdk.pjsua2.Logger;
import com.valletra.sdk.pjsua2.MediaParams;
import com.valletra.sdk.pjsua2.SipAccountData;
import com.valletra.sdk.pjsua2.SipService;
import com.valletra.sdk.pjsua2.TransferCallBack;
import com.valletra.sdk.pjsua2.Utils;
import com.valletra.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * RuiCall control class
 * The client only operates this class to complete all functions
 */
public class RXCallService {

    private static final String THIS_FILE = "RXCallService";

    private static Application mApp;
    private Handler mUIHandler;

    private ArrayList<RXCallServiceListener> mServiceListeners;
    private ArrayList<RXCallReceiveMsgListener> mReceiveMsgListeners;
    private ArrayList<RXCallReceiveDTMFListener> mReceiveDTMFListeners;
    private ArrayList<RXCallRegistrationListener> mRegListeners;
    private HashMap<String, List<RXCallSendMsgStatusListener>> mMsgStatusListeners;
    private StatusCodeListener mStatusCodeListener;
    private EventCallBack mEventCallBack;
    private NetWorkChangeReceiver netWorkChangeReceiver;

    public static String accountId;
    //Call Mode: Voice
    public static final int CALL_MODE_VOICE = 0;
    //Call Mode: Video
    public static final int CALL_MODE_VIDEO = 1;

    // audio route
    public final static int AUDIO_ROUTE_LOUDSPEAKER = 1;
    public final static int AUDIO_ROUTE_EARPIECE = 2;
    public final static int AUDIO_ROUTE_BLUETOOTH = 4;
    public static int defaultCaptureDevice = 1;

    private boolean mCurrCallIsVideo;

    /**
     * An account ID must be non-empty and start with "sip:". Otherwise this reports status code -2
     * and the caller must return without issuing the command.
     */
    private boolean invalidAccount(String accountID) {
        if (accountID == null || accountID.isEmpty() || !accountID.startsWith("sip:")) {
            Logger.error("sipservice", "Invalid accountID! Example: sip:user@domain");
            processErrorCode(-2);
            return true;
        }
        return false;
    }

    private RXCallService() {
    }

    /**
     * The holder class is initialised on the first with() call. JVM class initialisation makes the
     * single instance creation thread-safe without locking.
     */
    private static class HolderClass {
        private final static RXCallService INSTANCE = new RXCallService();

    }

    /**
     * Get an instance of the RXCallService class
     *
     * @return Return to RXCallService class
     */
    public static RXCallService with() {
        return HolderClass.INSTANCE;
    }

    public MediaParams configParams() {
        return MediaParams.with();
    }

    /**
     * In the application Application class onCreate method
     *
     * @param application    Application object
     * @param isDebug        Whether to enable debug log output
     * @param serviceListener RXCallServiceListener
     */
    public void initRXCall(Application application, boolean isDebug, RXCallServiceListener serviceListener) {
        initRXCall(application, isDebug, serviceListener, null);
    }

    /**
     * In the application Application class onCreate method
     *
     * @param application    Application object
     * @param isDebug        Whether to enable debug log output
     * @param serviceListener RXCallServiceListener
     * @param statusCodeListener StatusCodeListener
     */
    public void initRXCall(Application application, boolean isDebug, RXCallServiceListener serviceListener, StatusCodeListener statusCodeListener) {
        // mApp and mUIHandler must be set before the event callback is registered and the service
        // started. Every process* method posts through mUIHandler, and most commands pass mApp.
        mApp = application;
        mUIHandler = new Handler(application.getMainLooper());

        addCallServiceListener(serviceListener);

        registerEventCallBack();

        SipService.setDebug(isDebug);
        SipServiceCommand.start(application);

        // The status code listener is assigned last, after the service start. Codes raised before
        // this line find it null and are not delivered.
        mStatusCodeListener = statusCodeListener;
    }

    private void registerEventCallBack() {
        SipService.setEventCallBack(mEventCallBack = new EventCallBack() {

            @Override
            public void onIncomingCall(String accountID, int callID, String displayName, String remoteUri, boolean isVideo) {
                // Only the latest incoming or outgoing call's video flag is kept. answer() uses it
                // whatever callId it is given.
                mCurrCallIsVideo = isVideo;
                processIncomingCall(callID, displayName, remoteUri, isVideo);
            }

            @Override
            public void onRegistrationState(String accountID, int status, int registrationStateCode, String registrationStateReason, int registrationExpiration) {
                processRegistrationState(accountID, status, registrationStateCode, registrationStateReason, registrationExpiration);
            }

            @Override
            public void onCodecPriorities(ArrayList<CodecPriority> codecPriorities) {

            }

            @Override
            public void onCodecPrioritiesSetStatus(boolean success) {

            }

            @Override
            public void onInstantMessage(String accountID, String from, String to, String message) {
                processInstantMessage(from, to, message);
            }

            @Override
            public void onMessageState(String accountID, int code, String reason, String to, String message) {
                processMessageState(code, reason, to, message);
            }

            @Override
            public void onCallState(String accountID, int callID, int callStateCode, int callStateStatus, String callStatusComment, long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {
                processCallState(callID, callStateCode, callStateStatus, callStatusComment);
            }

            @Override
            public void onMissedCall(String displayName, String uri) {

            }

            @Override
            public void onOutgoingCall(String accountID, int callID, String displayName, String number, boolean isVideo, boolean isVideoConference) {
                mCurrCallIsVideo = isVideo;
                processOutgoingCall(callID, displayName, number, isVideo);
            }

            @Override
            public void onStackStatus(boolean started) {
                processStackStatus(started);
            }

            @Override
            public void onVideoSize(int width, int height) {
                processVideoSize(width, height);
            }

            @Override
            public void onDtmfDigit(String accountID, String digit) {
                processDtmfDigit(digit);
            }

            @Override
            public void onStatusCode(int code) {
                processErrorCode(code);
            }
        });
    }

    /**
     * call back mechanism sdk transfer progress.
     *
     * @param transferCallBack  TransferCallBack
     */
    public void setTransferCallBack(TransferCallBack transferCallBack){
        SipService.setTransferCallBack(transferCallBack);
    }

    /**
     * Log in to the account with ID and password
     *
     * @param displayName Display name
     * @param userId   User ID
     * @param serverIP  Server IP
     * @param password Operation Password
     * @param loginListener    RXCallRegistrationListener
     */
    public void rxLogin(String displayName, String userId, String serverIP, String password, RXCallRegistrationListener loginListener) {
        // Missing user ID, server or password is reported as status code -1. The display name may
        // be empty.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(serverIP) || StringUtils.isEmpty(password)) {
            processErrorCode(-1);
            return;
        }

        addRegistrationListener(loginListener);

        SipAccountData data = new SipAccountData();
        data.setHost(serverIP);
        data.setPassword(password);
        data.setUsername(userId);
        data.setRealm(serverIP);
        data.setDisplayName(displayName);

        // The account URI is checked and stored only after the data is built. A rejected login
        // leaves the previous accountId in place.
        if (invalidAccount(data.getIdUri())) {
            return;
        }
        // Static, so every later command uses this account until the next successful rxLogin.
        accountId = data.getIdUri();

        SipServiceCommand.setAccount(mApp, data);
    }

    /**
     * SIP reconnection, use the previous login information
     */
    public void reRegistation() {
        reRegistation(0, null);
    }

    /**
     * SIP reconnection, use the previous login information
     *
     * @param regExpTimeout     Sets the expiration time of the account registration (Expire).
     * @param regContactParams  Sets the parameter of the account Contact header. The parameter must be a compatible string.
     */
    public void reRegistation(long regExpTimeout, String regContactParams) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.refreshRegistration(mApp, accountId, 0, null);

    }

    public static Application getmApp() {
        return mApp;
    }

    /**
     * Logout
     */
    public void rxLogout() {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.removeAccount(mApp, accountId);

        // The field is nulled after unregistering so a later logout or destroy does not unregister
        // the same receiver again, which Android rejects with IllegalArgumentException. If the
        // account ID is invalid, the method returns before this point and the receiver stays
        // registered.
        if (netWorkChangeReceiver != null) {
            mApp.unregisterReceiver(netWorkChangeReceiver);
            netWorkChangeReceiver = null;
        }
    }

    /**
     * Make a call
     *
     * @param toNumber   The callee mobile phone number to send
     * @param mode    Call mode
     *                RXCallService.CALL_MODE_VOICE 语音
     *                RXCallService.CALL_MODE_VIDEO 视频
     */
    public void startCall(String toNumber, int mode) {
        if (invalidAccount(accountId)) return;
        // The number also serves as the display name. Any mode other than CALL_MODE_VIDEO places a
        // voice call.
        SipServiceCommand.makeCall(mApp, accountId, toNumber, toNumber, (CALL_MODE_VIDEO == mode ? true : false), false);
    }


    /**
     * Make a call
     *
     * @param displayName  Callee mobile phone display name
     * @param toNumber   The callee mobile phone number to send
     * @param mode    Call mode
     *                RXCallService.CALL_MODE_VOICE 语音
     *                RXCallService.CALL_MODE_VIDEO 视频
     */
    public void startCall(String displayName, String toNumber, int mode) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.makeCall(mApp, accountId, displayName, toNumber, (CALL_MODE_VIDEO == mode ? true : false), false);

    }

    /**
     * Answer the incoming call
     *
     * @param callId   Call id
     */
    public void answer(int callId) {
        if (invalidAccount(accountId)) return;
        // Accepts with the video flag of the most recent incoming or outgoing call, not
        // necessarily the call with this callId.
        SipServiceCommand.acceptIncomingCall(mApp, accountId, callId, mCurrCallIsVideo);
    }


    /**
     * Hang up the call, hang up a call
     *
     * @param callId   Call id
     */
    public void hangUp(int callId) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.hangUpCall(mApp, accountId, callId);
    }

    /**
     * Set auto reply
     *
     * @param isAuto   true Reply Automatically false Manual reply
     */
    public void setAutoAnswer(boolean isAuto) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.setAutoAnswer(this.mApp, isAuto);
    }

    /**
     * Set automatic rejection
     *
     * @param isAuto  true automatic refuse false manual refuse
     */
    public void setAutoRefuse(boolean isAuto) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.setAutoRefuse(mApp, isAuto);
    }

    /**
     * Set automatic preview
     *
     * @param isPreview true Automatically preview false Video calls do not preview automatically
     */
    public void setAutoPreview(boolean isPreview) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.setAutoPreview(mApp, isPreview);
    }

    /**
     * Send message
     *
     * @param toNumber   Recipient phone number
     * @param msg     SMS content
     * @param rxCallSendMsgStatusListener  RXCallSendMsgStatusListener
     */
    public void sendMessage(String toNumber, String msg, RXCallSendMsgStatusListener rxCallSendMsgStatusListener) {
        // The account is checked here and again in the four-argument overload. With no content
        // type, a null content type is passed down.
        if (invalidAccount(accountId)) return;
        sendMessage(toNumber, msg, null, rxCallSendMsgStatusListener);
    }

    /**
     * Send message
     *
     * @param toNumber   Recipient phone number
     * @param msg     SMS content
     * @param contentType  Content type of the message
     * @param rxCallSendMsgStatusListener  RXCallSendMsgStatusListener
     */
    public void sendMessage(String toNumber, String msg, String contentType, RXCallSendMsgStatusListener rxCallSendMsgStatusListener) {
        // The listener is queued under toNumber + msg, which must match the key
        // processMessageState rebuilds. Pairs with the same concatenation, such as "10"+"01hi" and
        // "1001"+"hi", share one queue. A listener already queued under that key is not added
        // again.
        addMsgStatusListener(toNumber + msg, rxCallSendMsgStatusListener);

        if (invalidAccount(accountId)) return;
        SipServiceCommand.sendMessage(mApp, accountId, toNumber, msg, contentType);
    }


    /**
     * Send DTMF
     *
     * @param callId    Call id
     * @param keyCode  Signal keyboard button encoding
     */
    public void sendDTMF(int callId, String keyCode) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.sendDTMF(mApp, accountId, callId, keyCode);
    }

    public void start() {
        SipServiceCommand.start(mApp);
    }

    public void destroy() {
        SipServiceCommand.stop(mApp);
        // Same double-unregister guard as rxLogout. Unlike rxLogout, this runs without an account
        // check.
        if (netWorkChangeReceiver != null) {
            mApp.unregisterReceiver(netWorkChangeReceiver);
            netWorkChangeReceiver = null;
        }
    }

    /**
     * Register the broadcast and re-register when the network re-connects
     */
    public void registerWhenNetWorkReConnected() {
        // The receiver is stored so rxLogout or destroy can unregister it. mApp must already be
        // set by initRXCall.
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mApp.registerReceiver(netWorkChangeReceiver, intentFilter);
    }

    /**
     * Mute the audio output stream transmitted by the local RTP/RTCP
     *
     * @param callId    Call id
     * @param isMute   true to mute, false to unmute
     */
    public void setCallMute(int callId, boolean isMute) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.setCallMute(mApp, accountId, callId, isMute);
    }

    /**
     * Turn the speakerphone on or off
     *
     * @param isOn     true Sets the audio output to a speaker, false turns the speaker off
     */
    public void setSpeakerphoneOn(boolean isOn) {
        if (invalidAccount(accountId)) return;
        // Turning the speaker off sends route 0, not AUDIO_ROUTE_EARPIECE.
        SipServiceCommand.setAudioRoute(mApp, isOn ? AUDIO_ROUTE_LOUDSPEAKER : 0);
    }

    /**
     * Set the default camera (front-facing or rear-facing)
     *
     * @param deviceID    Camera device ID
     */
    public void setDefaultCaptureDevice(int deviceID) {
        // Stored statically without an account check, so it can be set before login.
        defaultCaptureDevice = deviceID;
    }


    /**
     * Open the local video preview
     *
     * @param callId    Call id
     * @param surface  Video record preview window
     */
    public void startLocalVideoPreview(int callId, Surface surface) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.startVideoPreview(mApp, accountId, callId, surface);
    }

    /**
     * Disable local video preview
     *
     * @param callId Call id
     */
    public void stopLocalVideoPreview(int callId) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.stopVideoPreview(mApp, accountId, callId);
    }

    /**
     * Play incoming video
     *
     * @param callId  Call id
     * @param surface Callee video preview window
     */
    public void startVideoPreview(int callId, Surface surface) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.setupIncomingVideoFeed(mApp, accountId, callId, surface);
    }

    /**
     * Toggle hold on a call
     *
     * @param context        Context
     * @param destAccountID  Account to handle the hold
     * @param destCallID     Call ID, which hold the call
     */
    public void toggleCallHold(Context context, String destAccountID, int destCallID) {
        // The check uses the logged-in accountId, but the command is sent for destAccountID, which
        // is not validated.
        if (invalidAccount(accountId)) return;
        SipServiceCommand.toggleCallHold(context, destAccountID, destCallID);
    }

    // Puts all active calls on hold.
    public void holdActiveCall(Context context, String destAccountID) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.holdActiveCalls(context, destAccountID);
    }

    /**
     * Attended transfer (with consultation)
     *
     * @param context        Context
     * @param destAccountID  The account ID that you want to make a attended transfer.
     * @param callId      The call ID to be transferred, the call on HOLD
     * @param destCallID     Target call ID
     */
    public void replaceCall(Context context, String destAccountID, int callId, int destCallID) {
        // No account check here. Both IDs come from the caller.
        SipServiceCommand.transferCall(context, destAccountID, callId, destCallID);
    }

    /**
     * blind transfer, without consultation
     *
     * @param context             activity context
     * @param accountId        The account ID that you want to make a blind transfer.
     * @param callId          call ID
     * @param transferdestination transfer destination
     */
    public void transferCall(Context context, String accountId, int callId, String transferdestination) {
        // The accountId parameter shadows the static field, so the caller's account is used and is
        // not validated.
        SipServiceCommand.transferCall(context, accountId, callId, transferdestination);
    }

    /**
     * Set the orientation of the captured video
     *
     * @param callId    Call id
     * @param nOrient The orientation of the video
     */
    public void changeVideoOrientation(int callId, int nOrient) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.changeVideoOrientation(mApp, accountId, callId, nOrient);
    }

    /**
     * Send a re-INVITE to this call.
     */
    public void reInviteCall() {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.reInviteCall(mApp, accountId);
    }

    /**
     * Switch the camera video stream when a call is in progress
     *
     * @param callId Call ID
     */
    public void switchVideoCaptureDevice(int callId) {
        if (invalidAccount(accountId)) return;
        SipServiceCommand.switchVideoCaptureDevice(mApp, accountId, callId);
    }

    public void addCallServiceListener(RXCallServiceListener rxCallServiceListener) {
        if (mServiceListeners == null) {
            mServiceListeners = new ArrayList<>();
        }
        // A listener already present (by equals) is not added twice, so repeated init or add calls
        // register it once.
        if (!mServiceListeners.contains(rxCallServiceListener)) {
            mServiceListeners.add(rxCallServiceListener);
        }
    }

    public void removeCallServiceListener(RXCallServiceListener rxCallServiceListener) {
        if (mServiceListeners != null && mServiceListeners.contains(rxCallServiceListener)) {
            mServiceListeners.remove(rxCallServiceListener);
        }
    }

    public void addMsgReceiveListener(RXCallReceiveMsgListener rxCallReceiveMsgListener) {
        if (mReceiveMsgListeners == null) {
            mReceiveMsgListeners = new ArrayList<>();
        }
        if (!mReceiveMsgListeners.contains(rxCallReceiveMsgListener)) {
            mReceiveMsgListeners.add(rxCallReceiveMsgListener);
        }
    }

    public void removeMsgReceiveListener(RXCallReceiveMsgListener rxCallReceiveMsgListener) {
        if (mReceiveMsgListeners != null && mReceiveMsgListeners.contains(rxCallReceiveMsgListener)) {
            mReceiveMsgListeners.remove(rxCallReceiveMsgListener);
        }
    }

    public void addDTMFReceiveListener(RXCallReceiveDTMFListener rxCallReceiveDTMFListener) {
        if (mReceiveDTMFListeners == null) {
            mReceiveDTMFListeners = new ArrayList<>();
        }
        if (!mReceiveDTMFListeners.contains(rxCallReceiveDTMFListener)) {
            mReceiveDTMFListeners.add(rxCallReceiveDTMFListener);
        }
    }

    public void removeDTMFReceiveListener(RXCallReceiveDTMFListener rxCallReceiveDTMFListener) {
        if (mReceiveDTMFListeners != null && mReceiveDTMFListeners.contains(rxCallReceiveDTMFListener)) {
            mReceiveDTMFListeners.remove(rxCallReceiveDTMFListener);
        }
    }

    public void addRegistrationListener(RXCallRegistrationListener rxCallRegistrationListener) {
        if (mRegListeners == null) {
            mRegListeners = new ArrayList<>();
        }
        if (!mRegListeners.contains(rxCallRegistrationListener)) {
            mRegListeners.add(rxCallRegistrationListener);
        }
    }

    public void removeRegistrationListener(RXCallRegistrationListener rxCallRegistrationListener) {
        if (mRegListeners != null && mRegListeners.contains(rxCallRegistrationListener)) {
            mRegListeners.remove(rxCallRegistrationListener);
        }
    }


    /**
     * The parameter is the combined number + message key used by sendMessage, not a bare number.
     * Each key maps to an ordered list that processMessageState consumes from the front.
     */
    public void addMsgStatusListener(String toNumber, RXCallSendMsgStatusListener listener) {
        if (mMsgStatusListeners == null) {
            mMsgStatusListeners = new HashMap<>();
        }
        List<RXCallSendMsgStatusListener> listeners;
        if (mMsgStatusListeners.containsKey(toNumber)) {
            listeners = mMsgStatusListeners.get(toNumber);
        } else {
            listeners = new ArrayList<>();
        }
        // The same listener is queued at most once per key.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        mMsgStatusListeners.put(toNumber, listeners);
    }

    public void clearMsgStatusListener() {
        if (mMsgStatusListeners != null) {
            mMsgStatusListeners.clear();
        }
    }

    /**
     * Get AppCode
     *
     * @param packageName package whose meta-data holds the app key
     * @return the app key, or null if the package is not found
     */
    private String getToken(String packageName) {
        try {
            ApplicationInfo info = mApp.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            // Reads the RUIX_APPKEY entry from the package meta-data. Returns null when the
            // package is not found.
            return info.metaData.getString("RUIX_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a clone so a listener can add or remove listeners from its callback without
     * disturbing the loop that is dispatching. Returns null when the list is missing or empty, or
     * when the type is not one of the four listener types. Message status listeners are kept in
     * their own map and are never returned here.
     */
    private <T> List getListeners(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        String className = clazz.getName();
        // Types are matched by class name, so a subclass or implementing class passed as clazz
        // returns null.
        if (className.equals(RXCallServiceListener.class.getName())) {
            if (mServiceListeners != null && !mServiceListeners.isEmpty()) {
                return (List) mServiceListeners.clone();
            }
        } else if (className.equals(RXCallRegistrationListener.class.getName())) {
            if (mRegListeners != null && !mRegListeners.isEmpty()) {
                return (List) mRegListeners.clone();
            }
        } else if (className.equals(RXCallReceiveDTMFListener.class.getName())) {
            if (mReceiveDTMFListeners != null && !mReceiveDTMFListeners.isEmpty()) {
                return (List) mReceiveDTMFListeners.clone();
            }
        } else if (className.equals(RXCallReceiveMsgListener.class.getName())) {
            if (mReceiveMsgListeners != null && !mReceiveMsgListeners.isEmpty()) {
                return (List) mReceiveMsgListeners.clone();
            }
        }
        return null;
    }

    private void processVideoSize(final int width, final int height) {
        List<RXCallServiceListener> listenerList = getListeners(RXCallServiceListener.class);
        if (listenerList != null) {
            for (final RXCallServiceListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onVideoSize(width, height);
                    }
                });
            }
        }
    }

    private void processInstantMessage(String from, String to, final String message) {
        List<RXCallReceiveMsgListener> listenerList = getListeners(RXCallReceiveMsgListener.class);
        if (listenerList != null) {
            // The sender is parsed once, before posting, and only when there is at least one
            // listener.
            final String sipFrom = Utils.parseSipContact(from);
            for (final RXCallReceiveMsgListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onReceiveMessage(sipFrom , message);
                    }
                });
            }
        }
    }


    private void processDtmfDigit(final String digit) {
        List<RXCallReceiveDTMFListener> listenerList = getListeners(RXCallReceiveDTMFListener.class);
        if (listenerList != null) {
            for (final RXCallReceiveDTMFListener listener : listenerList) {
                try {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            listener.onReceiveDTMF(digit);
                        }
                    });
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void processStackStatus(final boolean started) {
        List<RXCallServiceListener> listenerList = getListeners(RXCallServiceListener.class);
        if (listenerList != null) {
            for (final RXCallServiceListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onStackStatus(started);
                    }
                });
            }
        }
    }

    private void processOutgoingCall(final int callID, final String displayName, final String number, final boolean isVideo) {
        List<RXCallServiceListener> listenerList = getListeners(RXCallServiceListener.class);
        if (listenerList != null) {
            for (final RXCallServiceListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onOutgoingCall(callID, displayName, number, isVideo);
                    }
                });
            }
        }
    }

    private void processCallState(final int callID, final int callStateCode, final int callStateStatus, final String callStatusComment) {
        List<RXCallServiceListener> listenerList = getListeners(RXCallServiceListener.class);
        if (listenerList != null) {
            for (final RXCallServiceListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onCallStatus(callID, callStateCode, callStateStatus, callStatusComment);
                    }
                });
            }
        }
    }

    /**
     * Does nothing until initRXCall has stored a StatusCodeListener. That happens after mUIHandler
     * is created, so the handler is never null here. Codes are delivered on the main looper.
     */
    private void processErrorCode(final int code) {
        if (mStatusCodeListener != null) {
            mUIHandler.post(new Runnable() {
                public void run() {
                    mStatusCodeListener.onStatusCode(code);
                }
            });
        }
    }

    /**
     * The listener key is parseSipContact(to) + message, so it only matches when parseSipContact
     * returns exactly the toNumber string passed to sendMessage. Example: sendMessage("1001",
     * "hi", ...) stores under "1001hi", and a report whose parsed "to" is "1001" with message "hi"
     * finds it. Any other parsed form finds nothing and the report is dropped.
     */
    private void processMessageState(final int code, final String reason, String to, final String message) {
        if (mMsgStatusListeners != null && mMsgStatusListeners.size() > 0) {
            final String toStr = Utils.parseSipContact(to);
            String key = toStr + message;
            final List<RXCallSendMsgStatusListener> listeners = mMsgStatusListeners.get(key);
            if (listeners != null && listeners.size() > 0) {
                // Each key holds a first-in, first-out queue. Each status report is delivered only
                // to the oldest listener, which is then removed. A second send of the same text to
                // the same number therefore consumes the next entry.
                final RXCallSendMsgStatusListener listener = listeners.get(0);
                if (listener == null) {
                    return;
                }
                // Only 200 OK and 202 Accepted count as delivered. Every other code, including
                // provisional ones, goes to onFailed together with the reason.
                if (code != pjsip_status_code.PJSIP_SC_OK.swigValue()
                        && code != pjsip_status_code.PJSIP_SC_ACCEPTED.swigValue()) {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            listener.onFailed(toStr, message, new Message(reason, code));
                        }
                    });
                } else {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccessful(toStr , message);
                        }
                    });
                }
                // The queue is removed on the calling thread right after posting, not when the UI
                // callback runs. The key is dropped once its queue is empty, so the map does not
                // keep empty lists.
                listeners.remove(0);
                if (listeners.size() == 0) {
                    mMsgStatusListeners.remove(key);
                }
            }
        }
    }

    private void processIncomingCall(final int callID, final String displayName, String remoteUri, final boolean isVideo) {
        List<RXCallServiceListener> listenerList = getListeners(RXCallServiceListener.class);
        if (listenerList != null) {
            // The number is parsed from the remote URI once and shared by all posted callbacks.
            final String number = Utils.parseRemoteUri(remoteUri);
            for (final RXCallServiceListener listener : listenerList) {
                mUIHandler.post(new Runnable() {
                    public void run() {
                        listener.onIncomingCall(callID, displayName, number, isVideo);
                    }
                });
            }
        }
    }

    private void processRegistrationState(final String accountID, final int status, final int registrationStateCode, final String registrationStateReason, final int registrationExpiration) {
        List<RXCallRegistrationListener> listenerList = getListeners(RXCallRegistrationListener.class);
        if (listenerList != null) {
            for (final RXCallRegistrationListener listener : listenerList) {
                // Null entries are skipped here because addRegistrationListener accepts null.
                if (listener == null) {
                    continue;
                }
                // Registration counts as successful only when status is 0, the code is 200 and the
                // expiration is positive. A 200 with expiration 0 is reported through onFailed.
                if (status != 0 || registrationStateCode != pjsip_status_code.PJSIP_SC_OK.swigValue() || registrationExpiration <= 0) {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            listener.onFailed(accountID, new Message(registrationStateReason, registrationStateCode));
                        }
                    });
                } else {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccessful(accountID);
                        }
                    });

                }
            }
        }
    }
}
