/*
 * Gives an empty body for every EventCallBack method, so a subclass overrides only the events it
 * handles and the rest are ignored.
 */
package com.valletra.sdk.pjsua2;

import java.util.ArrayList;

public class SimpleEventCallBack implements EventCallBack{

    @Override
    public void onVideoSize(int width, int height) {

    }

    @Override
    public void onMissedCall(String displayName, String uri) {

    }

    @Override
    public void onStackStatus(boolean isStart) {

    }

    @Override
    public void onStatusCode(int statusCode) {

    }

    /**
     * Receives the codec priority list; nothing is done with it here.
     */
    @Override
    public void onCodecPriorities(ArrayList<CodecPriority> codecPriorities) {

    }

    @Override
    public void onCodecPrioritiesSetStatus(boolean isSuccess) {

    }

    /**
     * Incoming-call events are dropped unless a subclass overrides this.
     */
    @Override
    public void onIncomingCall(String accountId, int callId, String displayName, String remoteUri, boolean isVideo) {

    }

    @Override
    public void onOutgoingCall(String accountId, int callId, String displayName, String number, boolean isVideo, boolean isVideoConference) {

    }

    @Override
    public void onRegistrationState(String accountId, int status, int registrationStateCode, String registrationStateReason, int registrationExpiration) {

    }

    /**
     * Parameters bind by position: the second is the sender id and the third the sender name, as
     * declared in EventCallBack.
     */
    @Override
    public void onInstantMessage(String accountId, String from, String to, String message) {

    }

    /**
     * By position, code is the status, reason the status text, and the fourth argument the fromId
     * of the interface.
     */
    @Override
    public void onMessageState(String accountId, int code, String reason, String to, String message) {

    }

    /**
     * Received DTMF digits are dropped unless a subclass overrides this.
     */
    @Override
    public void onDtmfDigit(String accountId, String digit) {

    }

    /**
     * 通话状态的回调
     *
     * @param accountId
     * @param callId
     * @param callStateCode
     * @param callStateStatus
     * @param callStatusComment
     * @param connectTimestamp
     * @param isLocalHold
     * @param isLocalMute
     * @param isLocalVideoMute
     */
    @Override
    public void onCallState(String accountId, int callId, int callStateCode, int callStateStatus, String callStatusComment, long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {

    }
}
