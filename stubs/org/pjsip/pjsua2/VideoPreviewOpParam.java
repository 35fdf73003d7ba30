// Stand-in for pjsua2's VideoPreviewOpParam: the window a video preview shows in.
package org.pjsip.pjsua2;

public class VideoPreviewOpParam {
    private VideoWindowHandle window = new VideoWindowHandle();

    public void setWindow(VideoWindowHandle window) {
        this.window = window;
    }
}
