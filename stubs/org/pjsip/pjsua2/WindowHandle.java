// Stand-in for pjsua2's WindowHandle: the native window (an Android Surface) a video window draws in.
package org.pjsip.pjsua2;

public class WindowHandle {
    private Object window;

    public void setWindow(Object window) {
        this.window = window;
    }
}
