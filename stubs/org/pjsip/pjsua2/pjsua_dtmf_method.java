// Stand-in for pjsua2's pjsua_dtmf_method: the DTMF sending methods, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsua_dtmf_method {
    PJSUA_DTMF_METHOD_RFC2833(0),
    PJSUA_DTMF_METHOD_SIP_INFO(1);

    private final int value;

    pjsua_dtmf_method(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
