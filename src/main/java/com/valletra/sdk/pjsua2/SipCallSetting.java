package com.valletra.sdk.pjsua2;

/**
 * Per-call settings of a SipCall; a call starts with the defaults.
 */
public class SipCallSetting {
}
