/*
 * Checks the audio settings screen in three ways. Recreating it must leave one
 * AudioSettingFragment. Tapping the WebRTC APM option must start one SoundAdjustActivity. The
 * sound screen must refuse a level that is not a whole number. tapWebRtcApm does the shared setup
 * for the last two: it logs in, launches the main page and the settings screen, empties the queue
 * of started activities, sends a down, move and up touch, and collects the sound screens started
 * after that.
 */
package com.norronex.sip;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norronex.activity.mainPage.MainPageActivity;
import com.valletra.R;
import com.valletra.setting.AudioSettingActivity;
import com.valletra.setting.AudioSettingFragment;
import com.valletra.setting.SoundAdjustActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingActivityTest {

    @Test
    public void aTurnedScreenShowsTheAudioSettingsOnce() {
        // recreate tears the activity down and builds it again, so a fragment added on every
        // onCreate without checking saved state would be counted twice.
        AudioSettingActivity screen = Robolectric.buildActivity(AudioSettingActivity.class).setup().recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioSettingFragment).count());
    }

    @Test
    public void aTapOnWebRtcApmOpensOneSoundScreen() {
        // Exactly one sound screen, so one touch sequence does not start it twice.
        assertEquals(1, tapWebRtcApm().size());
    }

    @Test
    public void aSoundLevelThatIsNoWholeNumberIsNotSaved() {
        Activity sound = launch(tapWebRtcApm().get(0));
        ((EditText) sound.findViewById(R.id.etAgcTargetLevel)).setText("3.5");
        sound.findViewById(R.id.btnSave).performClick();
        // The toast shown when the level fails the integer check.
        assertEquals("请输入有效的整数", toast());
    }

    /**
     * The main page starts the SIP stack; the audio settings' WebRTC APM button is then tapped as a
     * finger does (down, move, up). Gives the sound screens that the tap started.
     */
    private static List<Intent> tapWebRtcApm() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        Activity settings = launch(new Intent(RuntimeEnvironment.getApplication(), AudioSettingActivity.class));
        // Drains the activities started so far, so only starts caused by the tap are collected.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View apm = settings.findViewById(R.id.rb_echo_web_rtc_apm);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share the down time as their start time, at x 1, y 1, with meta
            // state 0.
            apm.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        // Lets the posted click handling run before the started activities are read.
        ShadowLooper.idleMainLooper();
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Skips intents with no component and those for any other class.
            if (i.getComponent() != null && SoundAdjustActivity.class.getName().equals(i.getComponent().getClassName())) {
                started.add(i);
            }
        }
        return started;
    }
}
