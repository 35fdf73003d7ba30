// Stand-in for pjsua2's pjsua_state: the library states, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsua_state {
    PJSUA_STATE_NULL(0),
    PJSUA_STATE_CREATED(1),
    PJSUA_STATE_INIT(2),
    PJSUA_STATE_RUNNING(4),
    PJSUA_STATE_CLOSING(5);

    private final int value;

    pjsua_state(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
