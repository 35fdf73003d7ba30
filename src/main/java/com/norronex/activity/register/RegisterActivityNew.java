/*
 * Collects the phone number and password for a new account and checks them through an image
 * captcha and an SMS code before handing both to RegisterIDActivity. When the phone field loses
 * focus, checkMobile runs, and it loads a captcha image only if the number is not registered yet.
 * Asking for an SMS code first verifies the typed captcha on the server, then locks the button for
 * a 60-second countdown. The final button validates every field in order and then verifies the SMS
 * code. All three server steps send the same "create_staff" service name.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.wallet.TimeCountTransparent;
import com.norronex.entity.register.CheckMobile;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

@Deprecated
public class RegisterActivityNew extends BaseActivity {
    /**
     * Intent extra keys for passing the mobile number and password to RegisterIDActivity, which
     * reads the same literal strings.
     */
    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";
    private EditText phoneEt;
    private EditText passwordEt;
    private EditText captchaEt;
    private EditText smsCodeEt;
    private ImageView captchaIv;
    private CheckBox agreeCb;
    private TextView mBtnGetCode;
    /**
     * Countdown behind the SMS button's wait state; each successful captcha check replaces it with
     * a new instance.
     */
    private TimeCountTransparent time;
    private CheckBox visibleCb;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneEt = findViewById(R.id.phoneEt);
        passwordEt = findViewById(R.id.passwordEt);
        captchaEt = findViewById(R.id.captchaEt);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        captchaIv = findViewById(R.id.captchaIv);
        mBtnGetCode = findViewById(R.id.smsBtn);
        agreeCb = findViewById(R.id.agreeCb);
        visibleCb = findViewById(R.id.visibleCb);
        findViewById(com.valletra.R.id.scrollView).setOnTouchListener(this);

        visibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows as plain text; after the swap the cursor is
                // moved back to the end of the text.
                passwordEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                passwordEt.setSelection(passwordEt.getText().length());
            }
        });
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs the check each time the field loses focus, so editing the number and
                // leaving the field loads a captcha for the new number.
                if (!hasFocus) {
                    checkMobile(phoneEt.getText().toString());
                }
            }
        });

    }

    @Override
    public void onRightBtnClick(View v) {
        // Checks run in this order and stop at the first failure, each with its own toast:
        // agreement, phone format, password format, captcha present, SMS code present. Only after
        // all pass is the SMS code sent to the server.
        if (!agreeCb.isChecked()) {
            ToastUtil.toast("请先同意助英台服务协议");
            return;
        }
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        if (!VerificationUtil.isPasswordFormat(passwordEt.getText().toString())) {
            ToastUtil.toast(R.string.warn_password_format_wrong);
            return;
        }
        if (TextUtils.isEmpty(captchaEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_pls_input_captcha);
            return;
        }
        if (TextUtils.isEmpty(smsCodeEt.getText().toString())) {
            ToastUtil.toast(R.string.warn_input_sms_code);
            return;
        }
        verifySmsCode();
    }

    private void verifySmsCode() {
        HttpCall.getGalaxyApiService()
                .verifySmsCode(phoneEt.getText().toString(), "create_staff", smsCodeEt.getText().toString())
                .compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // On success the phone number and password are carried forward as typed;
                        // the register call is made later, in RegisterIDActivity.
                        Intent intent = new Intent(RegisterActivityNew.this, RegisterIDActivity.class);
                        intent.putExtra(MOBILE, phoneEt.getText().toString());
                        intent.putExtra(PASSWORD, passwordEt.getText().toString());
                        startActivity(intent);
                    }
                });
    }

    private void checkMobile(final String mobile) {
        // Validates the field text rather than the parameter; both hold the same value here
        // because the only caller passes phoneEt's text.
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        HttpCall.getApiService().checkMobile(mobile)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CheckMobile>(RegisterActivityNew.this) {
                    @Override
                    public void onSuccess(CheckMobile checkMobile) {
                        // A registered number ends the flow with a toast and no captcha; only an
                        // unregistered number gets a captcha image.
                        if (checkMobile.isRegistered()) {
                            ToastUtil.toast("该手机号已注册，请返回登录");
                        } else {
                            getCaptcha(mobile);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.toast(message);
                    }
                });
    }

    private void getCaptcha(String mobile) {
        if (!VerificationUtil.isMobileNO(mobile)) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        CaptchaParam param = new CaptchaParam();
        param.setMobile(mobile);
        param.setService("create_staff");
        HttpCall.getGalaxyApiService().getCaptcha(param).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(RegisterActivityNew.this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        // The captcha arrives as an image URL and is loaded into captchaIv; the
                        // refresh handler calls this again with the current phone text.
                        ImageLoader.getInstance().displayImage(captchaResult.getPicUrl(), captchaIv);
                    }
                });
    }

    public void onRefreshCaptcha(View view) {
        getCaptcha(phoneEt.getText().toString());
    }

    public void onGetSMSCode(View view) {
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        // An empty captcha moves focus to the captcha field and stops. Otherwise focus moves ahead
        // to the SMS code field before the request is sent.
        if (TextUtils.isEmpty(captchaEt.getText().toString())) {
            ToastUtil.toast(getString(R.string.toast_pls_input_captcha));
            captchaEt.requestFocus();
            return;
        } else {
            smsCodeEt.requestFocus();
        }

        CaptchaParam param = new CaptchaParam();
        param.setMobile(phoneEt.getText().toString());
        param.setService("create_staff");
        // The typed captcha is checked on the server first, and the countdown starts only on
        // success, so a rejected captcha leaves the button usable.
        param.setPicCode(captchaEt.getText().toString());
        HttpCall.getGalaxyApiService().verifyCaptcha(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        setGetSmsBtnWait();
                    }
                });
    }

    private void setGetSmsBtnWait() {
        mBtnGetCode.setClickable(false);
        // 60,000 ms in total with 1,000 ms ticks, about 60 updates on mBtnGetCode; the button is
        // made unclickable first so it cannot be tapped again during the wait.
        time = new TimeCountTransparent(60 * 1000L, 1000L, mBtnGetCode);
        time.start();
    }

    public void onAgreement(View view) {
        gotoWeb(getString(R.string.title_agreement), "https://agreement.example/service-protocol.html");
    }
}
