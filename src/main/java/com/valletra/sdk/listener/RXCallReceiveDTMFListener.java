/*
 * Callback invoked with a user name when a DTMF event is received.
 */
package com.valletra.sdk.listener;

/**
 * @Description: 收到DTMF回调
 */
public interface RXCallReceiveDTMFListener {
    void onReceiveDTMF(String userName);
}
