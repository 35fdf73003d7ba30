// Stand-in for pjsua2's pjmedia_srtp_use: the SRTP use settings, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjmedia_srtp_use {
    PJMEDIA_SRTP_DISABLED(0),
    PJMEDIA_SRTP_OPTIONAL(1),
    PJMEDIA_SRTP_MANDATORY(2);

    private final int value;

    pjmedia_srtp_use(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
