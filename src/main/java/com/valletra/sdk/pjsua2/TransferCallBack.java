package com.valletra.sdk.pjsua2;

/**
 * Set through RXCallService to follow call transfers; kept by SipService.
 */
public interface TransferCallBack {
}
