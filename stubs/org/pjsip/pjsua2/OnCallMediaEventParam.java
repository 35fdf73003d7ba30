// Stand-in for pjsua2's OnCallMediaEventParam: a media event of a call (no media are carried, so none comes).
package org.pjsip.pjsua2;

public class OnCallMediaEventParam {
    private final MediaEvent ev;

    OnCallMediaEventParam(MediaEvent ev) {
        this.ev = ev;
    }

    public MediaEvent getEv() {
        return ev;
    }
}
