/*
 * Verifies the logged-in user's phone with an SMS code before opening CancelAccountSubmitActivity.
 * onCreate shows the stored username as the target number and calls sendSmsCode right away. A
 * successful send calls setGetSmsBtnWait, which makes the resend button unclickable and starts a
 * 60-second TimeCount; that timer's onFinish makes the button usable again. When every box of the
 * SeparatedEditText is filled, checkSmsCode posts the digits. Success forwards the "code" extra
 * from the launching Intent to the next screen, and a 500 failure marks the entry as wrong.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kenny.separatededittext.SeparatedEditText;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CheckSMSCodeParams;
import com.norronex.retrofit.param.GetSMSCodeParams;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

public class InputSmsCodeWhenACActivity extends BaseActivity {
    public static final String NEW_PHONE_NO = "NEW_PHONE_NO";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nowPhoneTv)
    TextView nowPhoneTv;
    @BindView(R.id.codeEt)
    SeparatedEditText codeEt;
    @BindView(R.id.smsCodeBtn)
    TextView smsCodeBtn;
    @BindView(R.id.error_tips)
    TextView errorTips;

    /**
     * Countdown for the resend button, assigned in setGetSmsBtnWait after a successful send and
     * restarted in onActivityResult.
     */
    private TimeCount time;

    private static final int CAPTCHA_REQUEST_CODE = 666;
    /**
     * The "code" extra from the launching Intent, passed on unchanged after verification; it is
     * null if the launcher did not supply it.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_sms_code_when_ac);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.close);

        code = getIntent().getStringExtra("code");
        // The stored username serves as the mobile number. It is shown here through the
        // hint_sent_phone format and is also sent in both requests.
        nowPhoneTv.setText(String.format(getString(R.string.hint_sent_phone), SharedPreferenceDao.getInstance(mContext).getSafe("username")));
        // A code is requested as soon as the screen opens, so the countdown starts without a tap.
        sendSmsCode();

        // Resending hides any earlier error tip; setGetSmsBtnWait makes this button unclickable
        // while the countdown runs.
        smsCodeBtn.setOnClickListener(view -> {
            sendSmsCode();
            errorTips.setVisibility(View.INVISIBLE);
        });

        // textCompleted fires once the separated input is full, which triggers verification
        // without a submit button; textChanged does nothing.
        codeEt.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textCompleted(CharSequence inputContent) {
                checkSmsCode();
            }

            @Override
            public void textChanged(CharSequence inputContent) {
            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void checkSmsCode() {
        CheckSMSCodeParams params = new CheckSMSCodeParams();
        params.mobile = SharedPreferenceDao.getInstance(mContext).getSafe("username");
        params.verificationCode = codeEt.getText().toString();
        // The Boolean in the result is not inspected, so any response routed to onSuccess opens
        // the next screen.
        HttpCall.getGalaxyApiService().checkSMSCodeWhenAC(params).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {
            @Override
            protected void onSuccess(HttpResultNew<Boolean> result) {
                Intent intent = new Intent(InputSmsCodeWhenACActivity.this, CancelAccountSubmitActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }

            @Override
            protected void onFail(Throwable e) {
                // Only code 500 counts as a wrong code: it shows the input's error state and the
                // tip. Any other failure leaves the screen unchanged.
                ApiException exception = (ApiException) e;
                if (exception.getCode() == 500) {
                    codeEt.showError();
                    errorTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        GetSMSCodeParams params = new GetSMSCodeParams();
        params.mobile = SharedPreferenceDao.getInstance(mContext).getSafe("username");
        HttpCall.getGalaxyApiService().getSMSCodeWhenAC(params).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {
            @Override
            protected void onSuccess(HttpResultNew<Boolean> result) {
                setGetSmsBtnWait();
            }

            // Failed sends are ignored, so the button stays clickable and no countdown starts.
            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for CAPTCHA_REQUEST_CODE has an effect. Cancelling and then starting
        // again resets a running timer to its full duration.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAPTCHA_REQUEST_CODE:
                LogUtil.d(TAG, "666");
                time.cancel();
                time.start();
                break;
        }
    }

    private void setGetSmsBtnWait() {
        smsCodeBtn.setClickable(false);
        // Example: 60 gives 60000 ms in total, ticking every 1000 ms.
        int sec = 60;
        time = new TimeCount(sec * 1000, 1000);
        time.start();
    }

    /**
     * Sends a new code in the same way as the button listener. It takes a View so that it fits a
     * click-handler signature.
     */
    public void onGetSMSCode(View view) {
        sendSmsCode();
    }


    /**
     * An inner class, so its callbacks can reach smsCodeBtn and the activity's resources. It
     * changes only the button's text, colour and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the green "re-get" label and makes the button clickable again, which undoes
            // setGetSmsBtnWait.
            smsCodeBtn.setText(getString(R.string.btn_re_get_code));
            smsCodeBtn.setTextColor(ContextCompat.getColor(InputSmsCodeWhenACActivity.this, R.color.common_green));
            smsCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division shows whole seconds remaining, in grey. For example, 42500 ms left
            // displays 42.
            smsCodeBtn.setText(String.format(getString(R.string.btn_pls_wait), millisUntilFinished / 1000));
            smsCodeBtn.setTextColor(ContextCompat.getColor(InputSmsCodeWhenACActivity.this, R.color.common_gray));
        }
    }
}
