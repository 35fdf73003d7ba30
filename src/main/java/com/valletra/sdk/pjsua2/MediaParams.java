/*
 * Holder-class singleton: one MediaParams is shared with one AudioParams and one VideoParams. The
 * JVM initialises HolderClass on first use, when with() or a getter is first called.
 */
package com.valletra.sdk.pjsua2;

/**
 * @Description: AudioParams 和 VideoParams
 */
public class MediaParams {
    private MediaParams() {
    }

    public static MediaParams with(){
        return HolderClass.INSTANCE;
    }

    public AudioParams getAudioParams() {
        return HolderClass.audioParams;
    }

    public VideoParams getVideoParams() {
        return HolderClass.videoParams;
    }

    private static class HolderClass {
        private final static MediaParams INSTANCE = new MediaParams();
        private static AudioParams audioParams = new AudioParams();
        private static VideoParams videoParams = new VideoParams();
    }
}
