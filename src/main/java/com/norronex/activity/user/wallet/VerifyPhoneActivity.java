/*
 * Collects a phone number, an image captcha and an SMS code, then either verifies the SMS code on
 * the server, binds or unbinds a bank card, or hands the code back to the caller. Launch extras
 * pick the mode: the verify flag, a required service tag sent with every captcha and SMS request,
 * the confirm menu title, an optional card and an optional fixed phone number. The steps run in
 * order: the captcha image is loaded, onGetSMSCode checks the typed captcha and locks the SMS
 * button on success, then the confirm menu item submits. Every successful path ends with
 * setResult(RESULT_OK) and finish, carrying either the SMS code under RETURN_SMS_CODE or
 * RETURN_STATUS_CODE after a card operation.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.wallet.BankCardInfoResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.norronex.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

/**
 * 需要在Intent中携带一些参数才能启动：
 * 参数1可选，默认为false，为true时在此Activity校验短信验证码<br />
 * 参数2必须要，对应校验验证码的拦截标识
 * 参数3可选，用于表示按钮右上角的文字，不传默认为{@link R.string#btn_confirm}
 * 参数4可选 绑定或解绑银行卡时，传入该银行卡的实体类
 * 参数5可选 对外暴露的手机号
 */

public class VerifyPhoneActivity extends BaseActivity {
    /**
     * true：此Activity需要校验验证码，false：此Activity不需要验证验证码，验证码由其他Activity验证，
     * 本Activity将该code直接放于返回结果的intent中交由下个Activity处理
     */
    public static final String IS_NEED_VERIFY_HERE = "IS_NEED_VERIFY_HERE";
    // 验证服务拦截标识
    public static final String RETURN_VERIFY_RESULT_SERVICE = "RETURN_VERIFY_RESULT_SERVICE";
    /**
     * 返回界面的Result中携带的短信验证码
     */
    public static final String RETURN_SMS_CODE = "RETURN_SMS_CODE";
    /**
     * 界面右上角文字，默认为{@link R.string#btn_confirm}
     */
    public static final String RIGHT_BTN_TEXT = "RIGHT_BTN_TEXT";
    // 对外暴露手机号文本
    public static final String PHONE_NO = "PHONE_NO";
    // 该银行实体类
    public static final String BIND_UNBIND_INFO = "I am card info";

    private Button mBtnGetCode;
    private EditText phoneEt, captchaEt, smsCodeEt;
    private ImageView captchaIv;
    /**
     * Required tag from the launching intent; sent with the captcha fetch, the captcha check and
     * the SMS verification.
     */
    private String service;
    /**
     * Read once in onCreate, defaulting to false; the confirm handler uses it to choose between
     * server-side SMS verification and the card or hand-back branch.
     */
    private boolean isNeedVerifyHere;
    /**
     * Set in onCreate before onCreateOptionsMenu reads it; falls back to btn_confirm when the
     * extra is missing or empty.
     */
    private String rightBtnText;
    /**
     * Null when the caller passed no card. An id of 0 means bind, and any other id means unbind
     * after a confirm dialog.
     */
    private BankCardInfoResult bankCardInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_verify_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        phoneEt = findViewById(R.id.phoneEt);
        captchaEt = findViewById(R.id.captchaEt);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        mBtnGetCode = findViewById(R.id.smsBtn);
        captchaIv = findViewById(R.id.captchaIv);

        isNeedVerifyHere = getIntent().getBooleanExtra(IS_NEED_VERIFY_HERE, false);

        service = getIntent().getStringExtra(RETURN_VERIFY_RESULT_SERVICE);
        // A missing or empty service throws IllegalArgumentException inside onCreate, so the
        // screen cannot open without it.
        if (TextUtils.isEmpty(service)) {
            throw new IllegalArgumentException("service不能为空");
        }

        //传入手机号时不可修改，并直接获取图形验证码
        String phoneNo = getIntent().getStringExtra(PHONE_NO);
        // With no passed number the field stays editable and the captcha is fetched only through
        // onRefreshCaptcha; a passed number locks the field and fetches the captcha at once.
        if (TextUtils.isEmpty(phoneNo)) {
            phoneEt.setEnabled(true);
        } else {
            phoneEt.setEnabled(false);
            phoneEt.setText(phoneNo);
            // Reads the number back from the field; if it fails isMobileNO, getCaptcha only shows
            // a toast and no image is requested.
            getCaptcha(phoneEt.getText().toString());
        }

        rightBtnText = getIntent().getStringExtra(RIGHT_BTN_TEXT);
        if (TextUtils.isEmpty(rightBtnText)) {
            rightBtnText = getString(R.string.btn_confirm);
        }

        // Null when the extra is absent, which sends a non-verifying confirm straight to the
        // hand-back branch.
        bankCardInfoResult = (BankCardInfoResult) getIntent().getSerializableExtra(BIND_UNBIND_INFO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        final MenuItem confirmMenuItem = menu.findItem(R.id.action_confirm);
        confirmMenuItem.setTitle(rightBtnText);
        confirmMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The phone format is checked on every confirm, including when the field was
                // locked with a passed number.
                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }

                // All three fields must be filled, even on branches that send only the SMS code
                // onward.
                if (TextUtils.isEmpty(phoneEt.getText().toString()) || TextUtils.isEmpty(captchaEt.getText().toString()) || TextUtils.isEmpty(smsCodeEt.getText().toString())) {
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                    return false;
                }

