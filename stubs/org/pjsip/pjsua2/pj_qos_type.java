// Stand-in for pjsua2's pj_qos_type: the QoS traffic types, with their pjsip values.
package org.pjsip.pjsua2;

public enum pj_qos_type {
    PJ_QOS_TYPE_VOICE(3);

    private final int value;

    pj_qos_type(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
