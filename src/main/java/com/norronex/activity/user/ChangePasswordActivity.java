/*
 * Password change form with old, new and confirm fields, each with its own warning label. Submit
 * first hides all warnings, then checks in order the new password's format, that it differs from
 * the old one, and that the confirmation matches. The first failing check shows its warning and
 * stops. If all pass, the old and new passwords go to the Retrofit service. Success toasts and
 * finishes; failure shows the server message, or a default old-password warning, under the old
 * field. onHttpSuc and onHttpFail handle the same two outcomes for results that arrive through the
 * base activity's callbacks.
 */
package com.norronex.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.http.response.ErrorResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.ChangePasswordParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

public class ChangePasswordActivity extends BaseActivity {
	private EditText mEdPasswordOld;
	private EditText mEdPassword;
	private EditText mEdPasswordConfirm;
	private TextView mTvWarnPasswordOld;
	private TextView mTvWarnPassword;
	private TextView mTvWarnPasswordConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_password);
		setTitle(getString(R.string.title_password));
		setRightBtnText(getString(R.string.btn_submit));

		mEdPasswordOld = (EditText) findViewById(R.id.ed_password_old);
		mEdPassword = (EditText) findViewById(R.id.ed_password);
		mEdPasswordConfirm = (EditText) findViewById(R.id.ed_password_confirm);

		mTvWarnPasswordOld = (TextView) findViewById(R.id.tv_error_warn_password_old);
		mTvWarnPassword = (TextView) findViewById(R.id.tv_error_warn_password);
		mTvWarnPasswordConfirm = (TextView) findViewById(R.id.tv_error_warn_password_confirm);

		hideWarns();
	}

	/**
	 * Both values are trimmed before comparing, so "abc123" and " abc123" count as the same and
	 * are rejected.
	 */
	private boolean isPasswordOldOK() {
		String passwordOld = mEdPasswordOld.getText().toString().trim();
		String passwordNew = mEdPassword.getText().toString().trim();

		if (passwordOld.equals(passwordNew)) {
			mTvWarnPasswordOld.setText(R.string.warn_password_same);
			mTvWarnPasswordOld.setVisibility(View.VISIBLE);
			return false;
		}

		return true;
	}

	/**
	 * Format rules live in VerificationUtil; only the visibility changes here, because the label
	 * text comes from the layout.
	 */
	private boolean isPasswordOK() {
		String password = mEdPassword.getText().toString().trim();
		boolean result = VerificationUtil.isPasswordFormat(password);
		if (!result) {
			mTvWarnPassword.setVisibility(View.VISIBLE);
		}

		return result;
	}

	/**
	 * Only the new password is trimmed, so a confirmation of "abc123 " fails against "abc123".
	 */
	private boolean isPasswordConfirmOK() {
		String password = mEdPassword.getText().toString().trim();
		String passwordConfirm = mEdPasswordConfirm.getText().toString();

		boolean result = passwordConfirm.equals(password);
		if (!result) {
			mTvWarnPasswordConfirm.setVisibility(View.VISIBLE);
		}

		return result;
	}

	private void hideWarns() {
		mTvWarnPasswordOld.setVisibility(View.GONE);
		mTvWarnPassword.setVisibility(View.GONE);
		mTvWarnPasswordConfirm.setVisibility(View.GONE);
	}

	@Override
	public void onRightBtnClick(View view) {
		// Cleared first so only the warning from this attempt is visible.
		hideWarns();

		// Format is checked before sameness, so a badly formatted password shows only the format
		// warning.
		if (!isPasswordOK()) {
			return;
		}

		if (!isPasswordOldOK()) {
			return;
		}

		if (!isPasswordConfirmOK()) {
			return;
		}

		requestChangePassword();
	}

	@Deprecated
	private void clearAllText() {
		mEdPasswordOld.setText("");
		mEdPassword.setText("");
		mEdPasswordConfirm.setText("");

		mEdPasswordOld.requestFocus();
	}
	
	/**
	 * Sends the raw field text, not the trimmed values the checks used.
	 */
	private void requestChangePassword() {
		String passwordNew = mEdPassword.getText().toString();
		String oldPassword = mEdPasswordOld.getText().toString();

		ChangePasswordParam param = new ChangePasswordParam();
		param.setOldPassword(oldPassword);
		param.setNewPassword(passwordNew);
		HttpCall.getGalaxyApiService().changePassword(param)
				.compose(RxObservableUtils.applySchedulers2())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<EasyResult>(this) {
					@Override
					public void onSuccess(EasyResult easyResult) {
						ToastUtil.toastSuccess(ChangePasswordActivity.this, getString(R.string.toast_change_suc));
						finish();
					}

					@Override
					public void onFailure(int statusCode, String message) {
						super.onFailure(statusCode, message);
						// Server errors are shown under the old-password field; an empty message
						// falls back to the wrong-old-password text.
						mTvWarnPasswordOld.setText(TextUtils.isEmpty(message)?getString(R.string.warn_password_old_wrong):message);
						mTvWarnPasswordOld.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		ToastUtil.toastSuccess(this, getString(R.string.toast_change_suc));
		this.finish();
	}

	@Override
	public void onHttpFail(int status, int what, String jstr) {
		// If the error body cannot be parsed, nothing is shown and the form stays as it is.
		ErrorResponse res = parsErrorResponse(jstr);
		if (res == null) {
			return;
		}

		String msg = res.getError();
		mTvWarnPasswordOld
				.setText(TextUtils.isEmpty(msg) ? getString(R.string.warn_password_old_wrong)
						: msg);
		mTvWarnPasswordOld.setVisibility(View.VISIBLE);
	}
}
