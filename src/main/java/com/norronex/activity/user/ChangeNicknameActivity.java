/*
 * Nickname editing screen. It pre-fills the field from the "nickname" extra and checks the input
 * when the title-bar submit button is pressed. An empty trimmed value shows a hint toast and keeps
 * the screen open. An unchanged value finishes with RESULT_CANCELED and sends no request.
 * Otherwise patchStaff sends the change, and the success callback sets RESULT_OK and finishes, so
 * the caller knows whether the nickname changed.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PatchStaffMeParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

@Deprecated
public class ChangeNicknameActivity extends BaseActivity {

	private EditText nicknameEt;
	/**
	 * Value passed in, or null if absent; compared with the trimmed input to skip requests that
	 * change nothing.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_nickname);
		setTitle(getString(R.string.str_nickname));
		setRightBtnText(getString(R.string.btn_submit));
		nicknameEt = (EditText) findViewById(R.id.et_contact);
		nickname = getIntent().getStringExtra("nickname");
		if (TextUtils.isEmpty(nickname)) {
			return;
		}
		nicknameEt.setText(nickname);
		nicknameEt.setSelection(nickname.length());
	}

	/**
	 * Sends a PATCH to api/norronex/staffs/me with the trimmed nickname. Request id PATCH_STAFF_ME_ID tags it,
	 * and a success arrives in onHttpSuc.
	 */
	private void patchStaff() {
		dialog.show();
		PatchStaffMeParam param = new PatchStaffMeParam();
		param.setNickname(getNickname());
		param.addHeader("Authorization", getHeaderToken());
		param.setRequestId(HttpApiConfig.PATCH_STAFF_ME_ID);
		LogUtil.e(TAG, param.toString());
		ActResponseHandler<Response> handler = new ActResponseHandler<Response>(
				this, Response.class);
		HttpExcutor.getInstance().patch(this, "api/norronex/staffs/me", param, handler);
	}

	/**
	 * Trimmed on every call so the checks and the value sent agree.
	 */
	private String getNickname() {
		return nicknameEt.getText().toString().trim();
	}

	@Override
	public void onRightBtnClick(View view) {
		if (TextUtils.isEmpty(getNickname())) {
			ToastUtil.toastFail(this, getString(R.string.hint_nickname));
			return;
		}

		// The comparison uses the trimmed input, so with "Bob" passed in, typing "Bob " counts as
		// unchanged and returns RESULT_CANCELED.
		if (getNickname().equals(nickname)) {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
			return;
		}
		patchStaff();
	}

	/**
	 * Success path of patchStaff: the base handling runs first, then the result is set for the
	 * caller.
	 */
	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
}
