package com.valletra.sdk.pjsua2;

/**
 * Video settings of the stack. Width and height 0 let the stack use 480 x 640, a bitrate of -1
 * is worked out from size and frame rate.
 */
public class VideoParams {
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int vidCodeFps = 15;
    private long vidCodeBps = -1L;
    private int jitterBufferEnableType = 0;
    private boolean vidHyteraSocket = false;
    private boolean vidNackEnable = false;
    private boolean vidNackRTXEnable = false;
    // An incoming call is answered with 183 and early video instead of 180 ringing.
    private boolean previewVideo = false;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVidCodeFps() {
        return vidCodeFps;
    }

    public long getVidCodeBps() {
        return vidCodeBps;
    }

    public int getJitterBufferEnableType() {
        return jitterBufferEnableType;
    }

    public boolean getVidHyteraSocket() {
        return vidHyteraSocket;
    }

    public boolean getVidNackEnable() {
        return vidNackEnable;
    }

    public boolean getVidNackRTXEnable() {
        return vidNackRTXEnable;
    }

    public boolean isPreviewVideo() {
        return previewVideo;
    }

    public void setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
    }
}
