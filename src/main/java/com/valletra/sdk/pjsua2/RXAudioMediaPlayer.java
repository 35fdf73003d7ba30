package com.valletra.sdk.pjsua2;

import org.pjsip.pjsua2.AudioMediaPlayer;

/**
 * Plays a recorded voice file into a call and tells its listener when the file has played.
 */
public class RXAudioMediaPlayer extends AudioMediaPlayer {

    public interface AudioPlayerEndListener {
        boolean onPlayerEnd();
    }

    private AudioPlayerEndListener mListener;

    public void setAudioPlayerEndListener(AudioPlayerEndListener listener) {
        mListener = listener;
    }

    @Override
    public void onEof2() {
        if (mListener != null) {
            mListener.onPlayerEnd();
        }
    }
}
