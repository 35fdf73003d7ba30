/*
 * Callback invoked with the sender's id and the message text.
 */
package com.valletra.sdk.listener;

/**
 * @Description: 收到消息
 */
public interface RXCallReceiveMsgListener {
    void onReceiveMessage(String fromId, String msg);
}
