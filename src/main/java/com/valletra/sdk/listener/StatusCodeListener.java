package com.valletra.sdk.listener;

/**
 * Error codes of RXCallService commands, e.g. -1 missing login data, -2 invalid account.
 */
public interface StatusCodeListener {
    void onStatusCode(int code);
}
