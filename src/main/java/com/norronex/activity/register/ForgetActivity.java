/*
 * Resets a password by phone number and SMS code. Tapping the code button checks the phone format,
 * then asks the server through HttpExcutor whether the number is registered. That answer arrives
 * in onHttpSuc or onHttpFail keyed by request id, and a success starts the SMS request and a
 * 60-second button countdown. The submit button validates the four fields in order, then sends the
 * reset through the Rx service, whose outcome lands in a BaseObserver. The two request styles
 * report back through different callbacks: request-id callbacks for HttpExcutor, observers for Rx.
 */
package com.norronex.activity.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.CheckPhoneParam;
import com.norronex.http.param.NewFetchSmsCodeJsonParam;
import com.norronex.http.param.ResetPasswordParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

/**
 * 忘记密码
 */
@Deprecated
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdPhone;
    private EditText mEdCode;
    private EditText mEdPassword;
    private EditText mEdPasswordConfirm;
    /**
     * The four warning views are hidden together by hideWarns at the start of each click, then
     * shown one at a time by the validators or by server errors.
     */
    private TextView mTvWarnPhone;
    private TextView mTvWarnCode;
    private TextView mTvWarnPassword;
    private TextView mTvWarnPasswordConfirm;
    private Button mBtnGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mEdPassword = (EditText) findViewById(R.id.ed_password);
        mEdPasswordConfirm = (EditText) findViewById(R.id.ed_password_confirm);
        mTvWarnPhone = (TextView) findViewById(R.id.tv_error_warn_phone);
        mTvWarnCode = (TextView) findViewById(R.id.tv_error_warn_code);
        mTvWarnPassword = (TextView) findViewById(R.id.tv_error_warn_password);
        mTvWarnPasswordConfirm = (TextView) findViewById(R.id.tv_error_warn_password_confirm);
        // Must run after the four warning views are looked up, since hideWarns dereferences each
        // of them.
        hideWarns();
        mBtnGetCode = (Button) findViewById(R.id.btn_getCode);
        mBtnGetCode.setOnClickListener(this);

        setRightBtnText(getString(R.string.btn_submit));
        setTitle(getString(R.string.title_forget));
    }

    /**
     * The trimmed number is used by the format check and by every request, so all of them see the
     * same value.
     */
    private String getPhone() {
        return mEdPhone.getText().toString().trim();
    }

    /**
     * 检查手机号是否注册
     */
    public void requestCheckPhone() {
        dialog.show();
        String phone = getPhone();
        CheckPhoneParam checkPhoneParam = new CheckPhoneParam();
        // CHECK_PHONE_ID is the "what" that onHttpSuc and onHttpFail switch on. Change all three together.
        checkPhoneParam.setRequestId(HttpApiConfig.CHECK_PHONE_ID);
        checkPhoneParam.setMobile(phone);
        // The handler routes the reply back to this activity's onHttpSuc or onHttpFail.
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().get(this, checkPhoneParam, handler);
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // The countdown is started by the caller, not here, so the button is locked even if this
        // request fails.
        dialog.show();

        NewFetchSmsCodeJsonParam param = new NewFetchSmsCodeJsonParam();
        param.mobile = getPhone();

        // bindToLifecycle ties the subscription to the activity lifecycle, so callbacks stop once
        // the screen is gone.
        HttpCall.getGalaxyApiService().getCaptchaCodes(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(ForgetActivity.this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        // On success the only action is moving focus to the code field so the user
                        // can type the received code.
                        mEdCode.requestFocus();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Known server codes show inline under the code field; other codes fall
                        // back to BaseObserver. Keep this table the same as case POST_FETCH_SMS_CODE_ID in
                        // onHttpFail.
                        switch (code) {
                            case 231:
                                mTvWarnCode.setVisibility(View.VISIBLE);
                                mTvWarnCode.setText("60秒内重复发送");
                                break;
                            case 240:
                                mTvWarnCode.setVisibility(View.VISIBLE);
                                mTvWarnCode.setText("运营商查无此号");
                                break;
                            case 241:
                                mTvWarnCode.setVisibility(View.VISIBLE);
                                mTvWarnCode.setText("一天发送次数过多");
                                break;
                            case 221:
                                mTvWarnCode.setVisibility(View.VISIBLE);
                                mTvWarnCode.setText("手机号码格式不对");
                                break;
                            default:
                                super.onFailure(code, msg);
                                break;
                        }

                    }
                });
    }

    /**
     * 修改密码
     */
    private void requestChangePassword() {
        dialog.show();
        String phone = getPhone();
        // The code and password are sent as typed, untrimmed, while isCodeOK and isPasswordOK
        // check trimmed copies.
        String verifyCode = mEdCode.getText().toString();
        String password = mEdPassword.getText().toString();
        ResetPasswordParam resetPasswordParam = new ResetPasswordParam();
        resetPasswordParam.setPassword(password);
        resetPasswordParam.setVerifyCode(verifyCode);
        resetPasswordParam.setMobile(phone);

        HttpCall.getGalaxyApiService().reSetPassword(resetPasswordParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(ForgetActivity.this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Failures are not overridden here, so they all go to BaseObserver's
                        // default handling.
                        ToastUtil.toastSuccess(ForgetActivity.this, getString(R.string.toast_change_suc));
                        hideWarns();
                        finish();
                    }
                });

    }

    /**
     * Holds the countdown started by setGetSmsBtnWait, and each call replaces it with a new timer.
     */
    private TimeCount time;

    private void setGetSmsBtnWait() {
        mBtnGetCode.setClickable(false);
        // Counts down 60 000 ms in 1 000 ms steps. The button stays unclickable until onFinish
        // restores it.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * An inner class, so its callbacks can reach mBtnGetCode directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setText(getString(R.string.btn_get_code));
            mBtnGetCode.setBackgroundResource(R.drawable.selector_btn_green_style);
            mBtnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 45 300 ms left shows 45 through
            // the btn_pls_wait format.
            mBtnGetCode.setText(String.format(getString(R.string.btn_pls_wait), millisUntilFinished / 1000));
            mBtnGetCode.setBackgroundResource(R.drawable.shape_bg_gray);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object object) {
        // The base class sees every success before this switch handles it.
        super.onHttpSuc(status, what, object);
        switch (what) {
            case HttpApiConfig.FORGET_PASSWORD_ID:
                ToastUtil.toastSuccess(this, getString(R.string.toast_change_suc));
                hideWarns();
                finish();
                break;
            case HttpApiConfig.CHECK_PHONE_ID:
                Response response = (Response) object;
                int code = response.getCode();
                // Code 0 means the number passed the check. The SMS request and the countdown
                // start together, and the countdown runs whatever the SMS result is.
                if (code == 0) {
                    requestSmsCode();
                    setGetSmsBtnWait();
                } else {
                    // Any non-zero code shows the not-registered warning, the same message as
                    // error code 211 in onHttpFail.
                    mTvWarnPhone.setText(R.string.warn_error_mobile_not_registed);
                    mTvWarnPhone.setVisibility(View.VISIBLE);
                }
                break;
            case HttpApiConfig.POST_FETCH_SMS_CODE_ID:
                mEdCode.requestFocus();
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // If the error body cannot be parsed, the method returns early and super.onHttpFail is not
        // called, so no default error handling happens.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response == null) {
            return;
        }
        int code = response.getCode();
        switch (what) {
            case HttpApiConfig.CHECK_PHONE_ID:
                switch (code) {
                    case 211:
                        mTvWarnPhone.setText(R.string.warn_error_mobile_not_registed);
                        mTvWarnPhone.setVisibility(View.VISIBLE);
                        break;
                    default:
                        super.onHttpFail(status, what, jstr);
                        break;
                }
                break;
            case HttpApiConfig.POST_FETCH_SMS_CODE_ID:
                switch (code) {
                    // These codes match the table in requestSmsCode's onFailure. Any other code
                    // falls through to the base class.
                    case 231:
                        mTvWarnCode.setVisibility(View.VISIBLE);
                        mTvWarnCode.setText("60秒内重复发送");
                        break;
                    case 240:
                        mTvWarnCode.setVisibility(View.VISIBLE);
                        mTvWarnCode.setText("运营商查无此号");
                        break;
                    case 241:
                        mTvWarnCode.setVisibility(View.VISIBLE);
                        mTvWarnCode.setText("一天发送次数过多");
                        break;
                    case 221:
                        mTvWarnCode.setVisibility(View.VISIBLE);
                        mTvWarnCode.setText("手机号码格式不对");
                        break;
                    default:
                        super.onHttpFail(status, what, jstr);
                        break;
                }
                break;
            default:
                super.onHttpFail(status, what, jstr);
                break;
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Checks stop at the first failure. Since all warnings were just hidden, at most one shows
        // after each tap.
        hideWarns();
        if (!isPhoneOK()) {
            return;
        }
        if (!isCodeOK()) {
            return;
        }
        if (!isPasswordOK()) {
            return;
        }
        if (!isPasswordConfirmOK()) {
            return;
        }
        requestChangePassword();
    }

    @Override
    public void onClick(View v) {
        // Only the get-code button has this listener, so every click here means a request for a
        // code.
        hideWarns();
        if (!isPhoneOK()) {
            return;
        }
        requestCheckPhone();
    }

    private void hideWarns() {
        mTvWarnPhone.setVisibility(View.GONE);
        mTvWarnCode.setVisibility(View.GONE);
        mTvWarnPassword.setVisibility(View.GONE);
        mTvWarnPasswordConfirm.setVisibility(View.GONE);
    }

    private boolean isPhoneOK() {
        if (!VerificationUtil.isMobileNO(getPhone())) {
            mTvWarnPhone.setVisibility(View.VISIBLE);
            mTvWarnPhone.setText(R.string.warn_mobile_format_error);
            return false;
        }
        return true;
    }

    private boolean isCodeOK() {
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            // Only visibility changes here. The view keeps whatever text was last set, which may
            // be an SMS error message like "60秒内重复发送" rather than its layout text.
            mTvWarnCode.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private boolean isPasswordOK() {
        String password = mEdPassword.getText().toString().trim();

        if (!VerificationUtil.isPasswordFormat(password)) {
            mTvWarnPassword.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private boolean isPasswordConfirmOK() {
        String password = mEdPassword.getText().toString().trim();
        // The confirmation is compared untrimmed against a trimmed password. For example, "abc "
        // in both fields gives "abc" against "abc " and fails.
        String passwordConfirm = mEdPasswordConfirm.getText().toString();
        if (passwordConfirm.equals(password)) {
            return true;
        }
        mTvWarnPasswordConfirm.setVisibility(View.VISIBLE);
        return false;
    }
}
