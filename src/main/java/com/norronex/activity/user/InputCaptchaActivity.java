/*
 * Shows a picture captcha from the server for the new phone number and, once four characters are
 * typed, asks the server to send an SMS code to that number with the captcha attached. onCreate
 * requires the NEW_PHONE_NO extra, loads the first image through getCaptcha and installs the
 * watcher that triggers sendSmsCode. On success the activity hands RESULT_OK back to its caller
 * and closes. On failure it loads a new image so the next attempt is made against a fresh captcha.
 */
package com.norronex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class InputCaptchaActivity extends BaseActivity {
    /**
     * Intent extra key; the caller must put the target mobile number under it, otherwise onCreate
     * throws.
     */
    public static final String NEW_PHONE_NO = "NEW_PHONE_NO";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.captchaIv)
    ImageView captchaIv;
    @BindView(R.id.captchaEt)
    EditText captchaEt;

    private String newPhone;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_captcha);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // A missing extra aborts creation with IllegalArgumentException before any request is
        // made, so sendSmsCode and getCaptcha never see a null mobile.
        newPhone = getIntent().getStringExtra(NEW_PHONE_NO);
        if (newPhone == null) {
            throw new IllegalArgumentException("手机号参数不能为空");
        }
        getCaptcha();
        captchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit automatically once the 4-character captcha is entered
                if (s.length() == 4) {
                    sendSmsCode();
                }
            }
        });
    }

    @Override
    public void onBack(View view) {
        // If an InputPhoneActivity is already in the back stack, CLEAR_TOP removes the screens
        // above it, this one included.
        Intent intent = new Intent(this, InputPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void sendSmsCode() {
        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(newPhone);
        captchaParam.setPicCode(captchaEt.getText().toString());
        captchaParam.setService("update_norronex_mobile");
        // Sends the same mobile and service as getCaptcha, plus the text the user typed.
        HttpCall.getGalaxyApiService().sendSmsCode(captchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        // InputSmsCodeActivity.onActivityResult checks for RESULT_OK before it
                        // restarts its countdown.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer's handling runs first. Only code 701 clears the typed
                        // text, and every failure, 701 included, still requests a new image.
                        super.onFailure(code, msg);
                        if (code == 701) {
                            captchaEt.setText("");
                        }
                        getCaptcha();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getCaptcha() {
        CaptchaParam getCaptchaParam = new CaptchaParam();
        getCaptchaParam.setMobile(newPhone);
        getCaptchaParam.setService("update_norronex_mobile");
        HttpCall.getGalaxyApiService().getCaptcha(getCaptchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult result) {
                        // Only the image URL from the result is used; ImageLoader loads it into
                        // captchaIv asynchronously.
                        ImageLoader.getInstance().displayImage(result.getPicUrl(), captchaIv);
                    }
                });
    }

    /**
     * Click handler that reissues getCaptcha and leaves the typed text as it is.
     */
    public void onRefreshCaptcha(View view) {
        getCaptcha();
    }
}
