// Stand-in for pjsua2's VideoPreview: the local camera preview of a capture device; there is no camera, so nothing is drawn.
package org.pjsip.pjsua2;

public class VideoPreview {
    public VideoPreview(int deviceId) {
    }

    public void start(VideoPreviewOpParam param) throws Exception {
    }

    public void stop() throws Exception {
    }

    public void delete() {
    }
}
