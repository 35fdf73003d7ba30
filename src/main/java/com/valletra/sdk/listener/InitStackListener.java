package com.valletra.sdk.listener;

/**
 * pjsip initialization listener.
 */
public interface InitStackListener {
    /**
     * @param success true - success, false - error
     * @param error   error message
     */
    void onStackStatus(boolean success, String error);
}
