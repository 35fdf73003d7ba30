// Stand-in for pjsua2's pjmedia_event_type: the media event types, with their pjsip values.
package org.pjsip.pjsua2;

public enum pjmedia_event_type {
    PJMEDIA_EVENT_NONE(0),
    PJMEDIA_EVENT_FMT_CHANGED(1);

    private final int value;

    pjmedia_event_type(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
