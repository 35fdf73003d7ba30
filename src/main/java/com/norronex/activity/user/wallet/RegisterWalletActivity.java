/*
 * Runs the wallet registration form in steps. It first fills name, ID and phone from the locally
 * stored staff record, then overwrites them with the server's wallet user info. An image captcha
 * is loaded for the phone number. onGetSMSCode verifies that captcha and starts a 60-second
 * countdown on the SMS button. The submit menu item sends the phone and SMS code to
 * registerWallet, and on success opens a web page for setting the payment password. When that page
 * returns, onActivityResult passes a status code back to the caller and closes this screen.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.wallet.UserInfoResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.norronex.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class RegisterWalletActivity extends BaseActivity {

    private EditText nameEt;
    private EditText identityEt;
    private EditText phoneEt;
    private EditText captchaEt;
    private EditText smsCodeEt;

    private Button mBtnGetCode;
    private ImageView captchaIv;


    /**
     * Countdown for the most recent SMS request; each successful captcha check replaces it.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameEt = (EditText) findViewById(R.id.nameEt);
        identityEt = (EditText) findViewById(R.id.identityEt);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        captchaEt = (EditText) findViewById(R.id.captchaEt);
        smsCodeEt = (EditText) findViewById(R.id.smsCodeEt);
        mBtnGetCode = (Button) findViewById(R.id.smsBtn);
        captchaIv = findViewById(R.id.captchaIv);

        // Local values appear at once, and getUserInfo overwrites them when the server answers.
        MeResult me = dao.getStaffMe();
        if (me != null) {
            nameEt.setText(me.getFullname());
            identityEt.setText(me.getIdentity_id());
            phoneEt.setText(me.getMobile());
        }
        getUserInfo();

        // The captcha is fetched on open only if the prefilled phone is valid, so opening with a
        // bad or empty number shows no wrong-phone toast.
        if (VerificationUtil.isMobileNO(phoneEt.getText().toString()))  getCaptcha(phoneEt.getText().toString());
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HttpCall.getApiService().getWalletUserInfo()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<UserInfoResult>(null) {
                    @Override
                    public void onSuccess(final UserInfoResult data) {
                        nameEt.setText(data.getFullname());
                        identityEt.setText(data.getIdentityId());
                        phoneEt.setText(data.getMobile());
                    }
                });
    }

    private void getCaptcha(String phone) {
        if (!VerificationUtil.isMobileNO(phone)) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }

        captchaEt.requestFocus();

        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(phone);
        // onGetSMSCode uses this same service tag when it verifies the captcha typed for this
        // image.
        captchaParam.setService("staff_wallet_setup");

        HttpCall.getGalaxyApiService().getCaptcha(captchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult o) {
                        // ImageLoader fetches the picture from the returned URL and shows it in
                        // captchaIv.
                        ImageLoader.getInstance().displayImage(o.getPicUrl(), captchaIv);
                    }
                });
    }

    public void onRefreshCaptcha(View view) {
        // Reads the phone field's current text, so after editing the number, a refresh requests a
        // captcha for the new number.
        getCaptcha(phoneEt.getText().toString());
    }

    public void onGetSMSCode(View view) {

        // The checks run in order, phone format first and then a non-empty captcha. The first
        // failure shows a toast and stops.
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

        CaptchaParam captchaParam = new CaptchaParam();
        captchaParam.setMobile(phoneEt.getText().toString());
        captchaParam.setService("staff_wallet_setup");
        captchaParam.setPicCode(captchaEt.getText().toString());
        // The countdown starts only in onSuccess, so a rejected captcha leaves the SMS button
        // clickable.
        HttpCall.getGalaxyApiService().verifyCaptcha(captchaParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult o) {
                        setGetSmsBtnWait();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        MenuItem menuItem = menu.findItem(R.id.action_submit);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Only the phone and SMS code are checked and sent; the name and ID fields are not
                // read here.
                if (TextUtils.isEmpty(phoneEt.getText().toString()) ||
                        TextUtils.isEmpty(smsCodeEt.getText().toString())) {
                    ToastUtil.toastFail(getString(R.string.has_empty_data));
                    return false;
                }

                if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
                    ToastUtil.toast(R.string.toast_wrong_phone);
                    return false;
                }

                // The request is asynchronous, so the handler returns false before any response
                // arrives.
                HttpCall.getApiService().registerWallet(phoneEt.getText().toString(),
                        smsCodeEt.getText().toString())
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<EasyResult>(RegisterWalletActivity.this) {
                            @Override
                            public void onSuccess(EasyResult o) {
                                Toast.makeText(getApplicationContext(), "注册成功，现在去设置支付密码...", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(RegisterWalletActivity.this, WebViewActivity.class);
                                intent.putExtra("titleVisible", true);
                                intent.putExtra("EXIT_TIPS", getString(R.string.tips_exit_wallet_pwd));
                                intent.putExtra("url", HttpApiConfig.getWalletPasswordUrl());
                                // The same request is issued on every successful submit;
                                // onActivityResult handles the result without checking the request
                                // code.
                                startActivityForResult(intent, 400);
                            }
                        });

                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onBack(View view) {
        // Only the positive button calls finish; the negative callback is empty.
        new CommonDialog(this).setTitle("您确定要取消注册吗？").setMessage("取消后将无法创建钱包")
                .setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every path calls setResult(RESULT_OK) and finishes, whatever resultCode is. If data is
        // null or has no RETURN_STATUS_CODE, the caller gets 10. RETURN_DURING_REGISTER tells the
        // caller that the result came through registration.
        Intent i = new Intent();
        if (data != null) {
            i.putExtra("RETURN_STATUS_CODE", data.getIntExtra("RETURN_STATUS_CODE", 10));
        } else {
            i.putExtra("RETURN_STATUS_CODE", 10);
        }
        i.putExtra("RETURN_DURING_REGISTER", true);
        setResult(RESULT_OK, i);
        finish();
    }

    private void setGetSmsBtnWait() {
        // Clicking is turned off here, and TimeCount.onFinish turns it back on after 60000 ms.
        // Ticks come every 1000 ms, and the label counts down in whole seconds.
        mBtnGetCode.setClickable(false);
        time = new TimeCount(60000, 1000, mBtnGetCode);
        time.start();
    }
}
