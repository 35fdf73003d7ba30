/*
 * ID card change screen: it inflates the form, labels the right title-bar button as submit, and on
 * that button opens WaitCheckActivity.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.register.WaitCheckActivity;
import com.aldemex.wyguide.R;

public class ChangeIdcardActivity extends BaseActivity{

     private EditText idcardEt;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_idcard);
		setTitle(getString(R.string.str_id_card));
		setRightBtnText(getString(R.string.btn_submit));
		idcardEt = (EditText) findViewById(R.id.et_idcard);
     }

	@Override
	public void onRightBtnClick(View view) {
		 Intent intent = new Intent(this, WaitCheckActivity.class);
		// WaitCheckActivity shows this tip through its "body" extra.
		intent.putExtra("body", getString(R.string.tip_change_idcard_suc));
		startActivity(intent);
	}

	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
