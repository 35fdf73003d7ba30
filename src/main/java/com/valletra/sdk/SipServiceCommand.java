/*
 * Wraps each SipService operation in a static helper. Each helper builds an explicit intent for
 * SipService whose action names the operation, adds the extras that operation needs, and delivers
 * it with startService. callCommand and flagCommand add the shared call-ID and boolean extras.
 * start and stop only launch or stop the service itself, while every other helper also starts the
 * service if it is not running.
 */
package com.valletra.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.Surface;

import com.valletra.sdk.pjsua2.SipAccountData;
import com.valletra.sdk.pjsua2.SipService;

/**
 * Sends RXCallService's commands to SipService, one intent each; SipService runs them in order.
 * SipService holds one account, so the account IDs only name it.
 */
public final class SipServiceCommand {

    /**
     * The class holds static helpers only and is never instantiated.
     */
    private SipServiceCommand() {
    }

    /**
     * Sets the explicit component plus the action; the extras depend on the action.
     */
    private static Intent command(Context context, String action) {
        return new Intent(context, SipService.class).setAction(action);
    }

    /**
     * Every command goes through startService, so each one reaches SipService's onStartCommand.
     */
    private static void send(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * No action is set, so this starts the service without a command.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, SipService.class));
    }

    /**
     * A command sent after this starts the service again, because every command uses startService.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, SipService.class));
    }

    /**
     * SipAccountData travels as an extra, so it must be Parcelable or Serializable to be put
     * there.
     */
    public static void setAccount(Context context, SipAccountData data) {
        Intent intent = command(context, SipService.ACTION_SET_ACCOUNT);
        intent.putExtra(SipService.PARAM_ACCOUNT_DATA, data);
        send(context, intent);
    }

    public static void removeAccount(Context context, String accountId) {
        send(context, command(context, SipService.ACTION_REMOVE_ACCOUNT));
    }

    public static void refreshRegistration(Context context, String accountId, int regExpTimeout, String regContactParams) {
        send(context, command(context, SipService.ACTION_REFRESH_REGISTRATION));
    }

    /**
     * Sends the display name, number and video flag under SipService's PARAM_ keys.
     */
    public static void makeCall(Context context, String accountId, String displayName, String number, boolean isVideo, boolean isVideoConference) {
        Intent intent = command(context, SipService.ACTION_MAKE_CALL);
        intent.putExtra(SipService.PARAM_DISPLAY_NAME, displayName);
        intent.putExtra(SipService.PARAM_NUMBER, number);
        intent.putExtra(SipService.PARAM_IS_VIDEO, isVideo);
        send(context, intent);
    }

    public static void acceptIncomingCall(Context context, String accountId, int callId, boolean isVideo) {
        send(context, callCommand(context, SipService.ACTION_ACCEPT_INCOMING_CALL, callId));
    }

    public static void hangUpCall(Context context, String accountId, int callId) {
        send(context, callCommand(context, SipService.ACTION_HANG_UP_CALL, callId));
    }

    /**
     * The three auto-* setters send only a boolean under PARAM_FLAG, with no call ID.
     */
    public static void setAutoAnswer(Context context, boolean autoAnswer) {
        send(context, flagCommand(context, SipService.ACTION_SET_AUTO_ANSWER, autoAnswer));
    }

    public static void setAutoRefuse(Context context, boolean autoRefuse) {
        send(context, flagCommand(context, SipService.ACTION_SET_AUTO_REFUSE, autoRefuse));
    }

    public static void setAutoPreview(Context context, boolean autoPreview) {
        send(context, flagCommand(context, SipService.ACTION_SET_AUTO_PREVIEW, autoPreview));
    }

    /**
     * The recipient goes under PARAM_NUMBER, the same key makeCall uses for the number dialled.
     */
    public static void sendMessage(Context context, String accountId, String toNumber, String message, String contentType) {
        Intent intent = command(context, SipService.ACTION_SEND_MESSAGE);
        intent.putExtra(SipService.PARAM_NUMBER, toNumber);
        intent.putExtra(SipService.PARAM_MESSAGE, message);
        intent.putExtra(SipService.PARAM_CONTENT_TYPE, contentType);
        send(context, intent);
    }

    /**
     * Digits travel as a String under PARAM_VALUE, the key that setAudioRoute and
     * changeVideoOrientation fill with an int. The service must therefore read it with the getter
     * that matches the action.
     */
    public static void sendDTMF(Context context, String accountId, int callId, String digits) {
        Intent intent = callCommand(context, SipService.ACTION_SEND_DTMF, callId);
        intent.putExtra(SipService.PARAM_VALUE, digits);
        send(context, intent);
    }

    /**
     * Mute shares PARAM_FLAG with the auto-* settings; the call ID tells the service which call it
     * targets.
     */
    public static void setCallMute(Context context, String accountId, int callId, boolean mute) {
        Intent intent = callCommand(context, SipService.ACTION_SET_CALL_MUTE, callId);
        intent.putExtra(SipService.PARAM_FLAG, mute);
        send(context, intent);
    }

    public static void setAudioRoute(Context context, int route) {
        Intent intent = command(context, SipService.ACTION_SET_AUDIO_ROUTE);
        intent.putExtra(SipService.PARAM_VALUE, route);
        send(context, intent);
    }

    /**
     * A Surface is Parcelable, so it can be carried in the intent extras.
     */
    public static void startVideoPreview(Context context, String accountId, int callId, Surface surface) {
        Intent intent = callCommand(context, SipService.ACTION_START_VIDEO_PREVIEW, callId);
        intent.putExtra(SipService.PARAM_SURFACE, surface);
        send(context, intent);
    }

    public static void stopVideoPreview(Context context, String accountId, int callId) {
        send(context, callCommand(context, SipService.ACTION_STOP_VIDEO_PREVIEW, callId));
    }

    public static void setupIncomingVideoFeed(Context context, String accountId, int callId, Surface surface) {
        Intent intent = callCommand(context, SipService.ACTION_SET_INCOMING_VIDEO_FEED, callId);
        intent.putExtra(SipService.PARAM_SURFACE, surface);
        send(context, intent);
    }

    public static void toggleCallHold(Context context, String accountId, int callId) {
        send(context, callCommand(context, SipService.ACTION_TOGGLE_CALL_HOLD, callId));
    }

    public static void holdActiveCalls(Context context, String accountId) {
        send(context, command(context, SipService.ACTION_HOLD_ACTIVE_CALLS));
    }

    /**
     * Two overloads share ACTION_TRANSFER_CALL: this one names another call by ID under
     * PARAM_DEST_CALL_ID, and the next one names a destination number under PARAM_NUMBER.
     */
    public static void transferCall(Context context, String accountId, int callId, int destCallId) {
        Intent intent = callCommand(context, SipService.ACTION_TRANSFER_CALL, callId);
        intent.putExtra(SipService.PARAM_DEST_CALL_ID, destCallId);
        send(context, intent);
    }

    public static void transferCall(Context context, String accountId, int callId, String destination) {
        Intent intent = callCommand(context, SipService.ACTION_TRANSFER_CALL, callId);
        intent.putExtra(SipService.PARAM_NUMBER, destination);
        send(context, intent);
    }

    public static void changeVideoOrientation(Context context, String accountId, int callId, int orientation) {
        Intent intent = callCommand(context, SipService.ACTION_CHANGE_VIDEO_ORIENTATION, callId);
        intent.putExtra(SipService.PARAM_VALUE, orientation);
        send(context, intent);
    }

    /**
     * Carries no call ID or other extras; only the action reaches the service.
     */
    public static void reInviteCall(Context context, String accountId) {
        send(context, command(context, SipService.ACTION_REINVITE_CALL));
    }

    public static void switchVideoCaptureDevice(Context context, String accountId, int callId) {
        send(context, callCommand(context, SipService.ACTION_SWITCH_VIDEO_CAPTURE_DEVICE, callId));
    }

    /**
     * Adds the target call's ID under PARAM_CALL_ID to a plain command intent.
     */
    private static Intent callCommand(Context context, String action, int callId) {
        Intent intent = command(context, action);
        intent.putExtra(SipService.PARAM_CALL_ID, callId);
        return intent;
    }

    /**
     * Adds one boolean under PARAM_FLAG to a plain command intent.
     */
    private static Intent flagCommand(Context context, String action, boolean flag) {
        Intent intent = command(context, action);
        intent.putExtra(SipService.PARAM_FLAG, flag);
        return intent;
    }
}
