// Stand-in for pjsua2's MediaFormatVideo: a video format.
package org.pjsip.pjsua2;

/**
 * Write-only here, while pjsua2's MediaFormatVideo also has getters.
 */
public class MediaFormatVideo {
    private int width = 0;
    private int height = 0;
    private int fpsNum = 0;
    private long avgBps = 0;
    private long maxBps = 0;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFpsNum(int fpsNum) {
        this.fpsNum = fpsNum;
    }

    public void setAvgBps(long avgBps) {
        this.avgBps = avgBps;
    }

    public void setMaxBps(long maxBps) {
        this.maxBps = maxBps;
    }
}
