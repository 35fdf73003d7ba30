// Stand-in for pjsua2's MediaFmtChangedEvent: the new size of a video stream.
package org.pjsip.pjsua2;

public class MediaFmtChangedEvent {
    private final long newWidth;
    private final long newHeight;

    MediaFmtChangedEvent(long newWidth, long newHeight) {
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    public long getNewWidth() {
        return newWidth;
    }

    public long getNewHeight() {
        return newHeight;
    }
}
