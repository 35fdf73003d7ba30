package com.norronex.sip;

import com.valletra.sdk.pjsua2.SipAccountBuilder;

/**
 * The staff member's SIP account as the SIP info request hands it over: account number, password
 * and SIP server. login records whether its last registration succeeded.
 */
public class AccountModule {
    private final SipAccountBuilder sipAccountBuilder;
    private boolean login;

    public AccountModule(String account, String password, String server) {
        sipAccountBuilder = new SipAccountBuilder().setUsername(account).setPassword(password).setHost(server);
    }

    public void setDisplayName(String displayName) {
        sipAccountBuilder.setDisplayName(displayName);
    }

    public SipAccountBuilder getSipAccountBuilder() {
        return sipAccountBuilder;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
