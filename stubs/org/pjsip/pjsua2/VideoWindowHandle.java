// Stand-in for pjsua2's VideoWindowHandle: the handle of a video window.
package org.pjsip.pjsua2;

public class VideoWindowHandle {
    private WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() {
        return handle;
    }
}
