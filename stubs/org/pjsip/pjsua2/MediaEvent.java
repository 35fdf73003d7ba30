// Stand-in for pjsua2's MediaEvent: a media event and its data.
package org.pjsip.pjsua2;

public class MediaEvent {
    private final pjmedia_event_type type;
    private final MediaEventData data;

    MediaEvent(pjmedia_event_type type, MediaEventData data) {
        this.type = type;
        this.data = data;
    }

    public pjmedia_event_type getType() {
        return type;
    }

    public MediaEventData getData() {
        return data;
    }
}
