// Stand-in for pjsua2's pjsua_call_vid_strm_op: the video stream operations of a call, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjsua_call_vid_strm_op {
    PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV(4),
    PJSUA_CALL_VID_STRM_START_TRANSMIT(5),
    PJSUA_CALL_VID_STRM_STOP_TRANSMIT(6);

    private final int value;

    pjsua_call_vid_strm_op(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
