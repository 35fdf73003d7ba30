// Stand-in for pjsua2's VidDevManager: the video devices; there are no cameras here.
package org.pjsip.pjsua2;

public class VidDevManager {
    public void refreshDevs() throws Exception {
    }

    public void setCaptureOrient(int devId, pjmedia_orient orient, boolean keep) throws Exception {
    }
}
