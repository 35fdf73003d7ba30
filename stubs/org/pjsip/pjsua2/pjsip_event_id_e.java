// Stand-in for pjsua2's pjsip_event_id_e: the SIP event kinds, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsip_event_id_e {
    PJSIP_EVENT_UNKNOWN(0),
    PJSIP_EVENT_TX_MSG(2),
    PJSIP_EVENT_RX_MSG(3);

    private final int value;

    pjsip_event_id_e(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
