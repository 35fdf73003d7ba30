/*
 * Plays a short notification sound when the work-order sound setting is on. The boolean "isMsg"
 * extra chooses the sound. True picks the raw notice sound, and false or missing picks the new
 * work order sound. With the setting off, nothing plays and an error line is logged.
 */
package com.norronex.service;

import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.norronex.util.WorkOrderSoundStatusUtils;
import com.aldemex.wyguide.R;

/**
 * 运行在一个子线程。
 */
public class PlayTipsService extends BaseIntentService {

    public final static  String TAG = "PlayTipsService";

    public PlayTipsService() {
        super("PlayTipsService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isMsg = intent.getBooleanExtra("isMsg",false);
        Uri soundUri = null;
        boolean isOpen = WorkOrderSoundStatusUtils.getSoundStatus(this);
        if (isOpen) {
            if (isMsg) {
                 soundUri = Uri.parse("android.resource://" + getPackageName()
                        + "/" + R.raw.notice);
            } else {
                 soundUri = Uri.parse("android.resource://" + getPackageName()
                        + "/" + R.raw.new_workorder);
            }
        }
        // soundUri is null only when the sound setting is off, so that is the case that reaches
        // the else branch.
        if (soundUri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(this, soundUri);
            if (ringtone != null) {
                // The ring stream means the ringer volume governs playback.
                ringtone.setStreamType(AudioManager.STREAM_RING);
                ringtone.play();
            } else {
                Log.e("PushHandler", "playSounds: failed to load ringtone from uri: " + soundUri);
            }
        } else {
            Log.e("PushHandler", "playSounds: could not parse Uri: " + null);
        }
    }
}
