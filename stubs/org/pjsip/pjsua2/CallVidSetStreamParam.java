// Stand-in for pjsua2's CallVidSetStreamParam: the parameters of a video stream operation.
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
    private int capDev = 0;

    public int getCapDev() {
        return capDev;
    }

    public void setCapDev(int capDev) {
        this.capDev = capDev;
    }
}
