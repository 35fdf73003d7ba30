/*
 * Callback for an incoming message, given the sender and text.
 */
package com.valletra.sdk.listener;

public interface ReceiveMsgListener {
    void onReceiveMessage(String from, String msg);
}
