/*
 * Registered through NcnnYoloFace.addProcessListener to receive completion, failure and
 * progress-tip events.
 */
package com.evvemex.facematchlib.verify;

public abstract class ProcessListener {
    public abstract void onCompleted(String faceImagePath);
    public abstract void onFailed(int reason,String message);
    public abstract void onProcessTips(int processId,String tips);
}
