// Stand-in for pjsua2's VideoWindow: the window of a call's incoming video; no video is carried, so nothing is drawn.
package org.pjsip.pjsua2;

public class VideoWindow {
    public VideoWindow(int windowId) {
    }

    public void setWindow(VideoWindowHandle handle) throws Exception {
    }

    public void delete() {
    }
}
