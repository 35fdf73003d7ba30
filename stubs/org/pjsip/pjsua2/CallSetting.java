// Stand-in for pjsua2's CallSetting: a call's media counts and flags.
package org.pjsip.pjsua2;

/**
 * Has no getAudioCount, unlike pjsua2's CallSetting.
 */
public class CallSetting {
    private int audioCount = 1;
    private int videoCount = 0;
    private long flag = 0;

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }
}
