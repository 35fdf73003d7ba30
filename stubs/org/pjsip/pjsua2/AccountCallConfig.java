// Stand-in for pjsua2's AccountCallConfig: an account's session timer settings.
package org.pjsip.pjsua2;

/**
 * Stored only; no call here reads these timer settings.
 */
public class AccountCallConfig {
    private pjsua_sip_timer_use timerUse = pjsua_sip_timer_use.PJSUA_SIP_TIMER_OPTIONAL;
    private long timerMinSESec = 90;
    private long timerSessExpiresSec = 1800;

    public void setTimerUse(pjsua_sip_timer_use timerUse) {
        this.timerUse = timerUse;
    }

    public void setTimerMinSESec(long timerMinSESec) {
        this.timerMinSESec = timerMinSESec;
    }

    public void setTimerSessExpiresSec(long timerSessExpiresSec) {
        this.timerSessExpiresSec = timerSessExpiresSec;
    }
}
