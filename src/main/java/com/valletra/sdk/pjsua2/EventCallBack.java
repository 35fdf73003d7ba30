package com.valletra.sdk.pjsua2;

import java.util.ArrayList;

/**
 * These are the lower-level stack callbacks. Every call, message, DTMF and registration callback
 * carries accountId, so one listener can serve several accounts.
 */
public interface EventCallBack {

    void onVideoSize(int width, int height);

    /**
     * Only the display name and URI are passed here, with no accountId or callId.
     */
    void onMissedCall(String displayName, String uri);

    void onStackStatus(boolean isStart);

    void onStatusCode(int statusCode);

    /**
     * Delivers the codec priority list; onCodecPrioritiesSetStatus then reports whether setting
     * priorities succeeded.
     */
    void onCodecPriorities(ArrayList<CodecPriority> codecPriorities);

    void onCodecPrioritiesSetStatus(boolean isSuccess);

    /**
     * 呼出的回调
     *
     */
    void onOutgoingCall(String accountId, int callId, String displayName, String number, boolean isVideo, boolean isVideoConference);

    /**
     * 来电回调接口
     */
    void onIncomingCall(String accountId, int callId, String displayName, String remoteUri, boolean isVideo);

    /**
     * 通话状态的回调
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
    void onCallState(String accountId, int callId, int callStateCode, int callStateStatus, String callStatusComment, long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute);

    /**
     * 即时消息回调接口
     */
    void onInstantMessage(String accountId, String fromId, String fromName, String msg);

    /**
     * 发送即时消息回调
     */
    void onMessageState(String accountId, int status, String statusText, String fromId, String msg);

    /**
     * 接收到DTMF消息回调
     */
    void onDtmfDigit(String accountId, String digit);

    /**
     *  注册状态的回调接口
     * @param accountId
     * @param status
     * @param registrationStateCode
     * @param registrationStateReason
     * @param registrationExpiration
     */
    void onRegistrationState(String accountId, int status, int registrationStateCode, String registrationStateReason, int registrationExpiration);

}
