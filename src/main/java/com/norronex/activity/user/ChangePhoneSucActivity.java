/*
 * Confirmation screen after binding a new phone: it clears the title-bar button text and puts the
 * "phone" extra into the success message.
 */
package com.norronex.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class ChangePhoneSucActivity extends BaseActivity{

     private TextView nowPhoneTv;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_phone_suc);
		setTitle(getString(R.string.bind_new_phone));
		setRightBtnText("");
		String phone = getIntent().getStringExtra("phone");
		nowPhoneTv = (TextView) findViewById(R.id.body);
		// The phone number fills the placeholder in the tip_bind_suc_msg format string.
		nowPhoneTv.setText(String.format(getString(R.string.tip_bind_suc_msg), phone));
     }
}
