/*
 * Drives the wallet screen through a chain of states: unregistered, no pay password, no pattern
 * lock, pattern lock to verify, and unlocked. Most states are shown by toggling three ViewStubs
 * and the wallet layout, or by opening another activity. A status code comes from the intent or,
 * when absent, from the server; handlerStatus switches on it and records it in tempStatus. Child
 * screens started with DO_STH_REQUEST_CODE report the next status through RETURN_STATUS_CODE, so
 * the flow loops through handlerStatus until the unlocked state loads the balances and the bank
 * card.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.constant.WalletConstant;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.StatusResult;
import com.norronex.retrofit.result.wallet.WalletInfoResult;
import com.norronex.retrofit.result.wallet.WalletPhoneResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyWalletActivity extends BaseActivity {

    /**
     * Result flag that marks the registration flow. It decides whether the pay-password state
     * closes the screen and whether the pattern step can be skipped.
     */
    public static final String RETURN_DURING_REGISTER = "RETURN_DURING_REGISTER";
    public static final String RETURN_STATUS_CODE = "RETURN_STATUS_CODE";
    public static final String INCOME_STATUS_CODE = "INCOME_STATUS_CODE";
    /**
     * Local codes that handlerStatus handles alongside the WalletConstant ones: 998 closes the
     * screen, and 999 shows and loads the unlocked wallet.
     */
    public static final int NATIVE_STATUS_BACK_TO_EXIT = 998;
    public static final int NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED = 999;
    /**
     * DO_STH_REQUEST_CODE is used for every child that reports a next status.
     * VERIFY_PHONE_REQUEST_CODE is used only for phone verification before setting a password or
     * pattern.
     */
    public static final int DO_STH_REQUEST_CODE = 110;
    public static final int VERIFY_PHONE_REQUEST_CODE = 111;
    private TextView totalTv;
    private TextView currentTv;
    private TextView frozenTv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView bankTv;
    private TextView addOrEditTv;
    private ImageView bankIv;
    private View walletLL;
    private ViewStub noWalletLL, setPatternLL, setPasswordLL;
    /**
     * Last status passed to handlerStatus. It serves as the default result code, as the state to
     * restore on cancel, and to choose the page opened after phone verification.
     */
    private int tempStatus;
    /**
     * isDuringRegister is set only from child results. hasPatternLock becomes true once a pattern
     * lock has needed verifying and is never reset here.
     */
    private boolean isDuringRegister, hasPatternLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_wallet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noWalletLL = (ViewStub) findViewById(R.id.noWalletLL);
        setPatternLL = (ViewStub) findViewById(R.id.setPatternLL);
        setPasswordLL = (ViewStub) findViewById(R.id.setPasswordLL);
        walletLL = findViewById(R.id.walletLL);

        nameTv = (TextView) findViewById(R.id.nameTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        bankTv = (TextView) findViewById(R.id.bankTv);
        addOrEditTv = (TextView) findViewById(R.id.addOrEditTv);
        totalTv = (TextView) findViewById(R.id.totalTv);
        currentTv = (TextView) findViewById(R.id.currentTv);
        frozenTv = (TextView) findViewById(R.id.frozenTv);
        bankIv = (ImageView) findViewById(R.id.bankIv);
        // -1 is the default when the caller gives no code, and it makes checkWalletStatus ask the
        // server.
        checkWalletStatus(getIntent().getIntExtra(INCOME_STATUS_CODE, -1));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Passes code 30 to handlerStatus only when the helper reports the app as not visible, the
        // wallet had been unlocked, and a pattern lock exists.
        if (!MyLifecycleHandler.isApplicationVisible() && tempStatus == NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED && hasPatternLock) {
            handlerStatus(30);
        }
    }

    /**
     * 获取钱包状态
     */
    private void checkWalletStatus(int statusCode) {
        // Any code other than -1 skips the request and is handled as given. The server's status
        // text is first mapped through WalletConstant.getWalletStatus.
        if (statusCode == -1) {
            HttpCall.getApiService().getWalletStatus()
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<StatusResult>(this) {
                        @Override
                        public void onSuccess(final StatusResult statusResult) {
                            int code = WalletConstant.getWalletStatus(statusResult.getStatus());
                            handlerStatus(code);
                        }
                    });
        } else {
            handlerStatus(statusCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DO_STH_REQUEST_CODE:
                    // A child that returns RESULT_OK without RETURN_STATUS_CODE keeps the current
                    // state, because tempStatus is the default.
                    int code = data.getIntExtra(RETURN_STATUS_CODE, tempStatus);
                    isDuringRegister = data.getBooleanExtra(RETURN_DURING_REGISTER, false);
                    handlerStatus(code);
                    break;
                // After phone verification, the page opened depends on the state that asked for
                // it; for any other state nothing opens.
                case VERIFY_PHONE_REQUEST_CODE:
                    if (tempStatus == WalletConstant.UNSET_PAY_PWD) {
                        Intent intent = new Intent(MyWalletActivity.this, WebViewActivity.class);
                        intent.putExtra("titleVisible", true);
                        intent.putExtra("EXIT_TIPS", getString(R.string.tips_exit_wallet_pwd));
                        intent.putExtra("url", HttpApiConfig.getWalletPasswordUrl());
                        startActivityForResult(intent, DO_STH_REQUEST_CODE);
                    } else if (tempStatus == WalletConstant.UNSET_PATTERN_LOCK) {
                        startActivityForResult(new Intent(MyWalletActivity.this, PatternLockSetActivity.class), DO_STH_REQUEST_CODE);
                    }
                    break;
            }
        } else {
            // A child that ends without RESULT_OK re-applies the saved state. For example, with
            // tempStatus at PATTERN_LOCK_SET, PatternLockVerifyActivity is started again; at
            // UNREGISTERED the register page stays shown.
            if (requestCode == DO_STH_REQUEST_CODE) {
                handlerStatus(tempStatus);
            }
        }
    }

    /**
     * 根据当前钱包状态导向响应的页面
     */
    private void handlerStatus(int status) {
        // Stored before the switch, so even a code that no case matches is remembered while the
        // views stay as they are.
        tempStatus = status;
        switch (status) {
            case WalletConstant.UNREGISTERED://未开通
                // Making a ViewStub visible inflates it the first time, so the inflated view and
                // its button can only be looked up after this line. Setting GONE on a stub that
                // was never inflated does nothing.
                noWalletLL.setVisibility(View.VISIBLE);
                setPatternLL.setVisibility(View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.GONE);
                View view = findViewById(R.id.noWalletLL_inflated);
                final View registerBtn = view.findViewById(R.id.registerBtn);
                CheckBox agreeCb = (CheckBox) view.findViewById(R.id.agreeCb);
                // The register button stays enabled only while the agreement box is checked.
                agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        registerBtn.setEnabled(isChecked);
                    }
                });
                break;
            case WalletConstant.UNSET_PAY_PWD://无支付密码
                // During registration the pay password is not set here; the screen closes instead.
                if (isDuringRegister) {
                    finish();
                } else {
                    setPasswordLL.setVisibility(View.VISIBLE);
                    noWalletLL.setVisibility(View.GONE);
                    setPatternLL.setVisibility(View.GONE);
                    walletLL.setVisibility(View.GONE);
                }
                break;
            case WalletConstant.UNSET_PATTERN_LOCK://无手势密码
                setPatternLL.setVisibility(View.VISIBLE);
                // This lookup works only because the stub was made visible just above. The skip
                // link appears only in the registration flow.
                findViewById(R.id.setPatternLL_inflated).findViewById(R.id.skipTv).setVisibility(
                        isDuringRegister ? View.VISIBLE : View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.GONE);
                noWalletLL.setVisibility(View.GONE);
                break;
            case WalletConstant.PATTERN_LOCK_SET://有手势密码，需验证
                // Remembered for onRestart, which uses it to decide whether to pass code 30 again.
                hasPatternLock = true;
                startActivityForResult(new Intent(this, PatternLockVerifyActivity.class), DO_STH_REQUEST_CODE);
                break;
            // This case and the next one only show a toast and leave the current views as they
            // are.
            case WalletConstant.WRONG_PATTERN_LOCK://手势密码错误次数过多
                ToastUtil.toast("手势密码错误次数过多，您的账户已被锁定，请明天再试？");
                break;
            case WalletConstant.ACCOUNT_UNUSUAL://账户异常
                ToastUtil.toast("账户异常");
                break;
            case NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED://手势密码已设置或已验证
                setPatternLL.setVisibility(View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                noWalletLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.VISIBLE);
                // Balances and card are fetched each time this state is entered, so a return from
                // BindBankCardActivity with this code refreshes them.
                getWallet();
                break;
            case NATIVE_STATUS_BACK_TO_EXIT:
                finish();
                break;
        }

    }

    /**
     * 获取钱包信息
     */
    private void getWallet() {
        HttpCall.getApiService().getWalletInfo()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<WalletInfoResult>(this) {
                    @Override
                    public void onSuccess(WalletInfoResult walletInfoResult) {
                        nameTv.setText(walletInfoResult.getFullname());
                        phoneTv.setText(walletInfoResult.getMobile());
                        // A bound card shows its bank name and card number in full-width brackets
                        // with the edit label. With no card the text is cleared, which onWithdraw
                        // relies on, and the add label is shown, which onBankCardAddOrEdit reads.
                        if (!TextUtils.isEmpty(walletInfoResult.getBankName())) {
                            bankTv.setText(walletInfoResult.getBankName() + "（" + walletInfoResult.getBankCardNo() + "）");
                            addOrEditTv.setText(R.string.btn_edit);
                            bankIv.setVisibility(View.VISIBLE);
                        } else {
                            bankTv.setText(null);
                            addOrEditTv.setText(R.string.btn_add);
                            bankIv.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(walletInfoResult.getBankIcon(),bankIv);
                        // Amounts come in hundredths and are divided by 100, then fixed at two
                        // decimals. For example, 12345 gives 123.45, and 100 gives 1, then 1.00
                        // after setScale. Dividing by 100 always ends, so divide needs no rounding
                        // mode.
                        totalTv.setText(BigDecimal.valueOf(walletInfoResult.getBalance())
                                .divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        // The available balance is taken as its int value before the same
                        // conversion.
                        currentTv.setText(BigDecimal.valueOf(walletInfoResult.getAvailableBalance().intValue())
                                .divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        frozenTv.setText(BigDecimal.valueOf(walletInfoResult.getFrozenBalance())
                                .divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                    }
                });
    }

    public void onGotoRegister(View view) {
        startActivityForResult(new Intent(MyWalletActivity.this, RegisterWalletActivity.class), DO_STH_REQUEST_CODE);
    }

    /**
     * In the registration flow the pattern is set straight away; otherwise the phone is verified
     * first.
     */
    public void onGotoSetPattern(View view) {
        if (isDuringRegister) {
            startActivityForResult(new Intent(this, PatternLockSetActivity.class), DO_STH_REQUEST_CODE);
        } else {
            verifyPhoneAndSetPwd();
        }
    }

    public void onGotoSetPassword(View view) {
        verifyPhoneAndSetPwd();
    }

    /**
     * Skipping counts as unlocked and goes straight to the wallet view.
     */
    public void onSkipPattern(View view) {
        handlerStatus(NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
    }

    /**
     * Fetches the wallet's phone number and opens verification with it. The OK result is routed in
     * onActivityResult according to tempStatus.
     */
    private void verifyPhoneAndSetPwd() {
        HttpCall.getApiService().getWalletPhone()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<WalletPhoneResult>(this) {
                    @Override
                    public void onSuccess(WalletPhoneResult result) {
                        Intent intent = new Intent(MyWalletActivity.this, VerifyPhoneActivity.class);
                        intent.putExtra("RIGHT_BTN_TEXT", getString(R.string.str_next));
                        intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_password");
                        intent.putExtra("IS_NEED_VERIFY_HERE", true);
                        intent.putExtra("PHONE_NO", result.getMobile());
                        startActivityForResult(intent, VERIFY_PHONE_REQUEST_CODE);
                    }
                });
    }

    public void onWithdraw(View view) {
        // Empty bank text means getWallet found no bound card.
        if (TextUtils.isEmpty(bankTv.getText())) {
            ToastUtil.toast(R.string.hint_pls_bind_bank_card);
            return;
        }
        Intent intent = new Intent(MyWalletActivity.this, WithdrawActivity.class);
        // Passes the displayed strings, so the amount is the formatted two-decimal text.
        intent.putExtra("CURRENT", currentTv.getText().toString());
        intent.putExtra("BANK", bankTv.getText().toString());
        startActivityForResult(intent, DO_STH_REQUEST_CODE);
    }

    public void onBankCardAddOrEdit(View view) {
        Intent intent = new Intent(this, BindBankCardActivity.class);
        intent.putExtra(BindBankCardActivity.NAME, nameTv.getText().toString());
        intent.putExtra(BindBankCardActivity.PHONE_NO, phoneTv.getText().toString());
        // The edit label, which getWallet sets when a card is bound, opens the bind screen in
        // unbind mode.
        if (getString(R.string.btn_edit).equals(addOrEditTv.getText())) {
            intent.putExtra(BindBankCardActivity.IS_UNBIND, true);
        }
        startActivityForResult(intent, DO_STH_REQUEST_CODE);
    }

    public void onAgreement(View view) {
        gotoWeb(null, "http://img.example/norronex-bonus.html");
    }
}
