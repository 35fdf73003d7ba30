/*
 * Collects a user's name, identity number and mobile number, puts an SMS code request behind a
 * picture captcha, and submits the phone and SMS code to register a wallet. The fields are first
 * filled from the locally stored staff record, then overwritten by the server's wallet user info
 * when that request returns. The captcha image is loaded for the phone number. The typed captcha
 * is checked by the server before the SMS button starts a 60-second countdown. A successful
 * registration opens a web page for setting the payment password, and whatever that page returns,
 * this activity passes a status code back to its caller and closes.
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
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.http.response.StaffResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.wallet.UserInfoResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class RegisterWalletActivity extends BaseActivity {
    private TimeCount time;
    private Button mBtnGetCode;
    private EditText nameEt, identityEt, phoneEt, captchaEt, smsCodeEt;
    private ImageView captchaIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameEt = findViewById(R.id.nameEt);
        identityEt = findViewById(R.id.identityEt);
        phoneEt = findViewById(R.id.phoneEt);
        captchaEt = findViewById(R.id.captchaEt);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        mBtnGetCode = findViewById(R.id.smsBtn);
        captchaIv = findViewById(R.id.captchaIv);

        // dao is inherited from BaseActivity. A null staff record simply leaves the three fields
        // empty.
        StaffResponse.Result staff = dao.getStaffMe();
        if (staff != null) {
            nameEt.setText(staff.getFullname());
            identityEt.setText(staff.getIdentityId());
            phoneEt.setText(staff.getMobile());
        }

        getUserInfo();
        // Only the locally prefilled number is checked here. The server info from getUserInfo
        // arrives asynchronously, so its number is not yet in the field at this point.
        if (VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            getCaptcha(phoneEt.getText().toString());
        }
    }

    /**
     * On success each field is overwritten, even if the user has already started typing.
     */
    private void getUserInfo() {
        HttpCall.getApiService().getWalletUserInfo()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<UserInfoResult>(null) {
                    @Override
                    public void onSuccess(UserInfoResult userInfoResult) {
                        nameEt.setText(userInfoResult.getFullname());
                        identityEt.setText(userInfoResult.getIdentityId());
                        phoneEt.setText(userInfoResult.getMobile());
                    }
                });
    }

    /**
     * For a valid number, the captcha field gets focus and the server's picture URL is shown in
     * captchaIv. An invalid number only shows a toast and sends no request.
     */
    private void getCaptcha(String phoneNum) {
        if (VerificationUtil.isMobileNO(phoneNum)) {
            captchaEt.requestFocus();
            CaptchaParam param = new CaptchaParam();
            param.setMobile(phoneNum);
            param.setService("staff_wallet_setup");
            HttpCall.getApiService().getCaptcha(param)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<CaptchaResult>(null) {
                        @Override
                        public void onSuccess(CaptchaResult captchaResult) {
                            ImageLoader.getInstance().displayImage(captchaResult.getPicUrl(), captchaIv);
                        }
                    });
        } else {
            ToastUtil.toast(R.string.toast_wrong_phone);
        }
    }

    /**
     * Re-reads the phone field, so a number typed after start-up can still get a captcha.
     */
    public void onRefreshCaptcha(View view) {
        getCaptcha(phoneEt.getText().toString());
    }

    /**
     * The checks run in order, phone format first and then a non-empty captcha. The first failure
     * shows a toast and returns without sending a request.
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

        smsCodeEt.requestFocus();
        CaptchaParam param = new CaptchaParam();
        param.setMobile(phoneEt.getText().toString());
        param.setService("staff_wallet_setup");
        param.setPicCode(captchaEt.getText().toString());
        HttpCall.getApiService().verifyCaptcha(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        // The button is disabled only after the server accepts the captcha, so a
                        // rejected captcha leaves it usable.
                        setGetSmsBtnWait();
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        MenuItem submitBtn = menu.findItem(R.id.action_submit);
        // 确定按钮点击事件，提交注册
        submitBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both phone and SMS code must be non-empty, and the phone must pass the mobile
                // check, before the request goes out. Name, identity and captcha are not part of
                // the registration call.
                if (TextUtils.isEmpty(phoneEt.getText().toString())
                        || TextUtils.isEmpty(smsCodeEt.getText().toString())) {
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                    return false;
                }
                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }
                HttpCall.getApiService().registerWallet(phoneEt.getText().toString(), smsCodeEt.getText().toString())
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<EasyResult>(RegisterWalletActivity.this) {
                            @Override
                            public void onSuccess(EasyResult result) {
                                Toast.makeText(getApplicationContext(), "注册成功，现在去设置支付密码...", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(RegisterWalletActivity.this, WebViewActivity.class);
                                intent.putExtra("titleVisible", true);
                                intent.putExtra("EXIT_TIPS", getString(R.string.tips_exit_wallet_pwd));
                                intent.putExtra("url", HttpApiConfig.getWalletPasswordUrl());
                                // onActivityResult does not check request code 400 and handles
                                // every returning result the same way.
                                startActivityForResult(intent, 400);
                            }
                        });
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBack(View v) {
        // Choosing cancel only closes the dialog and keeps the user on the form. Confirming
        // finishes the activity without setting a result.
        new AlertDialog.Builder(this)
                .setTitle("您确定要取消注册吗？")
                .setMessage("取消后将无法创建钱包")
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> finish())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's RETURN_STATUS_CODE is forwarded, defaulting to 10 when there is no such
        // extra. For example, a null data intent also yields 10.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtra("RETURN_STATUS_CODE", data.getIntExtra("RETURN_STATUS_CODE", 10));
        } else {
            intent.putExtra("RETURN_STATUS_CODE", 10);
        }
        intent.putExtra("RETURN_DURING_REGISTER", true);
        // RESULT_OK is reported whatever the child's result code was, and the activity finishes
        // straight after.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Making the button unclickable blocks repeat requests until TimeCount's onFinish restores it.
     * A total of 60000 ms with 1000 ms ticks gives about 60 one-second updates.
     */
    private void setGetSmsBtnWait() {
        mBtnGetCode.setClickable(false);
        time = new TimeCount(60000, 1000, mBtnGetCode);
        time.start();
    }

}
