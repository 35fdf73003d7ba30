package com.valletra.sdk.pjsua2;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;

/**
 * A buddy of the account, kept with the config it was created from.
 */
public class CustomBuddy extends Buddy {
    public final BuddyConfig cfg;

    public CustomBuddy(BuddyConfig cfg) {
        this.cfg = cfg;
    }
}
