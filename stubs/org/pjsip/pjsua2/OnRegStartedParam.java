// Stand-in for pjsua2's OnRegStartedParam: the start of a registration or unregistration.
package org.pjsip.pjsua2;

public class OnRegStartedParam {
    private final boolean renew;

    OnRegStartedParam(boolean renew) {
        this.renew = renew;
    }

    public boolean getRenew() {
        return renew;
    }
}
