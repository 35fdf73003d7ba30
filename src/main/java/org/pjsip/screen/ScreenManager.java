/*
 * A process-wide singleton holding the pending permission callback and an in-progress flag.
 * PjScreen sets both before launching ScreenActivity, and ScreenActivity reads the callback and
 * clears both on destroy.
 */
package org.pjsip.screen;

public enum ScreenManager {

    INSTANCE;

    private PjScreen.IRecordPermissionCallback recordPermissionCallback;

    private boolean isRequesting = false;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public PjScreen.IRecordPermissionCallback getRecordPermissionCallback() {
        return recordPermissionCallback;
    }

    public void setRecordPermissionCallback(PjScreen.IRecordPermissionCallback recordPermissionCallback) {
        this.recordPermissionCallback = recordPermissionCallback;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }
}
