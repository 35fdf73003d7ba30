/*
 * Shows a prompt whose title, message and two buttons are configured by the launching intent's
 * extras under the KEY_ constants, and reports the user's choice through the activity result.
 * initView reads the extras once and stores the logout flag in isLogout, which onConfirm, onCancel
 * and onKeyDown all consult. In logout mode, confirm closes the screen and logs out, while cancel
 * and the back key do nothing, so confirming is the only way out.
 */
package com.norronex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.dao.SharedPreferenceDao;
import com.aldemex.wyguide.R;

/**
 * 统一的dialog
 * 1.主标题，为空则不显示
 * 2.副标题
 * 3.取消按钮，可选，默认不显示，名字不填则为"取消"
 * 4.确定按钮，可选，默认不显示，名字不填则为"确认"
 * 5.退出登录 ,点击确定 退出登录 ,点击取消和返回键 不响应
 *
 */

public class DialogActivity extends Activity {
	
	public static final String KEY_TITLE_TEXT = "TITLE_TEXT"; // 主标题
	public static final String KEY_CONTENT_TEXT = "CONTENT_TEXT"; 
	public static final String KEY_CANCEL_TEXT = "CANCEL_TEXT"; // 取消按钮名字
	public static final String KEY_CANCEL_VISIABLE= "CANCEL_VISIABLE"; // 取消按钮可见性
	public static final String KEY_CONFIRM_TEXT = "CONFIRM_TEXT"; // 确认按钮名字
	public static final String KEY_CONFIRM_VISIABLE = "CONFIRM_VISIABLE"; // 确认按钮可见性
	public static final String KEY_LOGOUT = "KEY_LOGOUT"; // 退出登录

	/**
	 * Set from KEY_LOGOUT in initView, and false when that extra is absent.
	 */
	private boolean isLogout ; // 是否退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dialog);
		initView();
	}
	
	private void initView() {

		Bundle data = getIntent().getExtras();
		
		// 主标题
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		String titleText = data.getString(KEY_TITLE_TEXT); 
		titleTv.setText(titleText);
		// TextUtils.isEmpty treats both a missing extra (null) and "" as empty, so the title is
		// hidden in either case.
		titleTv.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);

		// 副标题
		TextView contentTv = (TextView) findViewById(R.id.tv_content);
		contentTv.setText(data.getString(KEY_CONTENT_TEXT));
		
		// 取消按钮名字设置
		Button cancelTv = (Button) findViewById(R.id.btn_cancel);
		boolean cancelVisiable = data.getBoolean(KEY_CANCEL_VISIABLE,false);

		// When the flag is absent or false, the button's visibility and text stay as the layout
		// defines them.
		if (cancelVisiable) {
			cancelTv.setVisibility(View.VISIBLE);
			String text = data.getString(KEY_CANCEL_TEXT);
			if (text == null) {
				text = "取消";
			}
			cancelTv.setText(text);
		}

		// 确认按钮名字
		Button confirmTv = (Button) findViewById(R.id.btn_confirm);
		boolean confirmVisiable = data.getBoolean(KEY_CONFIRM_VISIABLE,false);
		if (confirmVisiable) {
			confirmTv.setVisibility(View.VISIBLE);

			String text = data.getString(KEY_CONFIRM_TEXT);
			if (text == null) {
				text = "确认";
			}
			confirmTv.setText(text);
		}
		
		isLogout = data.getBoolean(KEY_LOGOUT, false);
	}
	
	public void onConfirm(View v) {
		if(isLogout){//是退出登录的情况，点击确认关闭页面并退出登录
			finish();
			// No result is set on this path, so a caller waiting for a result gets
			// RESULT_CANCELED, the activity default.
			SharedPreferenceDao.getInstance(getApplicationContext()).logout(this);
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	public void onCancel(View v) {
		// In logout mode cancel is ignored and the screen stays open.
		if(!isLogout){
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && isLogout){
			// Returning without calling super keeps the back key from closing the screen in logout
			// mode.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
