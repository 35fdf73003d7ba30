package com.norronex.sip;

import com.valletra.setting.AudioSettingActivity;
import com.valletra.setting.AudioSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingActivityTest {

    @Test
    public void aTurnedScreenShowsTheAudioSettingsOnce() {
        AudioSettingActivity screen = Robolectric.buildActivity(AudioSettingActivity.class).setup().recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioSettingFragment).count());
    }
}
