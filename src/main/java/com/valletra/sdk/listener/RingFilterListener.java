package com.valletra.sdk.listener;

import com.valletra.sdk.pjsua2.SipCall;

/**
 * Returning true keeps the stack from ringing for that call.
 */
public interface RingFilterListener {
    boolean inComingCallRingFilter(SipCall sipCall);

    boolean outGoingCallRingFilter(SipCall sipCall);
}
