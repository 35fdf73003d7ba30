package org.pjsip.multiresolve;

/**
 * Status of a recording or screenshot: code, message and the file concerned.
 */
public interface MediaOperationListener {
    void onStatus(int code, String message, String filePath);
}
