/*
 * Hosts the audio settings screen by attaching a single AudioSettingFragment as the whole content
 * view.
 */
package com.valletra.setting;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AudioSettingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AudioSettingFragment fragment = new AudioSettingFragment();
        fragmentTransaction.add(android.R.id.content, fragment);
        fragmentTransaction.commit();

    }
}
