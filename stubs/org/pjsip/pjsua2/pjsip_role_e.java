// Stand-in for pjsua2's pjsip_role_e: the role of a call side: caller (UAC) or callee (UAS), with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsip_role_e {
    PJSIP_ROLE_UAC(0),
    PJSIP_ROLE_UAS(1);

    private final int value;

    pjsip_role_e(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
