/*
 * Collects a phone number, a picture captcha and an SMS code. Depending on the intent extras, it
 * then does one of three things: checks the SMS code with the server, binds or unbinds a bank
 * card, or hands the code straight back to the caller. Every server request carries the service
 * string that the caller must pass in. The captcha image is fetched for the phone number, at once
 * if the caller supplies one. The server checks the typed captcha before the SMS button goes into
 * its waiting state, and the confirm menu item runs the final step. Outcomes leave through
 * setResult followed by finish, so callers read them in onActivityResult.
 */
package com.norronex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class VerifyPhoneActivity extends BaseActivity {
    /**
     * Intent extra keys: all but RETURN_SMS_CODE are read in onCreate, while RETURN_SMS_CODE is
     * only written into the result intent.
     */
    public static final String PHONE_NO = "PHONE_NO";
    public static final String RETURN_SMS_CODE = "RETURN_SMS_CODE";
    public static final String IS_NEED_VERIFY_HERE = "IS_NEED_VERIFY_HERE";
    public static final String RIGHT_BTN_TEXT = "RIGHT_BTN_TEXT";
    public static final String RETURN_VERIFY_RESULT_SERVICE = "RETURN_VERIFY_RESULT_SERVICE";
    public static final String BIND_UNBIND_INFO = "I am song bi";

    private String rightBtnText;
    private boolean isNeedVerifyHere;
    private EditText phoneEt;
    private EditText captchaEt;
    private EditText smsCodeEt;
    private Button mBtnGetCode;
    private ImageView captchaIv;
    /**
     * Replaced by a new instance on each successful captcha check, built with a 60000 ms total, a
     * 1000 ms step and the SMS button.
     */
    private TimeCount time;
    /**
     * Service name sent with the captcha fetch, the captcha check and the SMS code check; onCreate
     * refuses to run without it.
     */
    private String service;
    /**
     * Card to bind when its id is 0 or to unbind otherwise; null when the caller passed none.
     */
    private BankCardInfoResult bankCardInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_verify_phone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneEt = findViewById(R.id.phoneEt);
        captchaEt = findViewById(R.id.captchaEt);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        mBtnGetCode = findViewById(R.id.smsBtn);
        captchaIv = findViewById(R.id.captchaIv);
        isNeedVerifyHere = getIntent().getBooleanExtra(IS_NEED_VERIFY_HERE, false);
        service = getIntent().getStringExtra(RETURN_VERIFY_RESULT_SERVICE);
        // A missing or empty service fails fast with IllegalArgumentException, so no request is
        // ever sent without it.
        if (TextUtils.isEmpty(service)) {
            throw new IllegalArgumentException("service不能为空");
        }
        String phone = getIntent().getStringExtra(PHONE_NO);
        // With no phone supplied, the user types it and must refresh the captcha by hand; with one
        // supplied, the field is locked and the captcha is fetched right away.
        if (TextUtils.isEmpty(phone)) {
            phoneEt.setEnabled(true);
        } else {
            phoneEt.setEnabled(false);
            phoneEt.setText(phone);
            getCaptcha(phoneEt.getText().toString());
        }
        rightBtnText = getIntent().getStringExtra(RIGHT_BTN_TEXT);
        // Falls back to the generic confirm label when the caller gives no title for the menu
        // item.
        if (TextUtils.isEmpty(rightBtnText)) rightBtnText = getString(R.string.btn_confirm);
        bankCardInfoResult = (BankCardInfoResult) getIntent().getSerializableExtra(BIND_UNBIND_INFO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem menuItem = menu.findItem(R.id.action_confirm);
        // The title is read from rightBtnText, which onCreate sets before the menu is built.
        menuItem.setTitle(rightBtnText);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The phone format is checked before the empty-field check, so a malformed number
                // shows the wrong-phone toast rather than the missing-data one.
                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }
                if (TextUtils.isEmpty(phoneEt.getText().toString())
                        || TextUtils.isEmpty(captchaEt.getText().toString())
                        || TextUtils.isEmpty(smsCodeEt.getText().toString())) {
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                } else {
                    // Three outcomes: verify the SMS code on the server first, run a bank-card
                    // bind or unbind, or return the code to the caller unchecked.
                    if (isNeedVerifyHere) {
                        HttpCall.getApiService()
                                .verifySmsCode(phoneEt.getText().toString(), service, smsCodeEt.getText().toString())
                                .compose(RxObservableUtils.applySchedulers2())
                                .compose(bindToLifecycle())
                                .subscribe(new BaseObserver<EasyResult>(VerifyPhoneActivity.this) {
                                    @Override
                                    public void onSuccess(EasyResult result) {
                                        Intent intent = new Intent();
                                        // The result is set only inside onSuccess, so the screen
                                        // stays open unless the server accepts the code.
                                        intent.putExtra(RETURN_SMS_CODE, smsCodeEt.getText().toString());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    } else if (bankCardInfoResult != null) {
                        // An id of 0 marks a card not yet bound, which is bound immediately; any
                        // other id is an existing card, which is unbound only after the user
                        // confirms the dialog.
                        if (bankCardInfoResult.getId() == 0) {
                            bindBankCard(bankCardInfoResult, smsCodeEt.getText().toString());
                        } else {
                            new AlertDialog.Builder(VerifyPhoneActivity.this).setTitle("你确定要解绑该银行卡吗？").setMessage("如无卡将无法提现")
                                    .setNegativeButton(R.string.btn_cancel, null)
                                    .setPositiveButton(R.string.btn_confirm,
                                            (dialog, which) -> unbindBankCard(bankCardInfoResult, smsCodeEt.getText().toString())
                                    ).show();
                        }
                    } else {
                        // Neither server verification nor card data was requested, so the caller
                        // receives the raw SMS code and must check it itself.
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_SMS_CODE, smsCodeEt.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // Returning false leaves the click unconsumed, so the regular options-item
                // handling still runs after this listener.
                return false;
            }
        });
        return true;
    }

    /**
     * Validates the number locally, then asks the server for a captcha for this mobile and service
     * and loads the returned picture URL into captchaIv through the shared ImageLoader.
     */
    private void getCaptcha(String mobile) {
        if (!VerificationUtil.isMobileNO(mobile)) {
            ToastUtil.toast(R.string.toast_wrong_phone);
        } else {
            // Focus moves to the captcha field before the request starts, ready for typing once
            // the image shows.
            captchaEt.requestFocus();
            CaptchaParam param = new CaptchaParam();
            param.setMobile(mobile);
            param.setService(service);
            HttpCall.getApiService().getCaptcha(param)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<CaptchaResult>(null) {
                        @Override
                        public void onSuccess(CaptchaResult captchaResult) {
                            ImageLoader.getInstance().displayImage(captchaResult.getPicUrl(), captchaIv);
                        }
                    });
        }
    }

    /**
     * Fetches a fresh captcha image for whatever number is currently in the phone field, locked or
     * typed.
     */
    public void onRefreshCaptcha(View view) {
        getCaptcha(phoneEt.getText().toString());
    }

    /**
     * Sends phone, service and the typed captcha to the server for checking. Only a successful
     * check starts the SMS button wait; an empty captcha is caught locally and focus returns to
     * that field.
     */
    public void onGetSMSCode(View view) {
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
        } else {
            if (TextUtils.isEmpty(captchaEt.getText().toString())) {
                ToastUtil.toast(getString(R.string.toast_pls_input_captcha));
                captchaEt.requestFocus();
            } else {
                smsCodeEt.requestFocus();
                CaptchaParam param = new CaptchaParam();
                param.setMobile(phoneEt.getText().toString());
                param.setService(service);
                param.setPicCode(captchaEt.getText().toString());
                HttpCall.getApiService().verifyCaptcha(param)
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<CaptchaResult>(this) {
                            @Override
                            public void onSuccess(CaptchaResult captchaResult) {
                                //设置点击后的展示效果
                                setGetSmsBtnWait();
                            }
                        });
            }
        }
    }

    /**
     * The button is made unclickable before the countdown starts, so repeated taps during the wait
     * send no further captcha checks.
     */
    private void setGetSmsBtnWait() {//点击获取验证码以后等待60秒再重新获取验证码
        mBtnGetCode.setClickable(false);
        time = new TimeCount(60000, 1000, mBtnGetCode);
        time.start();
    }

    /**
     * Binds using the mobile number, bank name and card number carried by the passed card,
     * together with the typed SMS code.
     */
    private void bindBankCard(BankCardInfoResult bankCardInfoResult, String smsCode) {
        HttpCall.getApiService()
                .bindBankCard(bankCardInfoResult.getMobile(), smsCode, bankCardInfoResult.getBankName(), bankCardInfoResult.getBankCardNo())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        // The dialog is not cancelable, so the result is set only when the user
                        // presses its confirm button.
                        new AlertDialog.Builder(VerifyPhoneActivity.this).setTitle("银行卡绑定成功")
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm,
                                        (dialog, which) -> {
                                            Intent data = new Intent();
                                            // The caller receives RESULT_OK with
                                            // RETURN_STATUS_CODE 999, the same value the unbind
                                            // path sends.
                                            data.putExtra("RETURN_STATUS_CODE", 999);
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                ).show();
                    }
                });
    }

    private void unbindBankCard(BankCardInfoResult bankCardInfoResult, String smsCode) {
        // Unbinding identifies the card by its id rather than its card number, alongside the
        // card's mobile number and the typed SMS code.
        HttpCall.getApiService().unbindBankCard(bankCardInfoResult.getMobile(), smsCode, bankCardInfoResult.getId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        new AlertDialog.Builder(VerifyPhoneActivity.this).setTitle("银行卡解绑成功")
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm,
                                        (dialog, which) -> {
                                            Intent data = new Intent();
                                            data.putExtra("RETURN_STATUS_CODE", 999);
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                ).show();
                    }
                });
    }

}