                if (isNeedVerifyHere) {
                    // Sends phone, service and SMS code; only the success callback returns a
                    // result, so the screen stays open otherwise.
                    HttpCall.getGalaxyApiService().verifySmsCode(phoneEt.getText().toString(), service, smsCodeEt.getText().toString())
                            .compose(RxObservableUtils.applySchedulers2())
                            .compose(bindToLifecycle())
                            .subscribe(new BaseObserver<EasyResult>(VerifyPhoneActivity.this) {
                                @Override
                                public void onSuccess(EasyResult easyResult) {
                                    Intent intent = new Intent();
                                    // The code is still returned after verification here, under
                                    // the same RETURN_SMS_CODE key as the hand-back branch.
                                    intent.putExtra(RETURN_SMS_CODE, smsCodeEt.getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                } else {  // 银行卡绑定或解绑
                    if (bankCardInfoResult != null) {
                        // Example: a card with id 0 is bound straight away; a card with id 12
                        // first shows a confirm dialog and is unbound only on its positive button.
                        if (bankCardInfoResult.getId() == 0)
                            bindBankCard(bankCardInfoResult, smsCodeEt.getText().toString());
                        else
                            new CommonDialog(VerifyPhoneActivity.this)
                                    .setTitle("你确定要解绑该银行卡吗？")
                                    .setMessage("如无卡将无法提现")
                                    .setNegtive("取消")
                                    .setPositive("确定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Reads the SMS field when the button is pressed, not
                                            // when the dialog was built; the negative button does
                                            // nothing and leaves the screen open.
                                            unbindBankCard(bankCardInfoResult, smsCodeEt.getText().toString());
                                        }

                                        @Override
                                        public void onNegtiveClick() { }
                                    })
                                    .show();
                    } else {
                        // No card and no local check: the unverified code is returned for the
                        // caller to check.
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_SMS_CODE, smsCodeEt.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // Returning false leaves the click unconsumed, so normal menu dispatch such as
                // onOptionsItemSelected still runs after this handler.
                return false;
            }
        });
        return true;
    }

    /**
     * Validates the phone, moves focus to the captcha field, then asks the server for a captcha
     * for this phone and service and loads the returned picture URL into captchaIv with
     * ImageLoader.
     */
    private void getCaptcha(final String phone) {
        if (!VerificationUtil.isMobileNO(phone)) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        captchaEt.requestFocus();
        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(phone);
        captchaParam.setService(service);
        HttpCall.getGalaxyApiService().getCaptcha(captchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        ImageLoader.getInstance().displayImage(captchaResult.getPicUrl(), captchaIv);
                    }
                });
    }

    /**
     * Takes a View so it matches the XML onClick handler signature; it re-fetches the captcha for
     * whatever phone is typed now.
     */
    public void onRefreshCaptcha(View view) {
        getCaptcha(phoneEt.getText().toString());
    }

    /**
     * Checks the phone format and a non-empty captcha locally, then sends phone, service and
     * picture code to verifyCaptcha; the SMS button is locked only on a successful reply.
     */
    public void onGetSMSCode(View view) {
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        if (TextUtils.isEmpty(captchaEt.getText().toString())) {
            ToastUtil.toast(getString(R.string.toast_pls_input_captcha));
            captchaEt.requestFocus();
            return;
        }
        // Focus moves to the SMS field before the request returns, so it does so even if the
        // captcha check later fails.
        smsCodeEt.requestFocus();

        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(phoneEt.getText().toString());
        captchaParam.setService(service);
        captchaParam.setPicCode(captchaEt.getText().toString());
        HttpCall.getGalaxyApiService().verifyCaptcha(captchaParam).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult result) {
                        setGetSmsBtnWait();
                    }
                });
    }

    /**
     * Holds the latest TimeCount; each successful captcha check replaces it with a new one.
     */
    private TimeCount time;

    private void setGetSmsBtnWait() {
        // The button stops taking clicks before TimeCount is built with it, 60000 and 1000, and
        // started.
        mBtnGetCode.setClickable(false);
        time = new TimeCount(60000, 1000, mBtnGetCode);
        time.start();
    }

    private void bindBankCard(final BankCardInfoResult bankCardInfoResult, final String smsCode) {
        // Uses the card's own mobile, bank name and card number together with the SMS code, not
        // the phone typed on this screen.
        HttpCall.getApiService().bindBankCard(bankCardInfoResult.getMobile(), smsCode, bankCardInfoResult.getBankName(), bankCardInfoResult.getBankCardNo())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        // Single-button dialog; only its positive button finishes the screen with
                        // RESULT_OK and RETURN_STATUS_CODE set to 999.
                        new CommonDialog(VerifyPhoneActivity.this)
                                .setTitle("银行卡绑定成功")
                                .setSingle(true)
                                .setPositive("确定")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("RETURN_STATUS_CODE", 999);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onNegtiveClick() { }
                                })
                                .show();
                    }
                });
    }

    private void unbindBankCard(final BankCardInfoResult bankCardInfoResult, final String smsCode) {
        // Unbind sends the card's mobile, the SMS code and the card id; the id here is never 0, as
        // the confirm handler routes id 0 to binding.
        HttpCall.getApiService().unbindBankCard(bankCardInfoResult.getMobile(), smsCode, bankCardInfoResult.getId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Ends the same way as binding: RESULT_OK with RETURN_STATUS_CODE 999,
                        // once the dialog's button is pressed.
                        new CommonDialog(VerifyPhoneActivity.this)
                                .setTitle("银行卡解绑成功")
                                .setSingle(true)
                                .setPositive("确定")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("RETURN_STATUS_CODE", 999);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onNegtiveClick() { }
                                })
                                .show();
                    }
                });
    }
}
