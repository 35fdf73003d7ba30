/*
 * Callback handed each received DTMF digit as a string.
 */
package com.valletra.sdk.listener;

public interface ReceiveDTMFListener {
    void onReceiveDTMF(String digit);
}
