package com.valletra.sdk.listener;

import com.valletra.sdk.pjsua2.SipCall;

/**
 * Call events of the SIP stack, delivered on the main thread.
 */
public interface CallListener {
    void onIncomingCall(SipCall sipCall);

    void onOutgoingCall(SipCall sipCall);

    /**
     * state is the pjsip INVITE state (3 ringing, 5 confirmed, 6 disconnected), sipCode and
     * message the last SIP status of the call.
     */
    void onStateChanged(SipCall sipCall, int state, int sipCode, String message);

    void onTransferStateChanged(SipCall sipCall, SipCall.State state);
}
