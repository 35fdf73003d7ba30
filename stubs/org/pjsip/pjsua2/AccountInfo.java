// Stand-in for pjsua2's AccountInfo: an account's registration state.
package org.pjsip.pjsua2;

public class AccountInfo {
    private final boolean regIsActive;

    AccountInfo(boolean regIsActive) {
        this.regIsActive = regIsActive;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }

    /** The in-memory registrar never fails a registration. */
    public int getRegLastErr() {
        return 0;
    }
}
