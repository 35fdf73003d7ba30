/*
 * Sends an SMS verification code to the new phone number and submits the change once six digits
 * are typed. onCreate requires NEW_PHONE_NO, shows the number and sends the first code at once;
 * sending also starts a 60-second countdown that keeps the resend button unclickable. If the
 * server asks for a picture captcha, InputCaptchaActivity opens for a result. That screen sends
 * the SMS itself, so on RESULT_OK only the countdown restarts here. A successful change returns to
 * AccountDeviceActivity with the new number and records analytics.
 */
package com.norronex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.param.ChangePhoneParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.HashMap;

public class InputSmsCodeActivity extends BaseActivity {
    /**
     * Request code that ties onActivityResult to the captcha screen opened from sendSmsCode.
     */
    private static final int CAPTCHA_REQUEST_CODE = 666;
    /**
     * Intent extra key. InputPhoneActivity fills it, and after a successful change the same key
     * hands the number to AccountDeviceActivity.
     */
    public static final String NEW_PHONE_NO = "NEW_PHONE_NO";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nowPhoneTv)
    TextView nowPhoneTv;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.smsCodeBtn)
    TextView smsCodeBtn;

    private String newPhone;
    /**
     * Countdown that drives the resend button. It is replaced each time sendSmsCode runs and
     * restarted after the captcha screen returns.
     */
    private TimeCount time;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_sms_code);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        newPhone = getIntent().getStringExtra(NEW_PHONE_NO);
        if (newPhone == null) {
            throw new IllegalArgumentException("手机号参数不能为空");
        }
        // hint_sent_phone is a format string whose placeholder receives the number.
        nowPhoneTv.setText(String.format(getString(R.string.hint_sent_phone), newPhone));

        sendSmsCode();
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit automatically once the 6-digit code is entered
                if (s.length() == 6) {
                    putChangePhone();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendSmsCode() {
        // The countdown starts before the request, so the button stays locked even if the send
        // fails.
        setGetSmsBtnWait();
        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(newPhone);
        captchaParam.setService("update_norronex_mobile");
        HttpCall.getGalaxyApiService().sendSmsCode(captchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult result) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 700 means a picture captcha has to be entered first
                        if (code == 700) {
                            // The captcha screen repeats the send with the same mobile and
                            // service, plus the picture code the user types.
                            Intent intent = new Intent(InputSmsCodeActivity.this, InputCaptchaActivity.class)
                                    .putExtra(InputCaptchaActivity.NEW_PHONE_NO, newPhone);
                            startActivityForResult(intent, CAPTCHA_REQUEST_CODE);
                        } else {
                            super.onFailure(code, msg);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void putChangePhone() {
        ChangePhoneParam changePhoneParam = new ChangePhoneParam();
        changePhoneParam.setMobile(newPhone);
        // The code is read at submission time and goes with the same mobile it was sent to.
        changePhoneParam.setVerifyCode(codeEt.getText().toString());
        HttpCall.getGalaxyApiService().changePhone(changePhoneParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        HashMap<String, Object> valueHashMap = new HashMap<>();
                        valueHashMap.put("is_success", true);
                        MobclickAgent.onEventObject(InputSmsCodeActivity.this, "change_phone_result", valueHashMap);
                        ToastUtil.toastSuccess("更换成功");
                        Intent intent = new Intent(InputSmsCodeActivity.this, AccountDeviceActivity.class);
                        intent.putExtra(NEW_PHONE_NO, newPhone);
                        // CLEAR_TOP removes the phone-change screens above an
                        // AccountDeviceActivity already in the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base handling runs first. Then one event with is_success false and a
                        // second with fail_reason are sent under the same id, as on the password
                        // screen.
                        super.onFailure(code, msg);
                        HashMap<String, Object> valueHashMap = new HashMap<>();
                        valueHashMap.put("is_success", false);
                        MobclickAgent.onEventObject(InputSmsCodeActivity.this, "change_phone_result", valueHashMap);
                        HashMap<String, Object> reasonHashMap = new HashMap<>();
                        reasonHashMap.put("fail_reason", msg + "");
                        MobclickAgent.onEventObject(InputSmsCodeActivity.this, "change_phone_result", reasonHashMap);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and leaves the running countdown as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAPTCHA_REQUEST_CODE) {
            LogUtil.d(TAG, "666");
            // time was set by setGetSmsBtnWait at the start of sendSmsCode, the only place that
            // opens the captcha screen. Cancel followed by start restarts the full 60 seconds,
            // counted from the SMS the captcha screen triggered.
            time.cancel();
            time.start();
        }
    }

    private void setGetSmsBtnWait() {
        smsCodeBtn.setClickable(false);
        // 60000 ms in total with a tick every 1000 ms. onTick updates the label each second until
        // onFinish unlocks the button.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * Click handler of the resend button. The button responds again only after onFinish makes it
     * clickable.
     */
    public void onGetSMSCode(View view) {
        sendSmsCode();
    }

    /**
     * An inner, non-static class, so its callbacks can reach smsCodeBtn and the resources of the
     * enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeBtn.setText(getString(R.string.btn_re_get_code));
            smsCodeBtn.setTextColor(ContextCompat.getColor(InputSmsCodeActivity.this, R.color.common_green));
            smsCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so a tick with 45300 ms left shows 45.
            smsCodeBtn.setText(String.format(getString(R.string.btn_pls_wait),
                    millisUntilFinished / 1000));
            smsCodeBtn.setTextColor(ContextCompat.getColor(InputSmsCodeActivity.this, R.color.common_gray));
        }
    }

}
