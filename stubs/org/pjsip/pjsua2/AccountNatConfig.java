// Stand-in for pjsua2's AccountNatConfig: an account's NAT settings.
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private pjsua_stun_use sipStunUse = pjsua_stun_use.PJSUA_STUN_USE_DEFAULT;

    public void setSipStunUse(pjsua_stun_use sipStunUse) {
        this.sipStunUse = sipStunUse;
    }
}
