// Stand-in for pjsua2's SipEvent: a SIP event.
package org.pjsip.pjsua2;

public class SipEvent {
    private final SipEventBody body;

    SipEvent(SipEventBody body) {
        this.body = body;
    }

    public SipEventBody getBody() {
        return body;
    }
}
