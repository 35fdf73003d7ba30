package com.valletra.sdk.pjsua2;

/**
 * Told how many audio packets a call receives per second.
 */
public interface PacketListener {
    void onCallAudRxPktPerSecond(int audRxPktPerSecond);
}
