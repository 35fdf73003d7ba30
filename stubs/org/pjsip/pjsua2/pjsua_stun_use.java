// Stand-in for pjsua2's pjsua_stun_use: the STUN use settings, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsua_stun_use {
    PJSUA_STUN_USE_DEFAULT(0),
    PJSUA_STUN_USE_DISABLED(1);

    private final int value;

    pjsua_stun_use(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
