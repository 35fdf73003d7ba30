package com.valletra.sdk.listener;

/**
 * Told whether the remote video could be bound to the surface.
 */
public interface VideoEnableListener {
    void onVideoEnable(boolean enable);
}
