package com.valletra.sdk.pjsua2;

/**
 * Told when a call's video media are ready for surfaces.
 */
public interface MediaStatusListener {
    void onMediaReady();
}
