// Stand-in for pjsua2's CallInfo: a call's role, state, last status, remote party and media.
package org.pjsip.pjsua2;

/**
 * Built only inside this package and read-only here, whereas pjsua2's CallInfo has a public
 * constructor and setters.
 */
public class CallInfo {
    private final pjsip_role_e role;
    private final pjsip_inv_state state;
    private final pjsip_status_code lastStatusCode;
    private final String lastReason;
    private final String remoteUri;
    private final boolean remOfferer;
    private final long remVideoCount;
    private final CallMediaInfoVector media;

    CallInfo(pjsip_role_e role, pjsip_inv_state state, pjsip_status_code lastStatusCode, String lastReason,
             String remoteUri, boolean remOfferer, long remVideoCount, CallMediaInfoVector media) {
        this.role = role;
        this.state = state;
        this.lastStatusCode = lastStatusCode;
        this.lastReason = lastReason;
        this.remoteUri = remoteUri;
        this.remOfferer = remOfferer;
        this.remVideoCount = remVideoCount;
        this.media = media;
    }

    public pjsip_role_e getRole() {
        return role;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public boolean getRemOfferer() {
        return remOfferer;
    }

    public long getRemVideoCount() {
        return remVideoCount;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
