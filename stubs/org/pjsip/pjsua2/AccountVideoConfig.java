// Stand-in for pjsua2's AccountVideoConfig: an account's video settings.
package org.pjsip.pjsua2;

/**
 * Stored only; call video follows each call option's video count instead.
 */
public class AccountVideoConfig {
    private boolean autoTransmitOutgoing = false;
    private boolean autoShowIncoming = false;
    private int defaultCaptureDevice = -1;
    private int defaultRenderDevice = -2;

    public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
        this.autoTransmitOutgoing = autoTransmitOutgoing;
    }

    public void setAutoShowIncoming(boolean autoShowIncoming) {
        this.autoShowIncoming = autoShowIncoming;
    }

    public void setDefaultCaptureDevice(int defaultCaptureDevice) {
        this.defaultCaptureDevice = defaultCaptureDevice;
    }

    public void setDefaultRenderDevice(int defaultRenderDevice) {
        this.defaultRenderDevice = defaultRenderDevice;
    }
}
