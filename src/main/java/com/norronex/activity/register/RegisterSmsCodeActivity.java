/*
 * Drives the phone step of sign-up. The phone field is checked locally first, then a server check
 * decides whether an SMS code is requested, after which a 60-second countdown locks the get-code
 * button. The right button checks both fields and posts the code for verification, and only an
 * accepted code opens the next screen. All three requests use this activity as their response
 * handler, so replies come back through onHttpSuc or onHttpFail keyed by request id, and each
 * request shows the inherited dialog before it is sent.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.CheckPhoneParam;
import com.norronex.http.param.CheckSmsCodeParam;
import com.norronex.http.param.FetchSmsCodeJsonParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

/**
 * First registration step: the phone number is checked, an SMS code is fetched and verified, then
 * RegisterActivity opens with the number. Request ids CHECK_PHONE_ID (phone check), POST_FETCH_SMS_CODE_ID (send code) and
 * POST_CHECK_SMS_CODE_ID (verify code) route the replies in onHttpSuc and onHttpFail.
 */
public class RegisterSmsCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdPhone, mEdCode;
    private Button mBtnGetCode;
    /**
     * mTvWarnPhone has its text swapped for each kind of failure, while mTvWarnCode is only shown
     * or hidden and keeps the text from its layout.
     */
    private TextView mTvWarnPhone, mTvWarnCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist_sms_code);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mBtnGetCode = (Button) findViewById(R.id.btn_getCode);
        mTvWarnPhone = (TextView) findViewById(R.id.tv_error_warn);
        mTvWarnCode = (TextView) findViewById(R.id.tv_error_warn_code);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        // Both warnings start hidden and are shown only by a failed check or a server reply.
        mTvWarnPhone.setVisibility(View.GONE);
        mTvWarnCode.setVisibility(View.GONE);
        // Only the get-code button uses this activity as its click listener; the title-bar button
        // set below is handled by the onRightBtnClick override.
        mBtnGetCode.setOnClickListener(this);
        setRightBtnText(getString(R.string.str_next));
        setTitle(getString(R.string.register));

    }


    /**
     * Returns whether VerificationUtil accepts the trimmed phone. On rejection it also shows the
     * format warning, so callers run hideWarns first to clear warnings from an earlier attempt.
     */
    private boolean isPhoneOK() {
        String phone = getPhone();
        if (VerificationUtil.isMobileNO(phone)) {
            return true;
        } else {
            mTvWarnPhone.setVisibility(View.VISIBLE);
            mTvWarnPhone.setText(R.string.warn_mobile_format_error);
        }
        return false;
    }

    /**
     * Only checks that the trimmed code is not empty; whether the code is right is decided by the
     * verify request.
     */
    private boolean isCodeOK() {
        String code = mEdCode.getText().toString().trim();
        if(!TextUtils.isEmpty(code)){
            return true;
        }else{
            mTvWarnCode.setVisibility(View.VISIBLE);
        }

        return false;
    }



    /**
     * Called at the start of both click handlers so that only warnings from the current attempt
     * stay visible.
     */
    private void hideWarns() {
        mTvWarnPhone.setVisibility(View.GONE);
        mTvWarnCode.setVisibility(View.GONE);
    }

    private String getPhone() {
        return mEdPhone.getText().toString().trim();
    }

    /**
     * Sends a GET tagged CHECK_PHONE_ID. The reply's code, handled in onHttpSuc or onHttpFail,
     * decides whether an SMS code is requested.
     */
    public void requestCheckPhone() {
        dialog.show();
        String phone = getPhone();
        CheckPhoneParam param = new CheckPhoneParam();
        param.setRequestId(HttpApiConfig.CHECK_PHONE_ID);
        param.setMobile(phone);
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Posts phone, code and service "create_staff" to the verify path. requestSmsCode uses the
     * same service value when it asks for the code.
     */
    public void requestCheckCode() {
        dialog.show();
        String code = mEdCode.getText().toString();
        String phone = getPhone();
        CheckSmsCodeParam param = new CheckSmsCodeParam();
        param.setRequestId(HttpApiConfig.POST_CHECK_SMS_CODE_ID);
        param.setMobile(phone);
        param.setCode(code);
        param.setService("create_staff");
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/captcha/verify", param, handler);
    }


    /**
     * Blocks taps on the get-code button until TimeCount.onFinish makes it clickable again. Each
     * call replaces the timer held in time.
     */
    private void setGetSmsBtnWait() {
        mBtnGetCode.setClickable(false);
        // 60000 ms total with a 1000 ms interval, so onTick runs about once a second and the label
        // counts down from roughly 60 seconds.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // Routes each reply by the request id set on its param.
        switch (what) {
            case HttpApiConfig.POST_FETCH_SMS_CODE_ID:
                mEdCode.requestFocus();
                break;
            case HttpApiConfig.CHECK_PHONE_ID:
                Response response = (Response) obj;
                // A code of 0 shows the warn_mobile_exit warning and goes no further. Any other
                // code requests the SMS and starts the countdown.
                if (response.getCode() == 0) {
                    mTvWarnPhone.setText(R.string.warn_mobile_exit);
                    mTvWarnPhone.setVisibility(View.VISIBLE);
                } else {
                    requestSmsCode();
                    setGetSmsBtnWait();
                }
                break;
            case HttpApiConfig.POST_CHECK_SMS_CODE_ID:
                // The screen moves on only when the verify request succeeds.
                toRegister();
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // If the error body does not parse, nothing is shown for any request id.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            switch (what) {
                case HttpApiConfig.CHECK_PHONE_ID:
                    // Same branching as the success path, so a failed phone check whose code is
                    // not 0 still requests an SMS and starts the countdown.
                    if (response.getCode() == 0) {
                        mTvWarnPhone.setText(R.string.warn_mobile_exit);
                        mTvWarnPhone.setVisibility(View.VISIBLE);
                    } else {
                        requestSmsCode();
                        setGetSmsBtnWait();
                    }
                    break;

                case HttpApiConfig.POST_FETCH_SMS_CODE_ID:
                    int code = response.getCode();
                    // These server codes each show a matching phone warning; any other code goes
                    // to the base failure handling.
                    switch (code) {
                        case 231:
                            mTvWarnPhone.setVisibility(View.VISIBLE);
                            mTvWarnPhone.setText(getString(R.string.warn_multi_send));
                            break;
                        case 221:
                            mTvWarnPhone.setVisibility(View.VISIBLE);
                            mTvWarnPhone.setText(getString(R.string.warn_mobile_format_error));
                            break;
                        case 241:
                            mTvWarnPhone.setVisibility(View.VISIBLE);
                            mTvWarnPhone.setText(getString(R.string.warn_send_time_limit));
                            break;
                        case 240:
                            mTvWarnPhone.setVisibility(View.VISIBLE);
                            mTvWarnPhone.setText(getString(R.string.warn_mobile_is_empty));
                            break;
                        default:
                            super.onHttpFail(status, what, jstr);
                            break;
                    }
                    break;

                case HttpApiConfig.POST_CHECK_SMS_CODE_ID:
                    switch (response.getCode()) {
                        // 222 shows the code warning; any other code goes to the base failure
                        // handling.
                        case 222:
                            mTvWarnCode.setVisibility(View.VISIBLE);
                            break;
                        default:
                            super.onHttpFail(status, what, jstr);
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * 申请短信验证码
     */
    private void requestSmsCode() {
        // Reached only from the phone-check reply handlers, which start the countdown right after
        // this call.
        dialog.show();
        String phone = getPhone();
        FetchSmsCodeJsonParam param = new FetchSmsCodeJsonParam();
        param.setRequestId(HttpApiConfig.POST_FETCH_SMS_CODE_ID);
        param.setMobile(phone);
        param.setService("create_staff");
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/captcha/codes", param, handler);
    }


    @Override
    public void onRightBtnClick(View view) {
        hideWarns();
        // && short-circuits, so the code is checked, and its warning shown, only after the phone
        // passes.
        if (isPhoneOK() && isCodeOK()) {
            requestCheckCode();
        }
    }

    private void toRegister() {
        String phone = getPhone();
        // Checks the phone again because the field can be edited after verification. On success it
        // opens RegisterActivity with the number under the "mobile" extra, and this activity stays
        // on the back stack.
        if (!VerificationUtil.isMobileNO(phone)) {
            Toast.makeText(getApplicationContext(), getString(R.string.warn_mobile_format_error),
                    Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("mobile", phone);
            startActivity(intent);
        }
    }


    /**
     * A non-static inner class, so its callbacks can reach mBtnGetCode and getString of the
     * enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button's original label, green style and clickability
            // come back.
            mBtnGetCode.setText(getString(R.string.btn_get_code));
            mBtnGetCode.setBackgroundResource(R.drawable.selector_btn_green_style);
            mBtnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: for example 45300 ms gives 45, which is formatted
            // into btn_pls_wait.
            mBtnGetCode.setText(String.format(getString(R.string.btn_pls_wait), millisUntilFinished / 1000));
            mBtnGetCode.setBackgroundResource(R.drawable.shape_bg_gray);
        }
    }

    private TimeCount time;

    @Override
    public void onClick(View v) {
        // The get-code button only starts the phone check; the SMS request follows from that
        // reply.
        hideWarns();
        if (isPhoneOK()) {
            requestCheckPhone();
        }
    }
}
