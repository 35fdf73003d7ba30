/*
 * Base screen that records whether it was opened with the "push" flag and copies that flag onto
 * intents for screens it starts. When a child screen returns RESULT_OK, its data is passed back to
 * this screen's caller and this screen finishes, so a chain of these screens closes one level
 * after another.
 */
package com.norronex.activity.common.task.push;

import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;

public abstract class AbstractHandlePushActivity extends BaseActivity {

	protected boolean isFromPush;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromPush = getIntent().getBooleanExtra("push", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	protected void clearTaskStack() {
		setResult(RESULT_OK, new Intent());
		finish();
	}


	protected void setPushBeforeStartActivity(Intent i) {
		i.putExtra("push", isFromPush);
	}
}
