// Stand-in for pjsua2's AudDevManager: the sound device, as capture and playback ports; there is no sound device, so they carry nothing.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia capture = new AudioMedia();
    private final AudioMedia playback = new AudioMedia();

    public AudioMedia getCaptureDevMedia() throws Exception {
        return capture;
    }

    public AudioMedia getPlaybackDevMedia() throws Exception {
        return playback;
    }

    public void setSndDevMode(long mode) throws Exception {
    }

    public void refreshDevs() throws Exception {
    }
}
