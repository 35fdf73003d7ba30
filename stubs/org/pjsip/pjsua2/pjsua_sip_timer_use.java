// Stand-in for pjsua2's pjsua_sip_timer_use: the session timer settings, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsua_sip_timer_use {
    PJSUA_SIP_TIMER_INACTIVE(0),
    PJSUA_SIP_TIMER_OPTIONAL(1),
    PJSUA_SIP_TIMER_REQUIRED(2),
    PJSUA_SIP_TIMER_ALWAYS(3);

    private final int value;

    pjsua_sip_timer_use(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
