/*
 * Shows a full-screen dialog whose title, message and button labels come from intent extras, and
 * reports the choice back with setResult. initView reads the extras once and records the logout
 * flag. That flag changes what onConfirm, onCancel and the back key do. In logout mode the only
 * way out is confirm, which finishes the activity and then performs the logout.
 */
package com.norronex.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.dao.SharedPreferenceDao;
import com.aldemex.wyguide.R;

public class DialogActivity extends Activity {
	/**
	 * Set from KEY_LOGOUT in initView; when true, the back key is blocked and cancel does nothing.
	 */
	private boolean isLogout;

	public static final String KEY_TITLE_TEXT = "TITLE_TEXT";
	public static final String KEY_CONTENT_TEXT = "CONTENT_TEXT";
	public static final String KEY_CANCEL_TEXT = "CANCEL_TEXT";
	public static final String KEY_CONFIRM_TEXT = "CONFIRM_TEXT";
	public static final String KEY_CANCEL_VISIABLE = "CANCEL_VISIABLE";
	public static final String KEY_CONFIRM_VISIABLE = "CONFIRM_VISIABLE";
	public static final String KEY_LOGOUT = "KEY_LOGOUT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_dialog);

		// The window fills the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		initView();
	}

	private void initView() {

		Bundle extras = getIntent().getExtras();

		TextView tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		String titleText = extras.getString(KEY_TITLE_TEXT);
		tvTitle.setText(titleText);
		// An empty or missing title hides the title view entirely.
		tvTitle.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);

		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(extras.getString(KEY_CONTENT_TEXT));

		Button btnCancel = (Button) findViewById(io.rong.imkit.R.id.btn_cancel);
		// Each button is made visible only when its flag extra is true, and a null label then
		// falls back to a default.
		if (extras.getBoolean(KEY_CANCEL_VISIABLE, false)) {
			btnCancel.setVisibility(View.VISIBLE);
			String cancelText = extras.getString(KEY_CANCEL_TEXT);
			cancelText = (null == cancelText ? "取消" : cancelText);
			btnCancel.setText(cancelText);
		}

		Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
		if (extras.getBoolean(KEY_CONFIRM_VISIABLE, false)) {
			btnConfirm.setVisibility(View.VISIBLE);
			String confirmText = extras.getString(KEY_CONFIRM_TEXT);
			confirmText = (null == confirmText ? "确认" : confirmText);
			btnConfirm.setText(confirmText);
		}

		isLogout = extras.getBoolean(KEY_LOGOUT, false);
	}

	/**
	 * Takes a View so it can serve as a click handler; outside logout mode it returns RESULT_OK to
	 * the caller.
	 */
	public void onConfirm(View v) {
		if (isLogout) {
			finish();

			SharedPreferenceDao.getInstance(getApplicationContext()).logout(this, false);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	public void onCancel(View v) {
		if (isLogout) {
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so the dialog
		// stays open in logout mode.
		if (keyCode == KeyEvent.KEYCODE_BACK && isLogout) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
