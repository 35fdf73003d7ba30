/*
 * Callback contract for reporting a tracking failure as an integer flag plus a message.
 */
package com.norderia.patrol_location.interfaces;

public interface LocationTrackListener {
    void onError(int flag, String message);
}
