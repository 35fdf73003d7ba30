package com.valletra.sdk.listener;

/**
 * Kept by the stack for the app's camera control; the stack itself calls nothing on it.
 */
public interface CameraControlListener {
}
