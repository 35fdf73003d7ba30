/*
 * Runs the first registration screen, which collects a phone number, a password, an SMS code and
 * consent to the agreements. Text watchers and the consent checkbox recompute whether the Next
 * button is enabled, and an 11-character phone number loads a picture captcha. Requesting an SMS
 * code first sends that captcha's answer to the server and, on success, starts a countdown on the
 * SMS button. Submitting validates every field, verifies the SMS code on the server and then hands
 * mobile, password and code to RegisterWithIDActivity. Each of the three requests uses the service
 * value "create_staff".
 */
package com.norronex.activity.newRegister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.permission.ReadPrivateTipsDialog;
import com.norronex.activity.user.wallet.TimeCountTransparent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.param.RegisterParamsNew;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.PassWordUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class RegisterFirstActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText passwordEt;
    private EditText smsCodeEt;
    private CheckBox agreeCb;
    private Button next;
    private CheckBox visibleCb;
    private TextView tv;
    /**
     * Character offsets of the two agreement links inside tv's text, computed once in onCreate
     * from the layout text and read only there; END_* is START_* plus the phrase length, so an end
     * offset is exclusive.
     */
    private static int START_AG;
    private static int END_AG;
    private static int START_SECRET;
    private static int END_SECRET;
    /**
     * Holds the user's answer to the picture captcha shown in captchaIv; getSmsCode sends it as
     * the pic code.
     */
    private EditText captchaEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_first);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        smsCodeEt = (EditText) findViewById(R.id.smsCodeEt);
        mBtnGetCode = (TextView) findViewById(R.id.smsBtn);
        agreeCb = (CheckBox)findViewById(R.id.agreeCb);
        next = findViewById(R.id.btn_next);
        visibleCb = findViewById(R.id.visibleCb);
        tv = findViewById(R.id.tv);
        findViewById(com.valletra.R.id.scrollView).setOnTouchListener(this);
        // Starts disabled because all fields are empty and the checkbox state has not been checked
        // yet; only the watchers below turn it on.
        next.setEnabled(false);
        visibleCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When checked, the password is shown as plain text; otherwise it is masked.
            passwordEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the typed text.
            passwordEt.setSelection(passwordEt.getText().length());
        });
        captchaEt = findViewById(R.id.captchaEt);

        //监听输入内容，改变按钮状态
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enable rule needs a non-empty phone, SMS code and password plus a ticked
                // checkbox; it checks only emptiness, so format rules are left to onSubmit. The
                // same test is repeated in every watcher and in the checkbox listener because any
                // one of them can change the outcome.
                if (!TextUtils.isEmpty(phoneEt.getText().toString()) && agreeCb.isChecked()
                        && !TextUtils.isEmpty(smsCodeEt.getText().toString()) && !TextUtils.isEmpty(passwordEt.getText().toString())) {
                    next.setEnabled(true);
                    next.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
                } else {
                    next.setEnabled(false);
                    next.setTextColor(getResources().getColor(R.color.txt_color_1));
                }

                // Each phone edit that leaves exactly 11 characters requests a fresh picture
                // captcha. For example, typing the 11th digit triggers a request, while deleting
                // back to 10 does not; getCaptcha still checks the number's format.
                if (!TextUtils.isEmpty(phoneEt.getText().toString()) && phoneEt.getText().toString().length() == 11) {
                    getCaptcha(phoneEt.getText().toString());
                }
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enable rule as the phone watcher, without the captcha request.
                if (!TextUtils.isEmpty(phoneEt.getText().toString()) && agreeCb.isChecked()
                        && !TextUtils.isEmpty(smsCodeEt.getText().toString()) && !TextUtils.isEmpty(passwordEt.getText().toString())) {
                    next.setEnabled(true);
                    next.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
                } else {
                    next.setEnabled(false);
                    next.setTextColor(getResources().getColor(R.color.txt_color_1));
                }
            }
        });
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enable rule, rerun when the SMS code changes.
                if (!TextUtils.isEmpty(phoneEt.getText().toString()) && agreeCb.isChecked()
                        && !TextUtils.isEmpty(smsCodeEt.getText().toString()) && !TextUtils.isEmpty(passwordEt.getText().toString())) {
                    next.setEnabled(true);
                    next.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
                } else {
                    next.setEnabled(false);
                    next.setTextColor(getResources().getColor(R.color.txt_color_1));
                }
            }
        });
        agreeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ticking or unticking consent must also re-evaluate the Next button; this also runs
            // when onGetSMSCode ticks the box after the dialog.
            if (!TextUtils.isEmpty(phoneEt.getText().toString()) && agreeCb.isChecked()
                    && !TextUtils.isEmpty(smsCodeEt.getText().toString()) && !TextUtils.isEmpty(passwordEt.getText().toString())) {
                next.setEnabled(true);
                next.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            } else {
                next.setEnabled(false);
                next.setTextColor(getResources().getColor(R.color.txt_color_1));
            }
        });

        String line = tv.getText().toString();
        // The layout text must contain both phrases; if one is missing, indexOf returns -1 and
        // setSpan below throws on the negative offset.
        START_AG = line.indexOf(" 服务协议 ");
        // The service phrase has a space on each side, so its length is 6; if it starts at index
        // 7, END_AG is 13.
        END_AG = START_AG + " 服务协议 ".length();
        START_SECRET = line.indexOf(" 隐私协议");
        // The privacy phrase has only a leading space, so its length is 5.
        END_SECRET = START_SECRET + " 隐私协议".length();
        SpannableString spannable = new SpannableString(line);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#576A94"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#576A94"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        // Clicking the service link logs an analytics click event with the module name and then
        // opens the agreement page through gotoWeb.
        ClickableSpan spanServerAgreement = new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "服务协议");
                MobclickAgent.onEvent(RegisterFirstActivity.this, "register_phone_click", map);
                gotoWeb(getString(R.string.title_agreement), "https://docs.example/service-protocol.html");
            }

            // Replaces the default link drawing with the fixed color and no underline of its own,
            // and removes any shadow.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#576A94"));
                ds.clearShadowLayer();
            }
        };
        // Same as the service link, but logs the privacy module and opens the privacy page.
        ClickableSpan spanPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "隐私协议");
                MobclickAgent.onEvent(RegisterFirstActivity.this, "register_phone_click", map);
                gotoWeb(getString(R.string.title_private), "https://docs.example/privacy-protocol.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#576A94"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // Underline skips the surrounding spaces of each link text
        spannable.setSpan(foregroundColorSpan, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // With START_AG 7 and END_AG 13, the underline covers indexes 8 to 12, which are the four
        // phrase characters.
        spannable.setSpan(underlineSpan,START_AG+1,END_AG-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(spanServerAgreement, START_AG, END_AG,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(foregroundColorSpan1, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(underlineSpan1,START_SECRET+1,END_SECRET-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(spanPrivacySpan, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // ClickableSpan clicks fire only when a LinkMovementMethod is set; the transparent
        // highlight hides the press background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(spannable);
    }

    /**
     * Checks the number's format, then asks the server for a picture captcha for this mobile and
     * loads the returned image URL into captchaIv with Glide. The subscription is bound to the
     * activity lifecycle.
     */
    private void getCaptcha(String mobile) {
        if(!VerificationUtil.isMobileNO(mobile)){
            Toasty.normal(mContext, getString(R.string.toast_wrong_phone)).show();
            return;
        }

        CaptchaParam param = new CaptchaParam();
        param.setMobile(mobile);
        param.setService("create_staff");
        HttpCall.getGalaxyApiService().getCaptcha(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        Glide.with(mContext).load(captchaResult.getPicUrl()).into((ImageView) findViewById(R.id.captchaIv));

                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; it reloads the captcha image under the same
     * 11-character rule as the phone watcher.
     */
    public void onRefreshCaptcha(View view){
        if (!TextUtils.isEmpty(phoneEt.getText().toString()) && phoneEt.getText().toString().length() == 11) {
            getCaptcha(phoneEt.getText().toString());
        }
    }

    /**
     * Extra keys under which the verified values are put into the intent for
     * RegisterWithIDActivity.
     */
    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";
    public static final String SMSCODE="smsCode";
    /**
     * Checks run in a fixed order: phone format, password rule, non-empty SMS code, then consent.
     * The first failure shows its message and stops, and only when all pass is the click logged
     * and the code verified.
     */
    public void onSubmit(View view){
        closeInputMethod();
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            Toasty.normal(mContext, getString(R.string.toast_wrong_phone)).show();
            return;
        }
        if (!PassWordUtils.isValidPassword(passwordEt.getText().toString())) {
            ToastUtil.toastImgMsg(mContext, 0, "密码应当为8-16个字符，并至少包括数字、大小写字母、特殊符号中的三种，密码不允许包含vanke、不允许使用邮箱作为密码");
            return;
        }
        if (TextUtils.isEmpty(smsCodeEt.getText().toString())){
            Toasty.normal(mContext,getString(R.string.warn_input_sms_code)).show();
            return;
        }
        if (!agreeCb.isChecked()) {
            Toasty.normal(mContext,"请先同意助英台服务协议").show();
            return;
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("first_module","下一步");
        MobclickAgent.onEvent(this,"register_phone_click",map);
        verifySmsCode();
    }

    /**
     * Sends mobile, service and SMS code to the verification endpoint. On success it passes all
     * three values on and finishes this screen, so Back does not return here. On failure it only
     * calls the BaseObserver default handling.
     */
    private void verifySmsCode() {
        RegisterParamsNew rpn = new RegisterParamsNew();
        rpn.setMobile(phoneEt.getText().toString());
        rpn.setService("create_staff");
        rpn.setCode(smsCodeEt.getText().toString());
        HttpCall.getGalaxyApiService().captchaVerify(rpn)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object registerResult) {
                        Intent intent = new Intent(mContext, RegisterWithIDActivity.class);
                        intent.putExtra(MOBILE,phoneEt.getText().toString());
                        intent.putExtra(PASSWORD,passwordEt.getText().toString());
                        intent.putExtra(SMSCODE,smsCodeEt.getText().toString());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }
    /**
     * Sends the typed picture-captcha answer with the mobile and service to request an SMS code.
     * On success it logs a success result and starts the button countdown. On failure it shows the
     * server message and logs two separate events, one with is_success false and one with the
     * failure reason.
     */
    private void getSmsCode(){
        CaptchaParam param = new CaptchaParam();
        param.setMobile(phoneEt.getText().toString());
        param.setService("create_staff");
        param.setPicCode(captchaEt.getText().toString());
        HttpCall.getGalaxyApiService().verifyCaptcha(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CaptchaResult>(this) {
                    @Override
                    public void onSuccess(CaptchaResult captchaResult) {
                        // Raw map so a Boolean value can be stored under is_success.
                        HashMap map=new HashMap<>();
                        map.put("is_success",true);
                        MobclickAgent.onEvent(RegisterFirstActivity.this,"verification_code_result",map);
                        setGetSmsBtnWait();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Toasty.normal(RegisterFirstActivity.this,message).show();
                        HashMap map=new HashMap<>();
                        map.put("is_success",false);
                        MobclickAgent.onEvent(RegisterFirstActivity.this,"verification_code_result",map);
                        HashMap<String,String> map1=new HashMap<>();
                        // The empty-string concatenation turns a null message into the text "null"
                        // instead of storing null.
                        map1.put("fail_reason",""+message);
                        MobclickAgent.onEvent(RegisterFirstActivity.this,"verification_code_result",map1);
                    }
                });
    }

    /**
     * Needs a valid phone number and a non-empty captcha answer; a missing answer moves focus to
     * the captcha field. Without consent, a dialog asks for it first.
     */
    public void onGetSMSCode(View view){
        if (!VerificationUtil.isMobileNO(phoneEt.getText().toString())) {
            ToastUtil.toast(R.string.toast_wrong_phone);
            return;
        }
        if(TextUtils.isEmpty(captchaEt.getText().toString())){
            Toasty.normal(mContext, R.string.toast_pls_input_captcha).show();
            captchaEt.requestFocus();
            return;
        }
        if (!agreeCb.isChecked()) {
            new ReadPrivateTipsDialog(this, true, new ReadPrivateTipsDialog.PrivateCallBack() {
                @Override
                public void onAgree() {
                    // Accepting the dialog ticks the box, which also reruns the Next-button rule,
                    // and then proceeds as if consent had already been given.
                    agreeCb.setChecked(true);
                    next();
                }

                @Override
                public void onCancel() {

                }
            }).show();
            return;
        }

        next();
    }

    /**
     * Logs the "get code" click, moves focus to the SMS field so the user can type the code, and
     * then sends the request.
     */
    private void next() {
        HashMap<String,String> map=new HashMap<>();
        map.put("first_module","获取验证码");
        MobclickAgent.onEvent(RegisterFirstActivity.this, "register_phone_click", map);
        smsCodeEt.requestFocus();
        getSmsCode();
    }

    /**
     * The countdown currently running on the SMS button; each successful request replaces it with
     * a new one.
     */
    private TimeCountTransparent time;
    /**
     * The SMS button, bound in onCreate to smsBtn.
     */
    private TextView mBtnGetCode;
    /**
     * Makes the SMS button unclickable and starts a 60000 ms countdown that ticks every 1000 ms,
     * which is 60 ticks.
     */
    private void setGetSmsBtnWait() {
        mBtnGetCode.setClickable(false);
        time = new TimeCountTransparent(60000, 1000, mBtnGetCode);
        time.start();
    }
}
