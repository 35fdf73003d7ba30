package com.valletra.sdk.listener;

/**
 * Receives the whole raw INFO request received within a call.
 */
public interface CallInfoMessageListener {
    void onCallInfoMessage(String message);
}
