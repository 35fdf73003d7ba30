package com.valletra.sdk.pjsua2;

import android.content.Context;

import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.CameraControlListener;
import com.valletra.sdk.listener.InitStackListener;
import com.valletra.sdk.listener.ReceiveDTMFListener;
import com.valletra.sdk.listener.ReceiveMsgListener;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.listener.RingFilterListener;
import com.valletra.sdk.listener.SendMsgStatusListener;

import java.util.List;
import java.util.Map;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.VidDevManager;
import org.pjsip.pjsua2.pjsua_state;

/**
 * [Description]
 * SipCore object
 */

public interface ISipCore
{
    Context getContext();

    ListenerDispatcher getListenerDispatcher();

    SipAccountBuilder getSipAccountBuilder();

    /**
     * Perform core initialization operations on Application
     */
    @Deprecated
    void start();

    /**
     * Perform core initialization operations on Application
     *
     * @param listener Stack initiation result callback
     */
    void start(InitStackListener listener);

    /**
     * Shutdown the library
     */
    void destroy();

    void login(SipAccountBuilder sipAccount, RegistrationListener listener);

    /**
     * logout the sip account
     */
    void logout();

    /**
     * Login by local account
     *
     * @return the login result
     */
    boolean localAccountLogin(LocalAccountBuilder account) throws Exception;

    /**
     * Logout by local account
     */
    void localAccountLogout();

    /**
     * Register listeners for registration events.
     *
     * @param listener The RegistrationListener
     */
    void addRegistrationListener(RegistrationListener listener);

    /**
     * Remove registered listeners.
     *
     * @param listener The RegistrationListener
     */
    void removeRegistrationListener(RegistrationListener listener);

    void addCallListener(CallListener listener);

    void removeCallListener(CallListener listener);

    /**
     * When mobile phone connected network changed notification
     */
    void handleIpChange();

    /**
     * Get the list of all calling objects
     *
     * @return All SipCall list
     */
    List<SipCall> getAllCalls();

    pjsua_state libGetState();

    /**
     * Gets the {@link SipCall.Callback} object to register to the {@link SipCall} object
     *
     * @return SipCall.Callback
     */
    SipCall.Callback getCallCallback();

    /**
     * Gets the current {@link SipCall} object
     *
     * @return SipCall
     */
    SipCall getCurrentCall();

    RingFilterListener getRingFilterListener();

    void setRingFilterListener(RingFilterListener listener);

    /**
     * Turn the speakerphone on or off
     *
     * @param isUsed true = on, false = off
     */
    void setSpeakerphoneOn(final boolean isUsed);

    CameraControlListener getCameraControlListener();

    void setCameraControlListener(CameraControlListener listener);

    VidDevManager getVidDevManager();

    void toAudioSetting(Context context);

    void setMediaPath(String mediaPath);

    /**
     * Declared to throw Exception, so callers must catch or propagate it. refreshVidDevs and
     * localAccountLogin are declared the same way.
     */
    void refreshAudDevs() throws Exception;

    void refreshVidDevs() throws Exception;

    InitStackListener getInitStackListener();

    /**
     * Both this and the no-argument start() are deprecated. start(InitStackListener) takes the
     * listener directly.
     */
    @Deprecated
    void setInitStackListener(InitStackListener initStackListener);

    AudDevManager getAudDevManager();

    void refreshAllAccount();

    /**
     * Booleans come in the order videoCall then autoAnswer, the reverse of the uri overloads
     * below. A swapped pair still compiles.
     */
    void makeCall(String number, String displayName, boolean videoCall, boolean autoAnswer, Map<String, String> extraHeaders, SipCall.Callback callback);

    void makeCallMobileNumber(String number);

    void makeCallByLocalAccount(String number, boolean videoCall);

    void makeCallByLocalAccount(String destNumber, String displayName, boolean videoCall);

    /**
     * Takes a destination number, while the two-argument overload takes a uri. Both are plain
     * Strings.
     */
    void makeCall(String destNumber, String displayName, boolean videoCall);

    void makeCall(String uri, String displayName, boolean autoAnswer, boolean videoCall);

    /**
     * Differs from the previous overload only by extraHeaders.
     */
    void makeCall(String uri, String displayName, boolean autoAnswer, boolean videoCall, Map<String, String> extraHeaders);

    void makeCall(String uri, boolean videoCall);

    /**
     * add the received message listener
     */
    void addReceiveMsgListener(ReceiveMsgListener listener);

    /**
     * remove the received message listener
     */
    void removeReceiveMsgListener(ReceiveMsgListener listener);

    /**
     * send message
     *
     * @param destUri the message sent destination uri
     * @param body the message body
     * @param listener callback function
     */
    void sendMessage(String destUri, String body, SendMsgStatusListener listener);

    /**
     * send message
     *
     * @param destUri the message sent destination uri
     * @param contentType the message content type
     * @param body the message body
     * @param listener callback function
     */
    void sendMessage(String destUri, String body, String contentType, SendMsgStatusListener listener);

    /**
     * add receive DTMF listener
     */
    void addDTMFReceiveListener(ReceiveDTMFListener listener);

    /**
     * remove receive DTMF listener
     */
    void removeDTMFReceiveListener(ReceiveDTMFListener listener);

    /**
     * AbstractSipCore runs these on one worker thread in posting order. Once that thread has
     * stopped, jobs are dropped silently.
     */
    void enqueueJob(Runnable job);

    /**
     * delayMills is in milliseconds. AbstractSipCore hands it to Handler.postDelayed, which counts
     * it from the current uptime.
     */
    void enqueueDelayedJob(Runnable job, long delayMills);

    /**
     * Cancels only jobs not yet started, matched by Runnable identity, so pass the same instance
     * that was enqueued.
     */
    void dequeueJob(Runnable job);

    void startRingtone(int resId);

    void stopRingtone(int resId, boolean isStartRing);

}
