// Stand-in for pjsua2's MediaConfig: the media engine settings; no media are carried, so they are taken and not used.
package org.pjsip.pjsua2;

/**
 * Unlike pjsua2, where each setter stores a field that a getter reads back, every setter here
 * drops its argument.
 */
public class MediaConfig {
    public void setHasIoqueue(boolean value) {
    }

    public void setClockRate(long value) {
    }

    public void setNoVad(boolean value) {
    }

    public void setVadThredshold(int value) {
    }

    public void setMicSource(int value) {
    }

    public void setStreamSource(int value) {
    }

    public void setEcOptions(long value) {
    }

    public void setEcTailLen(long value) {
    }

    public void setAudRecordEnable(boolean value) {
    }

    public void setJitterBufferEnableType(int value) {
    }

    public void setJbInit(int value) {
    }

    public void setJbMinPre(int value) {
    }

    public void setJbMaxPre(int value) {
    }

    public void setJbMax(int value) {
    }

    public void setAudFecEnable(boolean value) {
    }

    public void setAudFecProtectRTPNum(int value) {
    }

    public void setAudFecRTPNum(int value) {
    }

    public void setAudFecLogEnable(boolean value) {
    }

    public void setAudQualityEnable(boolean value) {
    }

    public void setAudRecNoDataTimeOut(int value) {
    }

    public void setHyteraSocket(boolean value) {
    }

    public void setVidNackEnable(boolean value) {
    }

    public void setVidNackRTXEnable(boolean value) {
    }

    public void setThreadCnt(long value) {
    }
}
