/*
 * Name editing screen: it inflates the form, labels the right title-bar button as submit, and
 * pre-fills the field from the "name" intent extra.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class ChangeNameActivity extends BaseActivity{

     private EditText nameEt;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_name);
		setTitle(getString(R.string.title_name));
		setRightBtnText(getString(R.string.btn_submit));
		nameEt = (EditText) findViewById(R.id.et_contact);
		String name = getIntent().getStringExtra("name");
		// A missing or empty extra leaves the field blank; the return only skips the pre-fill,
		// which is the last step.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		nameEt.setText(name);
		// Puts the cursor after the existing text so typing continues at the end.
		nameEt.setSelection(name.length());
     }

	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
