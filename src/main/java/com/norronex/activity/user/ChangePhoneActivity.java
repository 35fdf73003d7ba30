/*
 * Sets the toolbar as the action bar with the up arrow and an empty title. It then fills
 * nowPhoneTv by formatting the hint string with the signed-in staff member's mobile number.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

/**
 * 更换手机号：shows the bound number; changing it goes on to InputPhoneActivity.
 */
public class ChangePhoneActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView nowPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_phone);
        toolbar = findViewById(R.id.toolbar);
        nowPhoneTv = findViewById(R.id.nowPhoneTv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title stops the action bar from showing the activity label next to the up
        // arrow.
        getSupportActionBar().setTitle("");

        // hint_now_phone must carry a format placeholder, because the mobile number is passed into
        // it as the single argument.
        nowPhoneTv.setText(String.format(getString(R.string.hint_now_phone),
                dao.getStaffMe().getMobile()));
    }

    /**
     * Has the public (View) signature that an android:onClick layout attribute requires. It opens
     * the phone entry screen without finishing this one.
     */
    public void onChangePhone(View view) {
        startActivity(new Intent(this, InputPhoneActivity.class));
    }
}
