/*
 * Routes call audio to the earpiece, the loudspeaker or wired headphones by putting AudioManager
 * into communication mode and toggling speakerphone and Bluetooth SCO.
 */
package com.valletra.sdk.utils;

import android.media.AudioManager;

public class AudioSourceUtil {

    // 手机听筒连接
    public static void connectEarpiece(AudioManager mAudioManager) {
        // 使用听筒
        mAudioManager.setSpeakerphoneOn(false);
        // 声音模式设为通话模式
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    // 扬声器连接
    public static void connectSpeaker(AudioManager mAudioManager) {
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Bluetooth SCO is stopped and switched off before the speaker is enabled, so audio is not
        // left on a Bluetooth headset.
        mAudioManager.stopBluetoothSco();
        mAudioManager.setBluetoothScoOn(false);
        mAudioManager.setSpeakerphoneOn(true);
    }

    // 耳机连接
    public static void connectHeadphones(AudioManager mAudioManager) {
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.stopBluetoothSco();
        mAudioManager.setBluetoothScoOn(false);
        mAudioManager.setSpeakerphoneOn(false);
    }
}
