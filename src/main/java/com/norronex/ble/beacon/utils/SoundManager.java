/*
 * Holds one process-wide SoundPool that plays the notice sound. init must run before play, and
 * play stays silent until it has.
 */
package com.norronex.ble.beacon.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

/**
 * Plays the short tip sound of location reporting.
 */
public class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();
    private SoundPool soundPool;
    private int soundId;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Later calls keep the first pool, so the sound is loaded only once.
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                .build();
        // SoundPool loads in the background, so a play straight after init can be silent until
        // loading has finished.
        soundId = soundPool.load(AppInstance.getInstance(), R.raw.notice, 1);
    }

    public void play() {
        if (soundPool != null) {
            // Plays at full volume on both channels, with priority 1, no loop and normal speed.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }
}
