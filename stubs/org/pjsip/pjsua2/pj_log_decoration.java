// Stand-in for pjsua2's pj_log_decoration: the log line decorations, with their pjsip values.
package org.pjsip.pjsua2;

public enum pj_log_decoration {
    PJ_LOG_HAS_MONTH(4),
    PJ_LOG_HAS_DAY_OF_MON(8);

    private final int value;

    pj_log_decoration(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
