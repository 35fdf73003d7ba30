package com.valletra.sdk.pjsua2;

import android.view.Surface;

import com.valletra.sdk.listener.CallInfoMessageListener;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.VideoEnableListener;

import java.util.List;
import java.util.Map;

import org.pjsip.pjsua2.StreamStat;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * One SIP call of the stack, incoming or outgoing. Commands run on the stack's job queue; state
 * changes reach the CallListener of the stack and of the call.
 */
public interface SipCall {

    /**
     * Told why an outgoing call could not be placed (code and message, e.g. 20220004 no network).
     */
    interface Callback {
        void onCallMessage(int code, String message);
    }

    /**
     * Progress of a call transfer.
     */
    enum State {
        TRYING, SUCCEEDED, FAILED
    }

    ISipCore getSipCore();

    void makeCall(String callee, boolean videoCall) throws Exception;

    void makeCall(String callee, boolean isVideo, Map<String, String> headers) throws Exception;

    void answer();

    void hangUp();

    void hangUp(pjsip_status_code pjsipStatus);

    void setRemoteMute(boolean mute);

    void setMute(boolean mute);

    void setMuteAndReleaseAud(boolean mute);

    boolean toggleMute();

    void transferTo(String number);

    void transferTo(SipCall destCall);

    void setHold(boolean hold);

    boolean toggleHold();

    void sendDTMF(String dtmfToneString);

    void sendMessage(String toNumber, String message, String contentType) throws Exception;

    void sendInfoRequest(String content);

    void addCallListener(CallListener listener);

    void removeCallListener(CallListener listener);

    void addCallInfoMessageListener(CallInfoMessageListener listener);

    void removeCallInfoMessageListener(CallInfoMessageListener listener);

    int getCallId();

    /**
     * The raw INVITE of an incoming call, headers included; null for an outgoing call.
     */
    String getRdataMessage();

    void changeVideoOrientation(int orientation);

    void setPreviewSurface(Surface previewSurface);

    void setVideoSurface(Surface videoSurface);

    void setVideoSurface(Surface videoSurface, VideoEnableListener videoEnableListener);

    boolean isFrontCamera();

    void switchVideoCaptureDevice();

    void switchCallMode(boolean videoCall);

    void switchToCamera(int cameraId);

    SipCallSetting getSipCallSetting();

    String getCalleeName();

    String getSipNum();

    String getCalleeUri();

    /**
     * The pjsip INVITE state: 3 ringing, 5 confirmed, 6 disconnected.
     */
    int getCallState();

    int getCallLastStatusCode();

    String getCallLastReason();

    boolean isVideo();

    boolean isIncoming();

    void stopRing();

    List<StreamStat> getStreamStats();

    void registerMediaListener(MediaStatusListener mediaStatusListener);

    void unRegisterMediaListener();

    void setPacketListener(PacketListener packetListener);

    void onCallAudRxPktPerSecond(int audRxPktPerSecond);
}
